package com.garnetro.mizhi.model.javabean;

/**
 * The Aliyun OSS upload credential that the server issues: where to put the file (endpoint,
 * bucket, object key), the STS keys to sign with, and the callback that OSS calls once the file
 * is stored (its answer is the upload result).
 */
public class AliUploadBean {
    private String flag;
    private ContentBean content;

    public String getFlag() {
        return flag;
    }

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private String endpoint;
        private String bucket;
        private String objectkey;
        private String scope;
        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;
        private String callback;
        private String callbackUrl;
        private String callbackBody;

        public String getEndpoint() {
            return endpoint;
        }

        public String getBucket() {
            return bucket;
        }

        public String getObjectkey() {
            return objectkey;
        }

        public String getScope() {
            return scope;
        }

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }

        public String getCallback() {
            return callback;
        }

        public String getCallbackUrl() {
            return callbackUrl;
        }

        public String getCallbackBody() {
            return callbackBody;
        }

        @Override
        public String toString() {
            return "bucket=" + bucket + ", objectkey=" + objectkey + ", endpoint=" + endpoint + ", scope=" + scope;
        }
    }
}
