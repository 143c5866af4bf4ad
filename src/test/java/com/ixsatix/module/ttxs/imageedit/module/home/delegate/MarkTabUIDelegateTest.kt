package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import androidx.lifecycle.ViewModelProvider
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
import com.ixsatix.module.ttxs.imageedit.view.property.HomeMenuPropertyLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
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

    private fun tapTab(type: Int): ImageEditorActivity {
        val activity = openImageEditorOn(folder.png("page.png"))
        val menu = activity.findViewById<HomeMenuPropertyLayout>(R.id.mtl_image_editor_function_menu)
        menu.scrollToPosition(menu.getItemData().indexOfFirst { it.type == type })
        ShadowLooper.idleMainLooper()
        menu.getViewByItemType(type)!!.performClick()
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun theScrawlTabOpensTheScrawlPanel() {
        assertTrue(tapTab(206).getEditorManager()!!.currentFragment is ScrawlMenuFragment)
    }

    @Test
    fun theFilterTabsPanelFiltersThePagesPicture() {
        val manager = tapTab(212).getEditorManager()!!
        val panel = manager.currentFragment as ImageFilterMenuFragment

        // What the filter material's detail load hands the panel: the material and its filter element.
        val material = ImageMarkResourceBean().apply { markId = 42L }
        val filter = StickElementModel().apply { setFilterInfo(ElementNewFilter().apply { id = 42L; url = "https://filters.invalid/42.png" }) }
        val vm = ViewModelProvider(panel)[ImageFilterViewModel::class.java]
        vm.setSelectedResource(material)
        vm.getLoadResultLiveData().value = ImageFilterViewModel.LoadResult(material, filter)
        ShadowLooper.idleMainLooper()

        assertEquals(42L, manager.currentEditor.getBackgroundElement()!!.imageElement!!.getFilterInfo()!!.id)
    }
}
