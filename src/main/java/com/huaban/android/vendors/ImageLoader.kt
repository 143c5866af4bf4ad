package com.huaban.android.vendors

import android.net.Uri
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.drawee.view.SimpleDraweeView
import com.facebook.imagepipeline.common.ResizeOptions
import com.facebook.imagepipeline.request.ImageRequestBuilder
import java.io.File

/**
 * Shows the web image, decoded at the given size when one is given; a null url clears the view.
 */
fun SimpleDraweeView.loadUrl(url: String?, resizeOptions: ResizeOptions? = null) {
    if (url == null) {
        setImageURI(null as Uri?)
        return
    }
    val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
            .setResizeOptions(resizeOptions)
            .build()
    controller = Fresco.newDraweeControllerBuilder()
            .setImageRequest(request)
            .setOldController(controller)
            .build()
}

/**
 * Shows an image file of this device.
 */
fun SimpleDraweeView.loadLocalImage(path: String) {
    loadUrl(Uri.fromFile(File(path)).toString())
}
