package com.ixsatix.sidecar.image

import app.glide.okhttp.OkHttpStreamFetcher

/**
 * The image-load listener GDSidecarLaunch hands to the Glide OkHttp fetcher, named by its log tag.
 */
class ImageLoadLogger(val tag: String) : OkHttpStreamFetcher.ImageLoadListener
