// Stand-in for JPush's download service (cn.jpush.android.service.DownloadService), part of a push
// service that no registry here serves. The app only names the class (for a log tag); it does no
// work.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class DownloadService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
