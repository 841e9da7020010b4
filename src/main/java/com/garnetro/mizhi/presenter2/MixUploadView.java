package com.garnetro.mizhi.presenter2;

/**
 * The calls that the screens make on SystemMessagePresenter, typed by this name.
 */
public interface MixUploadView {
    void loadSystemMessages(String systemMessageType, int page, String psize, String act);
    void deleteSystemMessage(String systemMessageType, String msgIds);
    void cancel();
}
