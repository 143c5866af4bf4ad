/*
 * Serves the Flutter "uploader" channel. upload checks the path and category, measures the image
 * at that path, and then calls FileUploadManager.requestUploadToken with a CloudStorageRequest.
 * Callback2 turns the outcome into a reply holding the file URL and the measured size.
 */
package com.ixsatix.flutter.plugin

import androidx.annotation.Keep
import com.ixsatix.annotations.FlutterCall
import com.ixsatix.annotations.FlutterPlugin
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.framework.http.adapter.rxjava2.DisposeResponseSubscriber
import com.ixsatix.foundations.sdk.core.ImageUtils
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.module.common.api.bean.CloudStorage
import com.ixsatix.module.common.manager.FileUploadManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

/**
 * 上传插件
 *
 */
@Keep
@FlutterPlugin("uploader")
class UploadPlugin {
    companion object {
        private const val METHOD_UPLOAD = "upload"
    }

    @FlutterCall(METHOD_UPLOAD)
    fun upload(call: MethodCall, result: MethodChannel.Result) {
        val filePath = call.argument<String>("file")
        val category = call.argument<String>("category")
        // contentIdRequired falls back to false when it is absent or null, and contentId falls
        // back to null when it is absent.
        val contentIdRequired = if (call.hasArgument("contentIdRequired")) call.argument<Boolean>("contentIdRequired") ?: false else false
        val contentId = if (call.hasArgument("contentId")) call.argument<String>("contentId") else null

        // A missing or empty path or category ends the call with a null reply, and no request is
        // made.
        if (filePath == null || StringUtils.isEmpty(filePath)
            || StringUtils.isEmpty(category)
        ) {
            result.success(null)
            return
        }
        // The size is read from the local file before the request starts and is kept for the
        // reply.
        val imageSize = ImageUtils.getImageSize(
            IxsatixApplication.getContext(), filePath)
        val file = File(filePath)
        val uploadRequest = CloudStorage.CloudStorageRequest(category, file.name, contentIdRequired, contentId)
        // Observing on the main thread means Callback2 replies to Flutter from the Android main
        // thread.
        FileUploadManager.requestUploadToken(filePath, uploadRequest, null).observeOn(
                AndroidSchedulers.mainThread()
            ).subscribe(Callback2(imageSize, result))
    }

    private class Callback2 constructor(
        private val imageSize: IntArray,
        private val result: MethodChannel.Result
    ) : DisposeResponseSubscriber<CloudStorage>() {
        /**
         * A null storage still gets a reply, an empty map rather than null; imageSize[0] and
         * imageSize[1] become width and height.
         */
        private fun sendUploadResult(storage: CloudStorage?) {
            val map = HashMap<String, Any>()
            if (storage != null) {
                map["url"] = storage.fileUrl
                map["width"] = imageSize[0]
                map["height"] = imageSize[1]
            }
            result.success(map)
        }

        /**
         * A failed request replies null, the same as rejected input, so Flutter cannot tell the
         * two apart.
         */
        override fun onFailure(e: ApiException) {
            result.success(null)
        }

        override fun onSuccess(cloudStorage: CloudStorage?) {
            sendUploadResult(cloudStorage)
        }
    }
}
