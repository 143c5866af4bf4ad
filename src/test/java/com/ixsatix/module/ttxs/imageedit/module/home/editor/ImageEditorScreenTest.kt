package com.ixsatix.module.ttxs.imageedit.module.home.editor

import android.view.KeyEvent
import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The editor screen on a phone of 360 x 760 dp: the title bar on top, the page under it, the undo/redo bar at the page's
 * foot and the tab bar in one row at the bottom. A panel opened from its tab shrinks the page to make room; left by the back
 * key, it gives the page, the title bar and the tab bar their places back.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp-xxhdpi")
class ImageEditorScreenTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun View.bounds(): IntArray = IntArray(2).also { getLocationInWindow(it) } + intArrayOf(width, height)

    @Test
    fun theScreenShowsTitlePageToolbarAndTabsInOneRow() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 2280)
        ShadowLooper.idleMainLooper()

        val title = activity.findViewById<View>(R.id.rl_image_editor_title_bar).bounds()
        val page = activity.findViewById<View>(R.id.vp_image_mark_edit).bounds()
        val toolbar = activity.findViewById<View>(R.id.mft_image_editor_toolbar).bounds()
        val tabs = activity.findViewById<View>(R.id.mtl_image_editor_function_menu).bounds()
        assertEquals(1080, title[2])
        assertTrue(title[3] > 0 && page[1] >= title[1] + title[3])
        assertTrue(activity.findViewById<View>(R.id.edit_save).isShown && activity.findViewById<View>(R.id.iv_image_mark_toolbar_undo).isShown)
        assertTrue(toolbar[3] > 0 && toolbar[1] + toolbar[3] <= tabs[1])
        // The tab bar: one row the screen's width, its items side by side.
        assertEquals(1080, tabs[2])
        assertEquals(64 * 3, tabs[3])
        assertTrue(page[3] > 1000)
    }

    @Test
    fun thePageShrunkForAPanelIsWholeAgainOnceBackClosesIt() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val views = listOf(R.id.vp_image_mark_edit, R.id.rl_image_editor_title_bar, R.id.mtl_image_editor_function_menu).map { activity.findViewById<View>(it) }
        val layout = { views.flatMap { listOf(it.scaleX, it.scaleY, it.translationY, it.alpha) } }
        val whole = layout()
        for (tab in listOf(207, 204)) { // sticker, text
            activity.tapTab(tab)
            waitUntil { views[0].scaleY < 1f }
            assertTrue(views[0].scaleY < 1f)

            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
            waitUntil { activity.getEditorManager()!!.currentFragment == null }
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
            assertEquals(whole, layout())
        }
    }
}
