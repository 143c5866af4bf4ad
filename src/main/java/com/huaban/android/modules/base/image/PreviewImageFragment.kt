/*
 * Shows one image in a zoomable SubsamplingScaleImageView, decoding it off the main thread at a
 * size reduced to suit the screen width. The caller sets image and clearScreenCall before the view
 * is created. Tapping the view invokes clearScreenCall. loadPreview runs in a UI coroutine and
 * calls decodeBitmap in the IO context. It then shows either the bitmap, scaled to fit the screen
 * width, or a fallback drawable.
 */
package com.huaban.android.modules.base.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.ImageViewState
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.ixsatix.foundations.sdk.core.DisplayUtil
import com.ixsatix.foundations.sdk.ext.launchUI
import com.ixsatix.foundations.sdk.ext.withIOContext
import com.huaban.android.R
import me.nereo.multi_image_selector.bean.Image
import java.io.File
import kotlin.math.floor
import kotlin.math.min

class PreviewImageFragment : Fragment(R.layout.fragment_image_preview) {
    var image: Image? = null
    var clearScreenCall: Function0<Unit>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Nothing is loaded when image or its path is null, and the view stays empty.
        val imagePath = image?.path ?: return
        val previewImage = view.findViewById<SubsamplingScaleImageView>(R.id.preview_image)
                ?.apply {
                    setOnClickListener {
                        clearScreenCall?.invoke()
                    }
                }
                ?: return
        loadPreview(previewImage, imagePath)
    }

    private fun loadPreview(previewImage: SubsamplingScaleImageView, path: String) {
        launchUI {
            DisplayUtil.getScreenHeight(activity)
            val screenWidth: Int = DisplayUtil.getScreenWidth(activity)
            val bitmap = withIOContext {
                decodeBitmap(path, screenWidth)
            }
            if (bitmap != null) {
                // This scale makes the decoded width fill the screen; for example, a 1333 px wide
                // bitmap on a 1080 px screen gets about 0.81.
                val scale: Float = (screenWidth * 1.0f / bitmap.width)
                // The view opens at that scale, with the center at point (0, 0) and orientation 0.
                previewImage.setImage(ImageSource.bitmap(bitmap), ImageViewState(scale, PointF(0f, 0f), 0))
            } else {
                // A missing file yields a null bitmap, so the selector library's error drawable is
                // shown instead.
                previewImage.setImage(ImageSource.resource(me.nereo.multi_image_selector.R.drawable.mis_default_error))
            }
        }
    }

    // Decodes the file with a sample size derived from the screen width; null if the file is missing
    private fun decodeBitmap(path: String, screenWidth: Int): Bitmap? {
        if (!File(path).exists()) return null
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // This first pass only reads the dimensions into options; it allocates no pixels.
        BitmapFactory.decodeFile(path, options)

        val realHeight = options.outHeight
        val realWidth = options.outWidth

        // With bounds-only decoding turned off, the second decodeFile returns a real bitmap.
        options.inJustDecodeBounds = false
        val scale: Float = (screenWidth * 1.0f / realWidth)

        val sWidth = floor(realWidth / screenWidth.toDouble()).toInt()
        val realScaledHeight = (realHeight * scale).toInt()
        // For a 4000×3000 image on a 1080 px screen, scale is 0.27 and the scaled height is 810,
        // so 3000 / 810 floors to 3.
        val sHeight = floor(realHeight / realScaledHeight.toDouble()).toInt()

        // For a 1080 px screen and a 4000 px wide image, both values floor to 3. BitmapFactory
        // treats sizes below 1 as 1, so an image narrower than the screen decodes at full size.
        options.inSampleSize = min(sWidth, sHeight)
        return BitmapFactory.decodeFile(path, options)
    }
}
