// Stand-in for the Aliyun OSS SDK (not served): the answer to a single-part upload.
package com.alibaba.sdk.android.oss.model;

public class PutObjectResult extends OSSResult {
}
