// Stand-in for the Aliyun OSS SDK (not served): an upload of a file or bytes to a bucket and object key.
package com.alibaba.sdk.android.oss.model;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;

public abstract class OSSRequest<T> {
    private final String bucketName;
    private final String objectKey;
    private OSSProgressCallback<T> progressCallback;

    OSSRequest(String bucketName, String objectKey) {
        this.bucketName = bucketName;
        this.objectKey = objectKey;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getObjectKey() {
        return objectKey;
    }

    public void setProgressCallback(OSSProgressCallback<T> callback) {
        progressCallback = callback;
    }

    public OSSProgressCallback<T> getProgressCallback() {
        return progressCallback;
    }
}
