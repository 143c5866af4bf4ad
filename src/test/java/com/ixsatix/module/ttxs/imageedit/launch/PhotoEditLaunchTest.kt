/*
 * Pushes native routes as the Dart side would and follows the intents they start into
 * Robolectric-built activities, checking the editor each one opens. Most tests copy
 * IxsatixActivity.activityStack, clear it, push the route and read the next started intent. The
 * finally block puts the screens back even when the push throws. The started intent is then built
 * into its own activity, and the editor's pages are read through getEditorManager.
 */
package com.ixsatix.module.ttxs.imageedit.launch

import android.app.Activity
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.activity.IxsatixActivity
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import com.ixsatix.module.ttx.photomatting.R
import org.robolectric.Shadows.shadowOf
import app.picker.selection.PickerManager
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.nextStartedActivity
import router.pushNativeRoute
import android.Manifest
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.imagepicker.view.PickerTitleBarView
import com.ixsatix.module.ttxs.imageedit.module.picker.ui.CreateCanvasActivity
import com.ixsatix.module.ttxs.imageedit.module.picker.ui.PhotoCanvasSizeFragment
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Rule
import org.junit.rules.TemporaryFolder
import org.robolectric.shadows.ShadowLooper
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial

/**
 * The editor's routes, registered by PhotoEditLaunch from the app's start list, open the image editor.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditLaunchTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theImageBoxRouteOpensTheEditorOnThePicture() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val picture = folder.png("cat.png")
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        // The editor opens from the newest open screen of the app; screens other tests left open are set aside.
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()

        val started = try {
            // As Dart pushes it.
            pushNativeRoute("ttxs://mark/imageBox", mapOf("imageUrl" to picture, "from" to "search"))
            nextStartedActivity()
        } finally {
            // Puts the set-aside screens back in their old order, whether or not the push
            // succeeded.
            IxsatixActivity.activityStack.addAll(openScreens)
        }
        assertNotNull(started)
        // The intent carries only a component, so the started screen is identified by class name.
        assertEquals(ImageEditorActivity::class.java.name, started!!.component?.className)
        // The open model is read back under the same extra key the editor reads it from.
        val model = started.getSerializableExtra("image_editor_open_model") as ImageEditorOpenModel
        // The picture comes in as the cut-out to edit, in the mark editor, and keeps where the user came from.
        assertEquals(picture, model.autoMattingResult?.mattingResultPath)
        assertEquals("image_mark", model.editorType)
        assertEquals("search", model.editFrom)
        // The editor opens one page holding the picture.
        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, started).setup().get()
        // Idling lets the page load from the model before the pages are counted.
        ShadowLooper.idleMainLooper()
        val page = editor.getEditorManager()!!.currentEditor
        assertEquals(1, editor.getEditorManager()!!.getEditorCount())
        assertEquals(picture, page.getBackgroundElement()!!.imageElement!!.url)
    }

    /** /mark?setCanvas=1&path= opens the create-canvas page: the canvas picked there opens the editor with the picture on it. */
    @Test
    fun theSetCanvasRoutePutsThePictureOnTheCanvasPickedForIt() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val picture = folder.png("dog.png")
        // the page's album tab may read the pictures
        shadowOf(IxsatixApplication.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Unlike the other route pushes, this one runs with the screen stack left as it is.
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        pushNativeRoute("ttxs://mark", mapOf("setCanvas" to "1", "path" to picture))
        // The first started intent must be the create-canvas page, which is then driven to visible
        // so its views exist.
        val canvasIntent = nextStartedActivity()!!
        assertEquals(CreateCanvasActivity::class.java.name, canvasIntent.component?.className)
        val canvasPage = Robolectric.buildActivity(CreateCanvasActivity::class.java, canvasIntent).setup().visible().get()
        ShadowLooper.idleMainLooper()
        // single() demands exactly one size fragment on the page.
        val sizeList = canvasPage.supportFragmentManager.fragments.filterIsInstance<PhotoCanvasSizeFragment<*>>().single()
            .requireView().findViewById<RecyclerView>(com.ixsatix.module.ttxs.photoedit.R.id.recycleView)
        // Measuring and laying out the list at 1080 by 1920 binds its view holders, so position 0
        // has a view to click.
        sizeList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        sizeList.layout(0, 0, 1080, 1920)
        // Clicks the first preset size.
        sizeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper()
        // The stack is cleared only around the confirm click, where the editor's start is read.
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()
        val editorIntent = try {
            // The title bar's right text confirms the picked canvas and starts the editor.
            canvasPage.findViewById<PickerTitleBarView>(com.ixsatix.module.ttxs.photoedit.R.id.picker_title).getRightTextView().performClick()
            nextStartedActivity()!!
        } finally {
            IxsatixActivity.activityStack.addAll(openScreens)
        }

        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, editorIntent).setup().visible().get()
        // The manager appears asynchronously, so the test polls for it before reading the page.
        waitUntil { editor.getEditorManager() != null }
        // The filter drops the background's picture, and single() then demands that exactly one
        // other picture is on the page.
        val image = editor.getEditorManager()!!.currentEditor.getAllElements(true).filterIsInstance<ImageBoxElementModel>()
            .single { !it.isBackgroundImage }
        assertEquals(picture, image.url)
    }

    /** /templateEditor/image opens the template editor on the template's layouts, a page each as the content model lays them. */
    @Test
    fun theTemplateRouteOpensAPageForEachLayout() {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // Keeps template 8801 with two 600 by 800 layouts, which the test expects back as two
        // pages.
        folder.keepStoreMaterial(8801, "template", """{"layouts":[{"width":600,"height":800},{"width":600,"height":800}]}""")
        val home = Robolectric.buildActivity(Activity::class.java).setup().get()
        val openScreens = ArrayList(IxsatixActivity.activityStack)
        IxsatixActivity.activityStack.clear()
        val started = try {
            pushNativeRoute("ttxs://templateEditor/image", mapOf("templateId" to "8801"))
            nextStartedActivity()
        } finally {
            IxsatixActivity.activityStack.addAll(openScreens)
        }
        assertEquals(ImageEditorActivity::class.java.name, started!!.component?.className)

        val editor = Robolectric.buildActivity(ImageEditorActivity::class.java, started).setup().visible().get()
        // allPainterInfos fills asynchronously; the ?. calls keep the wait false while the manager
        // or the list is missing.
        waitUntil { editor.getEditorManager()?.allPainterInfos?.isNotEmpty() == true }
        // Each painter info holds one page's width and height, compared in layout order.
        assertEquals(listOf(600 to 800, 600 to 800), editor.getEditorManager()!!.allPainterInfos.map { it.width to it.height })
    }

    /** A "mark/" path that no route names goes to the photo-edit bridge, which opens the tool its type names. */
    @Test
    fun theMattingRouteOpensTheMattingPicker() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Clears intents that earlier tests left queued, so the next one read belongs to this
        // route.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()

        pushNativeRoute("ttxs://mark/matting", emptyMap())

        val started = nextStartedActivity()
        assertEquals(ImagePickerActivity::class.java.name, started?.component?.className)
        // The picker's title is read from PickerManager's shared config and compared with the
        // matting picker title resource.
        assertEquals(activity.getString(R.string.matting_image_picker_title), PickerManager.getInstance().imageConfig.title)
    }
}
