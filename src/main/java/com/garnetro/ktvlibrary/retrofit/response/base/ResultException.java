/*
 * Unchecked exception that pairs a server error code with its message. The only constructor
 * overwrites the "-1" default.
 */
package com.garnetro.ktvlibrary.retrofit.response.base;

//针对调用结果异常，即ErrCode不对抛出的异常
public class ResultException extends RuntimeException {

    private String errCode = "-1";

    public ResultException(String errCode, String msg) {
        super(msg);
        this.errCode = errCode;
    }

    public String getErrCode() {
        return errCode;
    }
}
