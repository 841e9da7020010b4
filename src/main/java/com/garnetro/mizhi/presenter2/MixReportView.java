package com.garnetro.mizhi.presenter2;

/**
 * Report flow: start, then the reported content and type.
 */
public interface MixReportView {
    void onReportStart();
    void onReported(String content, int currentType, String messageContent);

}
