/*
 * Runs the svg colour panel end to end in a Robolectric image editor. A one-path red svg is added
 * and selected, the panel is opened, and a touch down and up pair is sent at one list item's
 * laid-out centre. The element's colour list is then read back through the editor. The item comes
 * from the list's private items field by reflection, so renaming that field or its element type
 * breaks the test. After the confirm button, the toolbar's undo and redo are clicked in that
 * order. Each check fetches the element again through findElement.
 */
package com.ixsatix.module.ttxs.imageedit.svg

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.svg.SvgElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The colour panel of a one-colour svg sticker on the page: a colour tapped in the panel's colour list recolours the
 * sticker on the page.
 */
@RunWith(RobolectricTestRunner::class)
class SvgMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun aColourTappedInTheSvgPanelRecoloursTheStickerOnThePage() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        // The svg fill and colors hold the same red, so the single entry of compatibleColorList
        // starts as FF0000. The checks compare only the last six hex digits in upper case, so
        // #ff0000 and #FFFF0000 both read as FF0000.
        val svg = SvgElementModel().apply {
            content = "<svg xmlns='http://www.w3.org/2000/svg' width='10' height='10'><path fill='#FF0000' d='M0 0h10v10H0z'/></svg>"
            colors = mutableListOf("#FF0000")
            width = 20f
            height = 20f
        }
        manager.currentEditor.addElement(svg)
        manager.currentEditor.selectElement(svg)

        manager.openSvgEditMenu(svg)
        // Advances the main looper by a second of fake time, so the panel's fragment is attached
        // and its list laid out before the cast and the view lookup below.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val panel = manager.currentFragment as SvgMenuFragment
        val list = panel.requireView().findViewById<ColorPickerListView>(R.id.text_color_pick_listview)
        // the list's first plain colour (after the default, palette and pipette slots), where the list laid it out
        @Suppress("UNCHECKED_CAST")
        val item = (ColorPickerListView::class.java.getDeclaredField("items").apply { isAccessible = true }
            .get(list) as List<ColorPickerListView.ColorItem>)[3]
        // Both events share one down time, and the up is stamped 50 ms later at the same point, so
        // the list receives one tap with no movement.
        val time = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, item.center.x, item.center.y, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, item.center.x, item.center.y, 0))
        ShadowLooper.idleMainLooper()

        val recoloured = (manager.currentEditor.findElement(svg) as SvgElementModel).compatibleColorList
        // Without this check, the recolour check below would also pass if the tapped slot were red
        // itself and nothing had changed.
        assertNotEquals("FF0000", item.color.uppercase().takeLast(6))
        assertEquals(item.color.uppercase().takeLast(6), recoloured.single().uppercase().takeLast(6))

        // Confirmed, the recolouring is one step that the editor's undo takes back and its redo puts back.
        panel.requireView().findViewById<View>(com.ixsatix.module.photo.crop.R.id.tv_photo_edit_bottom_confirm).performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // A local function, so each call fetches the element again after undo or redo instead of
        // reusing an earlier read.
        fun colour() = (manager.currentEditor.findElement(svg) as SvgElementModel).compatibleColorList.single().uppercase().takeLast(6)
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_undo).performClick()
        ShadowLooper.idleMainLooper()
        // A single undo must bring back the starting red, so the tap and the confirm count as one
        // step.
        assertEquals("FF0000", colour())
        activity.findViewById<View>(R.id.iv_image_mark_toolbar_redo).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(item.color.uppercase().takeLast(6), colour())
    }
}
