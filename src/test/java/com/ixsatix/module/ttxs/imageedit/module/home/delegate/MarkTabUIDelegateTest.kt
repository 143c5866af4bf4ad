package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.view.property.HomeMenuPropertyLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The editor's function menu: a tab's tap opens its panel over the page. */
@RunWith(RobolectricTestRunner::class)
class MarkTabUIDelegateTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theScrawlTabOpensTheScrawlPanel() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val menu = activity.findViewById<HomeMenuPropertyLayout>(R.id.mtl_image_editor_function_menu)
        menu.scrollToPosition(menu.getItemData().indexOfFirst { it.type == 206 })
        ShadowLooper.idleMainLooper()

        menu.getViewByItemType(206)!!.performClick()
        ShadowLooper.idleMainLooper()

        assertTrue(activity.getEditorManager()!!.currentFragment is ScrawlMenuFragment)
    }
}
