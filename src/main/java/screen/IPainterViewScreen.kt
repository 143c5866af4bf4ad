package screen

import android.graphics.Bitmap

/**
 * What the canvas size panel (crop's PhotoSizePainterAdjustFragment) hands back to the editor
 * screen: the page preview it made, and the moment the editor's cover can go. Also stands for
 * n6.EditorCoverListener (the screen's SizeAdjustCallback).
 */
interface IPainterViewScreen {
    fun setPreviewBitmap(bitmap: Bitmap)

    fun coverHideEvent()
}
