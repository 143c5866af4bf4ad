/*
 * Three tests open the text editor through openTextEditorOn, which puts a prepared
 * TextElementModel on a page, selects it, opens text menu page 0 and returns the editor fragment's
 * view. The two colour tests tap item 0 of the tab bar to reach the colour page. The two-colour
 * test reads ColorSetListView's private colors field, and each item's center, by reflection. It
 * taps the second item and records where the list draws bitmaps. The size test sends a down and a
 * cancel to the size label, then waits to see that no repeat changed the size.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.view.MotionEvent
import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tap
import com.ixsatix.module.ttxs.imageedit.tapItem
import com.ixsatix.module.ttxs.imageedit.tapSwatch
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.imageedit.view.ColorSetListView
import com.ixsatix.module.ttxs.imageedit.view.property.BasePropertyLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The text editor's tab bar switches its pages; a swatch of its colour page gives the text that colour, and a text of several colours lists them, ticking the one tapped. */
@RunWith(RobolectricTestRunner::class)
class TextEditorFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theColourTabShowsTheColourPageWhoseBlackSwatchMakesTheTextBlack() {
        // The text starts white, so the black swatch is a change the assertion can see.
        val text = TextElementModel().apply { content = "Hello"; width = 20f; height = 10f; color = "#FFFFFFFF" }
        val page = openTextEditorOn(text)

        page.findViewById<BasePropertyLayout<*>>(R.id.tab_title_layout).tapItem(0)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tab_color_layout).visibility)
        // The swatch is named in #AARRGGBB form, alpha first.
        page.findViewById<ColorPickerListView>(R.id.text_color_pick_listview).tapSwatch("#FF000000")

        // the element keeps its colours as #RRGGBBAA: opaque black
        assertEquals("#000000FF", text.color)
    }

    @Test
    fun aTextOfTwoColoursListsBothAndTicksOnlyTheTappedOne() {
        // White text on a black background, so the set list is expected to hold both colours as
        // two entries.
        val text = TextElementModel().apply { content = "Hello"; width = 20f; height = 10f; color = "#FFFFFFFF"; backgroundColor = "#FF000000" }
        val page = openTextEditorOn(text)
        page.findViewById<BasePropertyLayout<*>>(R.id.tab_title_layout).tapItem(0)
        val list = page.findViewById<ColorSetListView>(R.id.text_color_set_listview)
        assertEquals(View.VISIBLE, list.visibility)
        // Measured 1080 wide with an unspecified height and laid out at its own size, so the item
        // centres read next are positions in a laid-out view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        list.layout(0, 0, list.measuredWidth, list.measuredHeight)
        val items = ColorSetListView::class.java.getDeclaredField("colors").apply { isAccessible = true }.get(list) as List<*>
        val centres = items.map { item -> item!!.javaClass.getField("center").apply { isAccessible = true }.get(item) as PointF }
        assertEquals(2, centres.size)

        list.tap(centres[1].x, centres[1].y)
        // the tick is the one bitmap drawn at a point; it stands centred on the tapped swatch alone
        val ticks = mutableListOf<Float>()
        // Only drawBitmap(bitmap, left, top, paint) is overridden, and each call records the
        // bitmap's horizontal centre, left + width / 2. For example, a tick 30 px wide drawn at
        // left 85 records 100, which matches a swatch centred at x = 100.
        list.draw(object : Canvas(Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888)) {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) {
                ticks.add(left + bitmap.width / 2f)
            }
        })
        assertEquals(listOf(centres[1].x), ticks)
    }

    @Test
    fun aCancelledPressOnTheSizeLabelLeavesTheFontSize() {
        val text = TextElementModel().apply { content = "Hello"; width = 20f; height = 10f; fontSize = 8f }
        val label = openTextEditorOn(text).findViewById<View>(R.id.tv_text_size_value)
        val size = text.fontSize

        // a held press grows the size every second; a parent taking the gesture cancels it
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_CANCEL)) {
            // Both events carry time 0 and point 0,0; only the action matters here.
            label.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, action, 0f, 0f, 0))
        }
        // Waits 1.5 s of real time, longer than one repeat period, then runs whatever the main
        // looper has due.
        Thread.sleep(1500)
        ShadowLooper.idleMainLooper()

        assertEquals(size, text.fontSize)
    }

    /** The text editor's page, opened on [text] put on a page and selected. */
    private fun openTextEditorOn(text: TextElementModel): View {
        // Opens the editor by route on a fresh PNG. Idling after the select and after
        // openTextMenuPage lets each posted step run before the fragment is cast.
        val manager = openImageEditorByRoute(folder.png("page.png")).getEditorManager()!!
        manager.currentEditor.addElement(text)
        manager.currentEditor.selectElement(text)
        ShadowLooper.idleMainLooper()
        manager.openTextMenuPage(text, 0)
        ShadowLooper.idleMainLooper()
        return (manager.currentFragment as TextEditorFragment).requireView()
    }
}
