package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.adapter

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The canvas size list: a size is usable only with both sides in 100..5000 px (a preset in mm at
 * its dpi too); only a usable typed-in size reaches the listener; picking a preset by name marks
 * that one alone.
 */
@RunWith(RobolectricTestRunner::class)
class PreSettingSizeListAdapterTest {

    private val customSizes = mutableListOf<Pair<Int, Int>>()
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    private val adapter = PreSettingSizeListAdapter(
        activity,
        object : BasePhotoSizeListAdapter.SizeSelectListener {
            override fun onSizeSelected(item: PainterSizeInfoBean) {}
            override fun onItemClicked(position: Int, item: PainterSizeInfoBean) {}
            override fun onCustomSizeChanged(width: Int, height: Int) {
                customSizes.add(width to height)
            }
        })

    /** The list on screen, as the size panel shows it. */
    private fun show(vararg sizes: PainterSizeInfoBean) {
        adapter.setNewData(sizes.toMutableList())
        val list = RecyclerView(activity)
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun onlySizesWithBothSidesIn100To5000AreUsable() {
        show(PainterSizeInfoBean.createPXInfo("Square", 1080f, 1080f, 0))
        assertTrue(adapter.checkSizeValid(PainterSizeInfoBean.createPXInfo("a", 99f, 800f, 0), true, true))
        assertTrue(adapter.checkSizeValid(PainterSizeInfoBean.createPXInfo("b", 800f, 5001f, 0), true, true))
        assertFalse(adapter.checkSizeValid(PainterSizeInfoBean.createPXInfo("c", 100f, 5000f, 0), true, true))
        assertFalse(adapter.checkSizeValid(PainterSizeInfoBean.createPXInfo("d", 640f, 480f, 0), false, false))
        // A4 in mm is measured in pixels at its dpi: well inside the range.
        assertFalse(adapter.checkSizeValid(PainterSizeInfoBean.createMMInfo("A4", 210f, 297f, 0).apply { dpi = 300f }, false, false))
        assertEquals(listOf(100 to 5000), customSizes)
    }

    @Test
    fun pickingAPresetByNameMarksThatOneAlone() {
        val square = PainterSizeInfoBean.createPXInfo("Square", 1080f, 1080f, 0)
        val story = PainterSizeInfoBean.createPXInfo("Story", 1080f, 1920f, 0)
        show(square, story)

        adapter.selectItem(PainterSizeInfoBean.createPXInfo("Story", 1f, 1f, 0))
        assertEquals("Story", adapter.getSelectedItem()?.name)
        assertFalse(square.isSelected)
        adapter.selectItem(square)
        assertTrue(square.isSelected)
        assertFalse(story.isSelected)
    }
}
