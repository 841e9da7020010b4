/*
 * Exception carrying a string error code and a user-facing message, which starts as the wrapped
 * throwable's message and can be replaced.
 */
package com.garnetro.ktvlibrary.retrofit;

public class ApiException extends Exception {
    /**
     * Local codes for failures detected on the client, stored in instances as strings, e.g.
     * "1002".
     */
    public static final int NETWORK_ERROR = 1002;
    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;

    private final String code;
    private String displayMessage;

    public ApiException(Throwable throwable, String code) {
        super(throwable);
        displayMessage = throwable.getMessage();
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String msg) {
        this.displayMessage = msg;
    }
}
