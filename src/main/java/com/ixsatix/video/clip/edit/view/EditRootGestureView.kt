package com.ixsatix.video.clip.edit.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * The editor screen's root under its views: a tap that no view above takes, while no panel is open,
 * clears the chosen element (as a tap on the empty track area does).
 */
class EditRootGestureView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    fun bind(viewModel: EditViewModel, fragmentManager: FragmentManager) {
        setOnClickListener {
            if (fragmentManager.fragments.isEmpty()) {
                viewModel.currentElement = null
            }
        }
    }
}
