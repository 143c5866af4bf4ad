// Stand-in for the Aliyun OSS SDK (not served): an upload in parts.
package com.alibaba.sdk.android.oss.model;

public class MultipartUploadRequest extends OSSRequest<MultipartUploadRequest> {
    private final String uploadFilePath;
    private long partSize;

    public MultipartUploadRequest(String bucketName, String objectKey, String uploadFilePath) {
        super(bucketName, objectKey);
        this.uploadFilePath = uploadFilePath;
    }

    public void setPartSize(long partSize) {
        this.partSize = partSize;
    }
}
