// Stand-in for the Aliyun OSS SDK (not served): credentials that the app fetches itself.
package com.alibaba.sdk.android.oss.common.auth;

public abstract class OSSFederationCredentialProvider implements OSSCredentialProvider {
    @Override
    public abstract OSSFederationToken getFederationToken();
}
