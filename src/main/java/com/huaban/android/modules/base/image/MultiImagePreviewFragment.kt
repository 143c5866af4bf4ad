/*
 * The caller fills images and selectedImages before the view is created, and onViewCreated wires
 * everything from them. The pager makes one PreviewImageFragment per image, and each page change
 * sets the index label and the tick from selectedImages. A tick click edits selectedImages,
 * updates the commit count and posts a sticky ImagePreviewStateEvent. "Done" puts the selection
 * into the activity's result as JSON and finishes the activity.
 */
package com.huaban.android.modules.base.image

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.Gson
import com.huaban.android.R
import com.huaban.android.events.ImagePreviewStateEvent
import me.nereo.multi_image_selector.bean.Image
import org.greenrobot.eventbus.EventBus

/**
 * Pages through the picked images one at a time. The tick takes the shown image in or out of
 * selectedImages; "done" hands the selection back with the "commit" action.
 */
class MultiImagePreviewFragment : Fragment(R.layout.fragment_multi_image_preview) {
    /**
     * The pager adapter reads its size and each page's image from this list, so it must be filled
     * before onViewCreated.
     */
    val images = ArrayList<Image>()
    val selectedImages = ArrayList<Image>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = view.findViewById<ViewPager2>(R.id.preview_pager)
        val index = view.findViewById<TextView>(R.id.preview_index)
        val check = view.findViewById<CheckBox>(R.id.preview_check)
        val commit = view.findViewById<TextView>(R.id.preview_commit)
        val bars = listOf(view.findViewById<View>(R.id.preview_top_bar), view.findViewById<View>(R.id.preview_bottom_bar))

        pager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = images.size

            // Each page gets the image at its position and a callback that flips both bars
            // together.
            override fun createFragment(position: Int) = PreviewImageFragment().apply {
                image = images[position]
                // A tap on the image hides the bars, the next shows them again.
                clearScreenCall = {
                    val visibility = if (bars[0].visibility == View.VISIBLE) View.GONE else View.VISIBLE
                    bars.forEach { it.visibility = visibility }
                }
            }
        }
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Shown 1-based: page 0 of 5 images gives 1 and 5 to the preview_index format.
                index.text = getString(R.string.preview_index, position + 1, images.size)
                check.isChecked = selectedImages.contains(images[position])
            }
        })
        check.setOnClickListener {
            // With no image at the current page, e.g. an empty list, the click changes nothing.
            val image = images.getOrNull(pager.currentItem) ?: return@setOnClickListener
            // A CheckBox has already flipped isChecked when its click listener runs, so this is
            // the new state.
            if (check.isChecked) {
                // The contains check keeps an image from entering the selection twice.
                if (!selectedImages.contains(image)) selectedImages.add(image)
            } else {
                selectedImages.remove(image)
            }
            commit.text = getString(R.string.preview_commit, selectedImages.size)
            // Posted sticky, so a subscriber that registers later still receives the last change.
            EventBus.getDefault().postSticky(ImagePreviewStateEvent(image, check.isChecked))
        }
        // The label is set once here, because the tick listener updates it only on clicks.
        commit.text = getString(R.string.preview_commit, selectedImages.size)
        commit.setOnClickListener {
            val activity = activity ?: return@setOnClickListener
            activity.setResult(Activity.RESULT_OK, Intent().apply {
                // The selection travels to the caller as a Gson JSON string.
                putExtra("selected_images", Gson().toJson(selectedImages))
                putExtra("action", "commit")
            })
            activity.finish()
        }
    }
}
