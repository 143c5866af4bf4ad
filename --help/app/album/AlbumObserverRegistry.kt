package app.album

import android.content.ContentResolver
import android.os.Handler
import android.provider.MediaStore

/**
 * Registers one observer on the external images and videos of MediaStore.
 */
object AlbumObserverRegistry {

    /**
     * Returns null without a resolver; the returned observer is what unregister takes.
     */
    fun register(resolver: ContentResolver?, listener: AlbumChangeListener, handler: Handler? = null): AlbumContentObserver? {
        resolver ?: return null
        val observer = AlbumContentObserver(handler, listener)
        resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
        resolver.registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, observer)
        return observer
    }

    fun unregister(resolver: ContentResolver?, observer: AlbumContentObserver?) {
        if (resolver != null && observer != null) {
            resolver.unregisterContentObserver(observer)
        }
    }
}
