/*
 * Drives a Robolectric-built ImageEditorActivity on a generated PNG and checks, through its
 * EditorManager, which property fragment is current after selections, panel calls, taps and back
 * presses. Each test opens its own editor, through the local openEditor helper or the shared
 * openImageEditorByRoute. It then follows each editor call with an idle of the main looper,
 * because fragment transactions and selection changes land on that looper. The manager's
 * currentFragment is the state every test reads, and null stands for no open panel.
 */
package com.ixsatix.module.ttxs.imageedit.editor

import android.content.Intent
import android.graphics.Bitmap
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.background.property.BackgroundPropertyFragment
import com.ixsatix.module.ttxs.imageedit.common.module.property.layer.ElementLayerPropertyFragment
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.sticker.property.StickerPropertyMenuFragment
import com.ixsatix.module.ttxs.imageedit.tap
import com.ixsatix.module.ttxs.imageedit.tapOnPage
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.shadow.ImageEditorOpenModel
import com.ixsatix.painter.editor.element.background.BackgroundElementModel
import com.ixsatix.painter.editor.model.StickElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * The editor opened on a picture shows its panels over the page through its EditorManager: the
 * background's property panel when the background is selected, then the panels its tabs open; a tapped element's
 * property bar, which a tap beside the page closes.
 */
@RunWith(RobolectricTestRunner::class)
class EditorManagerTest {

    /**
     * TemporaryFolder gives each test a fresh directory, deleted after it, for the PNG that
     * folder.png writes in the sticker test.
     */
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Returns an activity already through create, start and resume, with its page loaded from a
     * 200 by 100 picture. The privacy agreement is saved before the activity is built, and the
     * picture is written before the intent names it, so the file exists when the editor reads the
     * path.
     */
    private fun openEditor(): ImageEditorActivity {
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        val file = File.createTempFile("page", ".png")
        // A blank ARGB_8888 bitmap compressed to PNG at quality 100; use closes the stream, so the
        // file is complete before its path is passed on.
        file.outputStream().use { Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The open model carries a single path under the extra key image_editor_open_model, so the
        // editor opens one page on this picture.
        val intent = Intent(IxsatixApplication.getContext(), ImageEditorActivity::class.java)
            .putExtra("image_editor_open_model", ImageEditorOpenModel(imagePathsList = arrayListOf(file.path)))
        val activity = Robolectric.buildActivity(ImageEditorActivity::class.java, intent).setup().get()
        // Posted work, such as loading the picture, runs only when the paused main looper is
        // idled; without this the page may not be ready for the first assertion.
        ShadowLooper.idleMainLooper()
        return activity
    }

    @Test
    fun theSelectedBackgroundGetsItsPanelAndItsTabsOpenTheirs() {
        val activity = openEditor()
        val manager = activity.editorManager
        // assertNotNull fails with a readable message if no manager exists; the !! on the next
        // line then only narrows the type.
        assertNotNull(manager)
        manager!!
        // Checks that the picture reached the page as the background's image element before
        // anything is selected.
        assertTrue(manager.currentEditor.getBackgroundElement()?.imageElement != null)

        // Selecting the background sets selectedElement and opens its property fragment; the idle
        // lets that transaction commit before the checks.
        manager.selectBackgroundElement()
        ShadowLooper.idleMainLooper()
        assertTrue(manager.selectedElement is BackgroundElementModel)
        assertTrue(manager.currentFragment is BackgroundPropertyFragment)

        manager.showNudgePanel()
        ShadowLooper.idleMainLooper()
        assertTrue(manager.isNudgeShown())
        // assertSame ties the manager's currentFragment to what the fragment manager really holds
        // in the sub-function container.
        assertSame(manager.currentFragment, activity.supportFragmentManager.findFragmentById(R.id.fl_image_editor_sub_function))

        // The layer panel replaces the nudge panel, so isNudgeShown turns false while
        // currentFragment becomes the layer fragment.
        manager.showLayerPanel()
        ShadowLooper.idleMainLooper()
        assertTrue(manager.currentFragment is ElementLayerPropertyFragment)
        assertTrue(!manager.isNudgeShown())
    }

    /** A tap on a sticker on the page opens its property bar; a tap beside the page closes the bar again. */
    @Test
    fun aTapBesideThePageClosesTheTappedElementsPropertyBar() {
        val activity = openImageEditorByRoute(folder.png("page.png"))
        val manager = activity.getEditorManager()!!
        // A 20 by 10 sticker gives tapOnPage a target of known size, and the tap reaches the
        // sticker through the same touch path a user's would.
        val sticker = StickElementModel().apply { width = 20f; height = 10f }
        manager.currentEditor.addElement(sticker)
        activity.tapOnPage(sticker)
        assertTrue(manager.currentFragment is StickerPropertyMenuFragment)

        val layout = manager.currentEditor.painterLayout!!
        // x is the layout's centre and y lies halfway between the page rectangle's bottom and the
        // layout's bottom, so the tap lands beside the page but inside the view. For example, a
        // page bottom of 600 in a 1000-high layout puts the tap at y 800.
        layout.tap(layout.width / 2f, (layout.layoutContainerMatrixRectF.bottom + layout.height) / 2)
        // The bar closes asynchronously, so waitUntil polls until currentFragment is null before
        // the assertion.
        waitUntil { manager.currentFragment == null }
        assertNull(manager.currentFragment)
    }

    @Test
    fun backClosesTheOpenPanelAndTheNextBackLeavesTheEditor() {
        val activity = openEditor()
        val manager = activity.editorManager!!
        manager.selectBackgroundElement()
        ShadowLooper.idleMainLooper()
        assertNotNull(manager.currentFragment)

        // The open panel takes the first back press and closes, leaving currentFragment null while
        // the activity stays.
        activity.onBackPressed()
        ShadowLooper.idleMainLooper()
        assertNull(manager.currentFragment)
        // With no panel left, back reaches the activity; no idle is needed before the check
        // because isFinishing is already true once finish() has been called.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
