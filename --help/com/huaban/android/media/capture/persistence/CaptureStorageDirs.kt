package com.huaban.android.media.capture.persistence

import java.io.File

/**
 * The fixed subpath is resolved under the receiver, and the store's init creates every missing
 * level.
 */
fun File.storageRootUnder(): File = File(this, "huaban/web-media-capture/v1")
