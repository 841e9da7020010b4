/*
 * Holds the reply to the account-binding request: the status flag from BaseResponse plus a nested
 * Content with three strings. KtvHelper.bindAccount copies those three strings into UserModel.
 */
package com.garnetro.ktvlibrary.retrofit.response;

import com.garnetro.ktvlibrary.retrofit.response.base.BaseResponse;

//注册
public class BindAccountResponse extends BaseResponse {

    /**
     * KtvHelper.bindAccount reads this without a null check, so a reply passed to its onNext must
     * carry content.
     */
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public static class Content {

        private String ticket;
        private String coopuid;
        private String uid;

        public String getTicket() {
            return ticket;
        }

        public void setTicket(String ticket) {
            this.ticket = ticket;
        }

        public String getCoopuid() {
            return coopuid;
        }

        public void setCoopuid(String coopuid) {
            this.coopuid = coopuid;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }
    }
}
