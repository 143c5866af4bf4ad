// Stand-in for the Aliyun OSS SDK (not served): the OSS client. No OSS server is reachable here, so every request fails as with no network: async calls report a ClientException on a worker thread, sync calls throw it.
package com.alibaba.sdk.android.oss;

import android.content.Context;

import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class OSSClient {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String endpoint;

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider) {
        this(context, endpoint, credentialProvider, null);
    }

    public OSSClient(Context context, String endpoint, OSSCredentialProvider credentialProvider, ClientConfiguration configuration) {
        this.endpoint = endpoint;
    }

    private ClientException unreachable() {
        return new ClientException("Can not reach " + endpoint + ": no network");
    }

    public OSSAsyncTask<PutObjectResult> asyncPutObject(final PutObjectRequest request,
                                                        final OSSCompletedCallback<PutObjectRequest, PutObjectResult> callback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(() -> callback.onFailure(request, unreachable(), null)));
    }

    public OSSAsyncTask<CompleteMultipartUploadResult> asyncMultipartUpload(final MultipartUploadRequest request,
            final OSSCompletedCallback<MultipartUploadRequest, CompleteMultipartUploadResult> callback) {
        return new OSSAsyncTask<>(EXECUTOR.submit(() -> callback.onFailure(request, unreachable(), null)));
    }

    public boolean doesObjectExist(String bucketName, String objectKey) throws ClientException, ServiceException {
        throw unreachable();
    }
}
