/*
 * Opens the editor through the route on a temporary PNG, taps a function-menu tab by type and
 * checks which panel becomes the editor manager's current fragment. The filter test skips the
 * network load. It feeds the panel's ImageFilterViewModel the selected material and its
 * LoadResult, then reads the filter id set on the background image element. After the confirm tap,
 * undoThenRedo reads that id once after an undo and once after a redo.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate

import androidx.lifecycle.ViewModelProvider
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment
import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapTab
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterMenuFragment
import com.ixsatix.module.ttxs.imageedit.picture.filter.ImageFilterViewModel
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

/** The editor's function menu: a tab's tap opens its panel over the page; the filter panel's confirm is one undoable step. */
@RunWith(RobolectricTestRunner::class)
class MarkTabUIDelegateTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Each call builds a fresh editor on its own page file, so the two tests share no editor
     * state.
     */
    private fun tapTab(type: Int): ImageEditorActivity = openImageEditorByRoute(folder.png("page.png")).apply { tapTab(type) }

    @Test
    fun theScrawlTabOpensTheScrawlPanel() {
        assertTrue(tapTab(206).getEditorManager()!!.currentFragment is ScrawlMenuFragment)
    }

    @Test
    fun theFilterTabsPanelFiltersThePagesPicture() {
        val activity = tapTab(212)
        val manager = activity.getEditorManager()!!
        val panel = manager.currentFragment as ImageFilterMenuFragment

        // What the filter material's detail load hands the panel: the material and its filter element.
        val material = ImageMarkResourceBean().apply { markId = 42L }
        val filter = StickElementModel().apply { setFilterInfo(ElementNewFilter().apply { id = 42L; url = "https://filters.invalid/42.png" }) }
        // Uses the panel fragment as the ViewModelStoreOwner.
        val vm = ViewModelProvider(panel)[ImageFilterViewModel::class.java]
        vm.setSelectedResource(material)
        vm.getLoadResultLiveData().value = ImageFilterViewModel.LoadResult(material, filter)
        // Runs the main looper so that the LiveData observers react to the posted result before
        // the page is read.
        ShadowLooper.idleMainLooper()

        // Null-safe only at the filter info: a missing background or image element fails the test
        // instead of reading as no filter.
        fun filter() = manager.currentEditor.getBackgroundElement()!!.imageElement!!.getFilterInfo()?.id
        // The filter is already on the page before confirm, as a preview.
        assertEquals(42L, filter())
        panel.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        ShadowLooper.idleMainLooper()
        // The pair is (after undo, after redo). null to 42 means the confirm recorded a single
        // step from no filter to filter 42.
        assertEquals(null to 42L, activity.undoThenRedo { filter() })
    }
}
