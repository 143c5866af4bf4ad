/*
 * Uploads a local file or a byte array to an OSS bucket with the OSS Android SDK, and reports
 * progress, success and failure to an UploadCallback. init must run first: it builds the shared
 * ClientConfiguration once and stores the AliCloudData. The endpoint, STS credentials, bucket and
 * object key that uploads read all come from that data. Each upload builds a fresh OSSClient
 * through createClient and attaches a progress callback that rounds the ratio to two decimals. It
 * then starts an asynchronous request whose completion becomes onSuccess with an object key or
 * onFailure with a message from buildErrorMessage. The single-request file upload and the
 * multipart upload keep their tasks so they can be cancelled.
 */
package com.ixsatix.foundations.framework.oss.aliCloud;

import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.CompleteMultipartUploadResult;
import com.alibaba.sdk.android.oss.model.MultipartUploadRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.upload.CloudUploader;
import com.ixsatix.foundations.framework.upload.UploadCallback;
import com.ixsatix.foundations.sdk.core.NetworkUtils;

import java.math.BigDecimal;

public class AliCloud implements CloudUploader<AliCloudData> {

  public static final String TAG = "AliCloud";

  /**
   * Set by init and null until then; while it is null every upload reports failure through the
   * callback instead of running.
   */
  private AliCloudData cloudData;
  /**
   * Created by the first init call and reused by every client built afterwards; later init calls
   * only replace cloudData.
   */
  private ClientConfiguration clientConfig;

  /**
   * Task of the latest single-request upload started by uploadFile(String, ...), kept so
   * cancelUpload can cancel it.
   */
  @Nullable
  private OSSAsyncTask uploadTask;
  /**
   * Task of the latest multipart upload, kept so cancelMultipartUpload can cancel it.
   */
  @Nullable
  private OSSAsyncTask multipartTask;

  /**
   * Joins both exception messages into one string; either argument may be null, and when both are
   * null the result is empty. Service errors also log their error code, request id, host id and
   * raw message.
   */
  private String buildErrorMessage(ClientException clientException, ServiceException serviceException) {
    String errMsg = "";
    if (clientException != null) {
      clientException.printStackTrace();
      errMsg = "clientExcepion : " + clientException.getMessage();
    }
    if (serviceException != null) {
      // 服务异常
      Log.e("ErrorCode", String.valueOf(serviceException.getErrorCode()));
      Log.e("RequestId", String.valueOf(serviceException.getRequestId()));
      Log.e("HostId", String.valueOf(serviceException.getHostId()));
      Log.e("RawMessage", String.valueOf(serviceException.getRawMessage()));
      // Appended with a leading gap, so a client message and a service message read as one line
      // when both exist.
      errMsg += "  serviceException : " + serviceException.getMessage();
    }
    return errMsg;
  }

  /**
   * Returns null after it has already reported failure to the callback, so callers just return on
   * null and do not call the callback again.
   */
  private OSSClient createClient(UploadCallback callback) {
    if (cloudData == null) {
      callback.onFailure("aliCloudData is null!");
      return null;
    }
    // Temporary STS credentials: the key id, secret and security token all come from cloudData.
    OSSStsTokenCredentialProvider provider =
        new OSSStsTokenCredentialProvider(cloudData.accessKeyId, cloudData.secretKeyId,
            cloudData.securityToken);

    return new OSSClient(IxsatixApplication.getContext(), cloudData.endpoint, provider,
        clientConfig);
  }

  /**
   * Cancels and forgets the multipart task; calling it again, or before any upload, does nothing.
   */
  public void cancelMultipartUpload() {
    if (multipartTask != null) {
      multipartTask.cancel();
      multipartTask = null;
    }
  }

  public void cancelUpload() {
    if (uploadTask != null) {
      uploadTask.cancel();
      uploadTask = null;
    }
  }

  /**
   * Chooses the multipart chunk size from the network type that NetworkUtils reports: 1 MiB for
   * type 3, 2 MiB for types 4 and 5, and 256 KiB for any other value.
   */
  public int getPartSize() {
    int netWorkType = NetworkUtils.getNetType(IxsatixApplication.getContext());
    // 分片大小随网络类型调整
    switch (netWorkType) {
      case 3:
        return 1024 * 1024;
      case 4:
      case 5:
        return 2 * 1024 * 1024;
      default:
        return 256 * 1024;
    }
  }

  @Override
  public void uploadFile(String filePath, final UploadCallback callback) {
    OSSClient client = createClient(callback);
    if (client == null) {
      return;
    }
    // Sends the file at filePath to the bucket and object key given in init in one request.
    PutObjectRequest put = new PutObjectRequest(cloudData.bucket, cloudData.objectKey, filePath);
    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
      @Override
      public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        // The ratio is rounded half-up to two decimals, so 1 of 3 bytes gives 0.333… and then
        // 0.33, and callers see values from 0 to 1.
        float progress = new BigDecimal((float) currentSize / totalSize).setScale(2,
            BigDecimal.ROUND_HALF_UP).floatValue();
        callback.onProgress(progress);
      }
    });
    uploadTask = client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest,
        PutObjectResult>() {

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientException,
          ServiceException serviceException) {
        String errMsg = buildErrorMessage(clientException, serviceException);
        callback.onFailure(errMsg);
      }

      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        // Success needs HTTP 200 and a request id; any other result goes to onFailure as its
        // string form.
        if (result.getStatusCode() == 200 && result.getRequestId() != null) {
          callback.onSuccess(request.getObjectKey());
        } else {
          callback.onFailure(result.toString());
        }
      }
    });
  }

  @Override
  public void uploadFileMultipart(String filePath, final UploadCallback callback) {
    OSSClient client = createClient(callback);
    if (client == null) {
      return;
    }
    MultipartUploadRequest request = new MultipartUploadRequest(cloudData.bucket, cloudData
        .objectKey, filePath);
    // The part size follows the network type at the moment the upload starts.
    request.setPartSize(getPartSize());
    request.setProgressCallback(new OSSProgressCallback<MultipartUploadRequest>() {
      @Override
      public void onProgress(MultipartUploadRequest request, long currentSize, long totalSize) {
        float progress = new BigDecimal((float) currentSize / totalSize).setScale(2,
            BigDecimal.ROUND_HALF_UP).floatValue();
        callback.onProgress(progress);
      }
    });
    multipartTask = client.asyncMultipartUpload(request, new OSSCompletedCallback<MultipartUploadRequest,
        CompleteMultipartUploadResult>() {
      @Override
      public void onSuccess(MultipartUploadRequest request, CompleteMultipartUploadResult result) {
        // Reports the key from the completion result, while the single-request paths report the
        // request's key.
        callback.onSuccess(result.getObjectKey());
      }

      @Override
      public void onFailure(MultipartUploadRequest request, ClientException clientException,
          ServiceException serviceException) {
        String errMsg = buildErrorMessage(clientException, serviceException);
        callback.onFailure(errMsg);
      }
    });
    // Blocks the calling thread until the multipart upload finishes or fails.
    multipartTask.waitUntilFinished();
  }

  @Override
  public void init(AliCloudData data) {
    // These settings are made only on the first call: 15 s to connect, a 150 s socket timeout, at
    // most 5 concurrent requests and 3 retries on error.
    if (clientConfig == null) {
      clientConfig = new ClientConfiguration();
      clientConfig.setConnectionTimeout(15 * 1000);
      clientConfig.setSocketTimeout(150 * 1000);
      clientConfig.setMaxConcurrentRequest(5);
      clientConfig.setMaxErrorRetry(3);
    }
    this.cloudData = data;
  }

  @Override
  public void uploadFile(byte[] bytes, UploadCallback callback) {
    OSSClient client = createClient(callback);
    if (client == null) {
      return;
    }
    // Follows the same single-request flow as the file upload, but the body comes from the byte
    // array and the returned task is not stored.
    PutObjectRequest put = new PutObjectRequest(cloudData.bucket, cloudData.objectKey, bytes);
    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
      @Override
      public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        float progress = new BigDecimal((float) currentSize / totalSize).setScale(2,
            BigDecimal.ROUND_HALF_UP).floatValue();
        callback.onProgress(progress);
      }
    });
    client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

      @Override
      public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
        String errMsg = buildErrorMessage(clientException, serviceException);
        callback.onFailure(errMsg);
      }

      @Override
      public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        if (result.getStatusCode() == 200 && result.getRequestId() != null) {
          callback.onSuccess(request.getObjectKey());
        } else {
          callback.onFailure(result.toString());
        }
      }
    });
  }
}
