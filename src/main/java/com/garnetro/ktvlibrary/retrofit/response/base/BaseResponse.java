/*
 * Base for response beans, holding one status flag that is read and written through getResult and
 * setResult.
 */
package com.garnetro.ktvlibrary.retrofit.response.base;

public class BaseResponse {


    /**
     * flag : 0
     */

    private String flag;



    public String getResult() {
        return flag;
    }

    public void setResult(String flag) {
        this.flag = flag;
    }
}
