package com.ixsatix.module.ttxs.imageedit.background.color

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.PainterInfoCompatibleLayout
import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The background colour tabs: a tapped solid colour or gradient colours the page background as one undoable step, and the
 * first solid slot brings back the colour the page was opened with.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundColorFragmentTest {

    private fun editor(openedWith: String): PainterEditor {
        val info = PainterInfo()
        info.addLayout(PainterInfo.Layout.newInstance(info))
        info.setScale(1f)
        (info.mainLayout as PainterInfoCompatibleLayout).backgroundColor = openedWith
        return PainterEditor(info).apply { addElement(BackgroundElementModel()) }
    }

    private fun openTab(title: Int, editor: PainterEditor): RecyclerView {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = BackgroundColorFragment.newInstance(activity.getString(title), "host_page_img_mark_type")
        fragment.setImageEditor(editor)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment.vb.recyclerView
    }

    private fun RecyclerView.tap(position: Int) {
        scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    @Test
    fun aSolidColourIsOneUndoableStepAndTheFirstSlotBringsBackThePagesColour() {
        val editor = editor("#102030FF")
        val list = openTab(R.string.mark_background_color_tab_pure, editor)

        list.tap(6) // after the page's colour, the picker, the pipette and transparent: #FFFF3B30
        assertEquals("#FF3B30FF", editor.backgroundElement!!.color)
        assertTrue(editor.undo())
        assertEquals(BackgroundElementModel.DEF_BG_COLOR, editor.backgroundElement!!.color)

        list.tap(0)
        assertEquals("#102030FF", editor.backgroundElement!!.color)
        assertNull(editor.backgroundElement!!.gradient)
    }

    @Test
    fun aGradientIsLaidAtItsAngle() {
        val editor = editor("#FFFFFFFF")
        val list = openTab(R.string.mark_background_color_tab_gradient, editor)

        list.tap(0) // #FF2254F4 -> #FFE81C3F at -90 degrees
        val gradient = editor.backgroundElement!!.gradient!!
        assertEquals(-90f, gradient.angle, 0f)
        assertEquals(listOf("#2254F4FF", "#E81C3FFF"), gradient.stops!!.map { it.color })
    }
}
