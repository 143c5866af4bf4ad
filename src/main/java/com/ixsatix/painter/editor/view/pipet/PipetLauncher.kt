package com.ixsatix.painter.editor.view.pipet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.applyBackgroundColors
import com.ixsatix.painter.editor.element.background.commitBackgroundColor

/**
 * Where the pipette works: the part of the painter view that shows, and the view that holds it,
 * in window coordinates.
 */
object PipetLauncher {

    /**
     * Where a new element goes in the page's first layer: right above the selected element (its
     * outermost group), else -1, where the layer types put it.
     */
    @JvmStatic
    fun getPosition(editor: PainterEditor): Int {
        val selected = editor.getSelectedElement() ?: return -1
        val top = selected.topGroupElement ?: selected
        val index = editor.getPainterInfo().getElements(0)?.indexOfFirst { it.isTheSame(top) } ?: -1
        return if (index < 0) -1 else index + 1
    }

    /**
     * The shown part of the painter view, relative to the view's own top-left; null when it does
     * not show.
     */
    @JvmStatic
    fun getVisiblePainterRectInWindow(editor: PainterEditor): Rect? {
        val layout = editor.getPainterLayout() ?: return null
        val rect = Rect()
        if (!layout.getLocalVisibleRect(rect) || rect.isEmpty) return null
        return rect
    }

    /**
     * Opens the pipette over the painter view: the view drawn into a bitmap, shown inside its container; nothing opens while the
     * painter view does not show.
     */
    @JvmStatic
    fun launch(editor: PainterEditor, fragmentManager: FragmentManager, listener: PipetDialog.OnColorPickedListener) {
        val layout = editor.getPainterLayout() ?: return
        val contentRect = getVisiblePainterRectInWindow(editor) ?: return
        val containerRect = getContainerRectInWindow(editor) ?: return
        val bitmap = Bitmap.createBitmap(layout.width, layout.height, Bitmap.Config.ARGB_8888)
        layout.draw(Canvas(bitmap))
        PipetDialog()
            .setSourceBitmap(bitmap)
            .setContentRect(contentRect)
            .setContainerRect(containerRect)
            .setOnColorPickedListener(listener)
            .show(fragmentManager)
    }

    /**
     * Opens the pipette over the painter view for the page's background colour (the background panels): each pick is
     * shown on the background, and the last one is kept when the pipette closes.
     */
    @JvmStatic
    fun launch(editor: PainterEditor) {
        val activity = editor.getPainterLayout()?.context as? FragmentActivity ?: return
        launch(editor, activity.supportFragmentManager, object : PipetDialog.OnColorPickedListener {
            override fun onColorPicked(argbColor: String) {
                editor.applyBackgroundColors(mutableListOf(argbColor), commit = false)
            }

            override fun onDismiss() {
                editor.commitBackgroundColor()
            }
        })
    }

    /**
     * The rect of the view holding the painter view (the painter view when it has no parent view).
     */
    @JvmStatic
    fun getContainerRectInWindow(editor: PainterEditor): Rect? {
        val layout = editor.getPainterLayout() ?: return null
        val container = layout.parent as? View ?: layout
        val location = IntArray(2)
        container.getLocationInWindow(location)
        return Rect(location[0], location[1], location[0] + container.width, location[1] + container.height)
    }
}
