package app.album

import android.database.ContentObserver
import android.net.Uri
import android.os.Handler

/**
 * Forwards MediaStore change notifications to its listener.
 */
class AlbumContentObserver(handler: Handler?, private val listener: AlbumChangeListener) : ContentObserver(handler) {
    override fun onChange(selfChange: Boolean, uri: Uri?) {
        listener.onAlbumChanged(uri)
    }
}
