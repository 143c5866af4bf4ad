package com.ixsatix.module.ttxs.imageedit.module.picker.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.picker.selection.PickerManager
import app.common.storage.KeyValueStore
import canvas.CanvasPathHelper
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.module.imagepicker.view.PickerTitleBarView
import com.ixsatix.module.ttxs.imageedit.model.manager.PhotoEditPainterSizeCacheManager
import com.ixsatix.module.ttxs.imageedit.module.picker.adapter.CanvasSizeListAdapter
import com.ixsatix.module.ttxs.photoedit.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import picker.ImagePicker

/**
 * The create-canvas page on its canvas tab: a preset size tapped in the list and confirmed goes to the
 * caller's pick listener as a blank canvas of that size.
 */
@RunWith(RobolectricTestRunner::class)
class CreateCanvasActivityTest {

    /** The presets are the app's own: no size list kept from the server by an earlier run. */
    @Before
    @After
    fun clearKeptSizes() {
        KeyValueStore.get(PhotoEditPainterSizeCacheManager.SP_NAME).removeSync(PhotoEditPainterSizeCacheManager.SP_KEY_NAME)
    }

    @Test
    fun aPresetSizeTappedAndConfirmedIsPickedAsABlankCanvasOfThatSize() {
        val context = RuntimeEnvironment.getApplication()
        PrivacyPolicyHelper.saveAgreement(context)
        var picked: List<String>? = null
        PickerManager.getInstance().setImageConfig(
            ImagePicker.createConfig(context, "").setSelectListener { _, paths -> picked = paths }
        )
        val activity = Robolectric.buildActivity(
            CreateCanvasActivity::class.java,
            Intent(context, CreateCanvasActivity::class.java).putExtra("INTENT_POS_KEY", 1)
        ).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        val sizeList = activity.supportFragmentManager.fragments
            .filterIsInstance<PhotoCanvasSizeFragment<*>>().single()
            .requireView().findViewById<RecyclerView>(R.id.recycleView)
        sizeList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        sizeList.layout(0, 0, 1080, 1920)
        val tapped = (sizeList.adapter as CanvasSizeListAdapter).data[0]
        sizeList.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        activity.findViewById<PickerTitleBarView>(R.id.picker_title).getRightTextView().performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(listOf(CanvasPathHelper.buildPath(tapped)), picked)
        val size = CanvasPathHelper.getCanvasSize(picked!![0])
        assertTrue(size[0] >= 100 && size[1] >= 100)
        assertEquals(listOf(tapped.unitRealWidth, tapped.unitRealHeight), size.toList())
    }
}
