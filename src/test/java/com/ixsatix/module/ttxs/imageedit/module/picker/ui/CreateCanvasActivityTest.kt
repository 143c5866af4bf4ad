package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.storage.KeyValueStore
import app.picker.selection.PickerManager
import canvas.CanvasPathHelper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.imagepicker.view.PickerTitleBarView
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPainterSizeCacheManager
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CanvasSizeListAdapter
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.video.clip.edit.png
import org.junit.rules.TemporaryFolder
import picker.ImagePicker
import router.nextStartedActivity
import router.pushNativeRoute

/**
 * The create-canvas page on its canvas tab: a preset size tapped in the list and confirmed goes to the
 * caller's pick listener as a blank canvas of that size. The /mark route opens the canvas-and-picker page, where a
 * preset picked so opens the image editor on a blank page of that size; with a picture (setCanvas and path), the canvas
 * page's confirm opens the editor on the canvas with the picture, also after an editor was open.
 */
@RunWith(RobolectricTestRunner::class)
class CreateCanvasActivityTest {

    @get:Rule
    val folder = TemporaryFolder()

    /** The presets are the app's own: no size list kept from the server by an earlier run. */
    @Before
    @After
    fun clearKeptSizes() {
        // removeSync finishes the delete before the activity is built, so the size list cannot
        // read a stale server list.
        KeyValueStore.get(PhotoEditPainterSizeCacheManager.SP_NAME).removeSync(PhotoEditPainterSizeCacheManager.SP_KEY_NAME)
    }

    /**
     * A RecyclerView that was never measured and laid out binds no holders, and
     * findViewHolderForAdapterPosition then returns null.
     */
    private fun View.layOut() {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    @Test
    fun aPresetSizeTappedAndConfirmedIsPickedAsABlankCanvasOfThatSize() {
        val context = RuntimeEnvironment.getApplication()
        // Records the privacy agreement before any activity is built.
        PrivacyPolicyHelper.saveAgreement(context)
        // Stays null unless the listener fires, so a confirm that never reaches the listener fails
        // the list comparison below.
        var picked: List<String>? = null
        // The select listener receives the picked paths. The first test reads its result only from
        // here.
        PickerManager.getInstance().setImageConfig(
            ImagePicker.createConfig(context, "").setSelectListener { _, paths -> picked = paths }
        )
        // setup() runs create through resume, and visible() attaches the window so that clicks and
        // layout behave as on screen.
        val activity = Robolectric.buildActivity(
            CreateCanvasActivity::class.java,
            Intent(context, CreateCanvasActivity::class.java).putExtra("INTENT_POS_KEY", 1)
        ).setup().visible().get()
        // Runs the work posted while the activity started, such as the fragment's first data load.
        shadowOf(Looper.getMainLooper()).idle()

        val sizeList = activity.supportFragmentManager.fragments
            .filterIsInstance<PhotoCanvasSizeFragment<*>>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycleView)
        sizeList.layOut()
        // The tapped preset is read before the click so the result can be compared with it.
        val tapped = (sizeList.adapter as CanvasSizeListAdapter).data[0]
        sizeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirm is the title bar's right text view.
        activity.findViewById<PickerTitleBarView>(R.id.picker_title).getRightTextView().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Exactly one path comes back, built by CanvasPathHelper from the tapped preset.
        assertEquals(listOf(CanvasPathHelper.buildPath(tapped)), picked)
        // getCanvasSize reads width and height back out of that path, so the round trip must keep
        // the preset's real units.
        val size = CanvasPathHelper.getCanvasSize(picked!![0])
        assertTrue(size[0] >= 100 && size[1] >= 100)
        assertEquals(listOf(tapped.unitRealWidth, tapped.unitRealHeight), size.toList())
    }

    @Test
    fun aPresetCanvasPickedOnTheMarkRoutesPageOpensTheEditorOnABlankPageOfThatSize() {
        // Uses the same agreement as the first test, but through the application's context.
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // the page's album tab may read the pictures
        shadowOf(IxsatixApplication.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // A plain Activity is set up before the route is pushed. The route's started activity is
        // then taken with nextStartedActivity.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        pushNativeRoute("ttxs://mark")
        val pickerIntent = nextStartedActivity()!!
        assertEquals(CreateCanvasAndPickerActivity::class.java.name, pickerIntent.component?.className)

        val picker = Robolectric.buildActivity(CreateCanvasAndPickerActivity::class.java, pickerIntent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        // tv_canvas switches the page to its canvas view. The decor view is then laid out so that
        // the size fragment's view gets real bounds.
        picker.findViewById<View>(R.id.tv_canvas).performClick()
        picker.window.decorView.layOut()
        ShadowLooper.idleMainLooper()
        val sizeList = picker.supportFragmentManager.fragments.filterIsInstance<PhotoCanvasSizeFragment<*>>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycleView)
        sizeList.layOut()
        val tapped = (sizeList.adapter as CanvasSizeListAdapter).data[0]
        // The same first-preset tap as in CreateCanvasActivity.
        sizeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // On this page, the confirm is the picker toolbar's custom right text, not a
        // PickerTitleBarView.
        picker.findViewById<View>(R.id.pk_toolbar_custom_right_text).performClick()

        val editorIntent = nextStartedActivity()!!
        assertEquals(ImageEditorActivity::class.java.name, editorIntent.component?.className)
        // The editor is built from the exact intent the picker started, so the assertions see what
        // the picker passed on.
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, editorIntent).setup().get()
        ShadowLooper.idleMainLooper()
        val page = editor.getEditorManager()!!.currentEditor.getPainterInfo()
        // The page's painter size equals the preset's real width and height.
        assertEquals(listOf(tapped.unitRealWidth, tapped.unitRealHeight), listOf(page.width, page.height))
        // No image element on the background: the page is blank.
        assertNull(editor.getEditorManager()!!.currentEditor.getBackgroundElement()!!.imageElement)
    }

    @Test
    fun aCanvasForAPictureConfirmedAfterAnEditorWasOpenOpensTheEditorOnIt() {
        val picture = folder.png("picture.png")
        // An editor is opened first, so the route has to work while one is already open.
        openImageEditorByRoute(folder.png("page.png"))
        // the page's album tab may read the pictures
        shadowOf(IxsatixApplication.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // With setCanvas and path, the route goes to CreateCanvasActivity instead of the
        // canvas-and-picker page.
        pushNativeRoute("ttxs://mark", mapOf("setCanvas" to "1", "path" to picture))
        val canvasIntent = nextStartedActivity()!!
        assertEquals(CreateCanvasActivity::class.java.name, canvasIntent.component?.className)

        val canvas = Robolectric.buildActivity(CreateCanvasActivity::class.java, canvasIntent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        val sizeList = canvas.supportFragmentManager.fragments.filterIsInstance<PhotoCanvasSizeFragment<*>>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycleView)
        sizeList.layOut()
        // Only the first preset is tapped. Its size is not compared, because this test checks the
        // picture that is passed on.
        sizeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        canvas.findViewById<PickerTitleBarView>(R.id.picker_title).getRightTextView().performClick()

        val editorIntent = nextStartedActivity()!!
        assertEquals(ImageEditorActivity::class.java.name, editorIntent.component?.className)
        // The open model is read from the intent extra without building the editor, and
        // imageElementPaths holds only the picture.
        val model = editorIntent.getSerializableExtra("image_editor_open_model") as ImageEditorOpenModel
        assertEquals(listOf(picture), model.imageElementPaths)
    }
}
