// Stand-in for the Aliyun OSS SDK (not served): the answer to an upload in parts.
package com.alibaba.sdk.android.oss.model;

public class CompleteMultipartUploadResult extends OSSResult {
    private String objectKey;

    public String getObjectKey() {
        return objectKey;
    }
}
