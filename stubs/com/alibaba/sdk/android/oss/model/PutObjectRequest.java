// Stand-in for the Aliyun OSS SDK (not served): a single-part upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectRequest extends OSSRequest<PutObjectRequest> {
    private String uploadFilePath;
    private byte[] uploadData;

    public PutObjectRequest(String bucketName, String objectKey, String uploadFilePath) {
        super(bucketName, objectKey);
        this.uploadFilePath = uploadFilePath;
    }

    public PutObjectRequest(String bucketName, String objectKey, byte[] uploadData) {
        super(bucketName, objectKey);
        this.uploadData = uploadData;
    }
}
