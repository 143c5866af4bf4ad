package app.album

import android.net.Uri

/**
 * Told when MediaStore's images or videos change; uri is the changed row when the system names it.
 */
interface AlbumChangeListener {
    fun onAlbumChanged(uri: Uri?)
}
