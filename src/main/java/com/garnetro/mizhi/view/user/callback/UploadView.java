/*
 * A single callback that receives the uploaded File to show.
 */
package com.garnetro.mizhi.view.user.callback;

import java.io.File;

public interface UploadView
{
    /**
     * 显示上传的文件
     */
    void showUploaded(File file);
}
