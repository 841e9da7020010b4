/*
 * Declares no fields or methods of its own, only two nested public listener interfaces. Errors are
 * reported as a String code plus a String message.
 */
package com.garnetro.mizhi.cache;

import com.garnetro.mizhi.model.javabean.HomeOpusBean;

public class HomeOpusContract {

    public interface HomeOpusListener {
        void onHomeOpusLoaded(HomeOpusBean opusBean);
        void onHomeOpusError(String code, String error);
    }

    public interface HomeOpusNameListener {
        void onHomeOpusTitle(String s);
    }
}
