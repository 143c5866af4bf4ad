package com.huaban.android.vendors

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

/**
 * Shows the web image, decoded at the given size when one is given, with the lowResUrl copy shown
 * until it comes when one is given; a null url clears the view.
 */
fun DraweeView<*>.loadUrl(url: String?, resizeOption: ResizeOptions? = null, lowResUrl: String? = null) {
    if (url == null) {
        controller = null
        return
    }
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(resizeOption)
            .build()
    controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .apply { lowResUrl?.let { setLowResImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(it)).build()) } }
            .setOldController(controller)
            .build()
}

/**
 * Shows an image file of this device.
 */
fun SimpleDraweeView.loadLocalImage(path: String) {
    loadUrl(Uri.fromFile(File(path)).toString())
}

/**
 * Shows the view's placeholder (no image).
 */
fun SimpleDraweeView.loadPlaceHolderImage() {
    controller = null
}

/**
 * Shows a drawable of the app.
 */
fun loadRes(view: SimpleDraweeView, resId: Int) {
    view.setImageURI(com.facebook.common.util.UriUtil.getUriForResourceId(resId))
}

/**
 * Shows the icon of the job jobId, which the image server keeps under its id.
 */
fun SimpleDraweeView.loadJobIconImage(jobId: Long) {
    loadUrl("${com.huaban.android.common.Services.HBHostManager.HB_IMAGE_HOST_FULL}/jobs/$jobId.png")
}

@JvmName("loadUrlInto")
fun loadUrl(view: DraweeView<*>, url: String?) = view.loadUrl(url)
