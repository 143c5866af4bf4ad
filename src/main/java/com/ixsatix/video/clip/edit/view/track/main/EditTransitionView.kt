/*
 * Overlays one transition button between each pair of neighbouring main-track elements and keeps
 * the buttons in sync with the edit view model. Observers registered in bind() feed the element
 * list, the scale and the current element into setters that call rebuildChildren(). That method
 * sets the child count to the element count minus one, then positions, hides and marks each
 * button. Click listeners are attached again after each element update. Visibility follows
 * whichever of the editing, recording or current-element observers fired last.
 */
package com.ixsatix.video.clip.edit.view.track.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer

import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.durationToFrameCount
import com.ixsatix.video.clip.edit.coat.element.capability.TransitionCapable
import com.ixsatix.video.clip.edit.view.panel.transition.EditTransitionFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat

class EditTransitionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Zoom used to turn times into pixel margins. It changes only through setScale().
     */
    private var scale = 1f
    var elements: List<ElementCoat> = emptyList()
        set(value) {
            field = value

            rebuildChildren()
        }
    /**
     * Buttons show only while no element is current. While hidden, they are not rebuilt until the
     * view becomes visible again.
     */
    var currentElement: ElementCoat? = null
        set(value) {
            field = value
            visibility = if (value == null) VISIBLE else GONE
            if (visibility == VISIBLE) {
                rebuildChildren()
            }
        }

    @SuppressLint("InflateParams")
    private fun rebuildChildren() = elements.run {
        val currentElement = currentElement
        val childCount = childCount
        // Buttons sit between neighbours, so n elements need n-1 buttons. One element or none
        // clears them all.
        val newHintCount = size - 1
        when {
            newHintCount <= 0 -> {
                removeAllViews()
                return@run
            }
            newHintCount < childCount -> {
                // Drops childCount-newHintCount children so the count matches newHintCount.
                removeViews(newHintCount - 1, childCount - newHintCount)
            }
            newHintCount > childCount -> {
                for (i in childCount until newHintCount) {
                    val hint = ImageView(getContext())
                    hint.setImageResource(R.drawable.sel_translation)
                    addView(hint, DensityUtils.dp(22), DensityUtils.dp(22))
                }
            }
        }
        for (i in 0 until getChildCount()) {
            val hint = getChildAt(i)
            // Button i is centred on the gap between element i's end and element i+1's start, then
            // shifted 9dp. For example, an end of 4000 and a next start of 4200 place it at the
            // pixels for 4100.
            val activity = get(i)
            (hint.layoutParams as FrameLayout.LayoutParams).leftMargin =
                durationToFrameCount(((activity.end + this@run[i + 1].start) / 2), scale) + DensityUtils.dp(9)
            // Hidden when either neighbour is current, is a shape, or lasts 1000 or less.
            hint.visibility = if (activity == currentElement || get(i + 1) == currentElement || activity is ShapeCoat || get(i + 1) is ShapeCoat || activity.duration <= 1000 || get(i + 1).duration <= 1000) GONE else VISIBLE
            // The selected state marks that element i already has an outgoing transition.
            if (activity is TransitionCapable) {
                hint.isSelected = activity.transitionOut != null
            } else {
                hint.isSelected = false
            }
        }
        requestLayout()
    }

    private fun setScale(scale: Float) {
        this.scale = scale
        rebuildChildren()
    }

    /**
     * Only the elements observer attaches click listeners, after the setter has resized the
     * children. A click clears the current element, which makes this view visible again. When
     * hosted in EditActivity, it then opens the transition panel for that gap index.
     */
    fun bind(lifecycleOwner: LifecycleOwner, viewModel: EditViewModel) {
        viewModel.mainTrackViewModel.editingModeLiveData.observe(lifecycleOwner, Observer {
            visibility = if (it) GONE else VISIBLE
        })
        viewModel.recordViewModel.recordingLiveData.observe(lifecycleOwner, Observer {
            visibility = if (it == true) GONE else VISIBLE
        })
        viewModel.scaleObservable.observe(lifecycleOwner, Observer {
            setScale(it)
        })
        viewModel.mainTrackViewModel.elementsLiveData.observe(lifecycleOwner, Observer {
            elements = it
            for (i in 0 until childCount) {
                val association = getChildAt(i)
                association.setOnClickListener {
                    viewModel.currentElement = null
                    (context as? EditActivity)?.showFragment(EditTransitionFragment.newInstance(i))
                }
            }
        })
        viewModel.currentElementObservable.observe(lifecycleOwner, Observer {
            currentElement = it
        })
    }

}
