// Stand-in for the Aliyun OSS SDK (not served): gives the credentials of a request.
package com.alibaba.sdk.android.oss.common.auth;

public interface OSSCredentialProvider {
    OSSFederationToken getFederationToken() throws Exception;
}
