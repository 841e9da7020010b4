package com.garnetro.mizhi.util;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.garnetro.mizhi.model.javabean.AliUploadBean;

import android.text.TextUtils;

/**
 * Builds the Aliyun OSS client settings from the credential that the server issued.
 */
public class OssUploadHelper {
    private AliUploadBean.ContentBean content;

    public void applyBean(AliUploadBean bean) {
        content = bean == null ? null : bean.getContent();
    }

    public ClientConfiguration createConfiguration() {
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(60 * 1000);
        conf.setMaxErrorRetry(2);
        return conf;
    }

    /**
     * The STS keys of the credential, or null when the server gave none.
     */
    public OSSCredentialProvider createCredentialProvider() {
        if (content == null || TextUtils.isEmpty(content.getAccessKeyId()) || TextUtils.isEmpty(content.getAccessKeySecret())) {
            return null;
        }
        return new OSSStsTokenCredentialProvider(content.getAccessKeyId(), content.getAccessKeySecret(), content.getSecurityToken());
    }
}
