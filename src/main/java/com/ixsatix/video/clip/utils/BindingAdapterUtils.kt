package com.ixsatix.video.clip.utils

import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Binding adapters of the video layouts.
 */
object BindingAdapterUtils {

    /** Loads the image file at [path] into [view] (the thumbnail rows' frame). */
    @JvmStatic
    fun loadImage(view: ImageView, path: String?) {
        Glide.with(view).load(path).into(view)
    }
}
