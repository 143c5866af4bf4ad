package com.ixsatix.module.ttxs.imageedit.background

import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.view.property.BasePropertyLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The background panel of the tab bar over a picture: its tile switch turns the tiling of the background as one step that
 * the panel's undo takes back and its redo puts back, and the background's bar then offers the other mode.
 */
@RunWith(RobolectricTestRunner::class)
class BackgroundMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun thePanelsTileSwitchIsOneStepThatTheBarFollows() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        activity.tapTab(202)
        val panel = manager.currentFragment as BackgroundMenuFragment
        fun tiled() = BackgroundFillHelper.getImageTileMode(manager.currentEditor) == 1
        val before = tiled()

        panel.requireView().findViewById<View>(R.id.rlImageTile).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(!before, tiled())
        assertEquals(before to !before, activity.undoThenRedo(panel.requireView().findViewById(R.id.mftToolbar)) { tiled() })

        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        ShadowLooper.idleMainLooper()
        manager.selectBackgroundElement()
        ShadowLooper.idleMainLooper()
        // the bar offers to turn the tiling off (23) while the background is tiled, on (24) while it is not
        val bar = manager.currentFragment!!.requireView().findViewById<BasePropertyLayout<*>>(R.id.rl_image_mark_property_bottom_bar)
        assertNotNull(bar.getViewByItemType(if (!before) 23 else 24))
    }
}
