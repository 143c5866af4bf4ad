package com.ixsatix.module.ttxs.imageedit.picture.filter

import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.core.model.ElementNewFilter
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * The image filter panel over an image of the page: the filter a picked material loads becomes the image's filter, and the
 * tap on the page (the panel's confirm) keeps it.
 */
@RunWith(RobolectricTestRunner::class)
class ImageFilterMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    private fun openFilterPanel(image: ImageBoxElementModel): Pair<ImageEditorActivity, ImageFilterMenuFragment> {
        val app = RuntimeEnvironment.getApplication()
        val model = ImageEditorOpenModel().apply { imagePathsList = arrayListOf(folder.png("page.png")) }
        val intent = Intent(app, ImageEditorActivity::class.java).putExtra("image_editor_open_model", model)
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()
        val manager = activity.getEditorManager()!!
        image.url = folder.png("image.png")
        image.setLeftTopAndSize(0f, 0f, 20f, 15f)
        manager.currentEditor.addElement(image)
        manager.showFilterPanel(image)
        ShadowLooper.idleMainLooper()
        return activity to manager.currentFragment as ImageFilterMenuFragment
    }

    /** What the filter material's detail load hands the panel: the material and its filter element. */
    private fun loaded(panel: ImageFilterMenuFragment, markId: Long, intensity: Float) {
        val vm = ViewModelProvider(panel)[ImageFilterViewModel::class.java]
        val material = ImageMarkResourceBean().apply { this.markId = markId }
        val filter = StickElementModel().apply {
            setFilterInfo(ElementNewFilter().apply { id = markId; url = "https://filters.invalid/$markId.png"; this.intensity = intensity })
        }
        vm.setSelectedResource(material)
        vm.getLoadResultLiveData().value = ImageFilterViewModel.LoadResult(material, filter)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aLoadedFilterLandsOnTheImageAndTheTapOnThePageKeepsIt() {
        val image = ImageBoxElementModel()
        val (activity, panel) = openFilterPanel(image)

        loaded(panel, 42L, 0.6f)
        val applied = activity.getEditorManager()!!.currentEditor.getPainterInfo().findElement(image) as ImageBoxElementModel
        assertEquals(42L, applied.getFilterInfo()!!.id)

        panel.finishAndSaveHistory()
        ShadowLooper.idleMainLooper()
        val kept = activity.getEditorManager()!!.currentEditor.getPainterInfo().findElement(image) as ImageBoxElementModel
        assertEquals(42L, kept.getFilterInfo()!!.id)
    }
}
