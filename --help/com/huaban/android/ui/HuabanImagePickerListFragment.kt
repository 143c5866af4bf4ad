package com.huaban.android.ui

import app.picker.selection.PickerManager
import app.picker.selection.VideoSelector
import com.ixsatix.module.imagepicker.module.picker.ui.ImagePickerListFragment
import com.ixsatix.module.imagepicker.picker.PickerViews

class HuabanImagePickerListFragment : ImagePickerListFragment() {

    /**
     * Visits from this picker are never treated as coming from the canvas.
     */
    override fun onVisitClickIsFromCanvas(): Boolean {
        return false
    }

    companion object {
        @JvmStatic
        fun newInstance(pickerListener: ImagePickerListFragment.PickerListener?, pickerViews: PickerViews?): ImagePickerListFragment {
            // Wires the listener, views, the shared VideoSelector instance and the image config
            // before returning.
            val listFragment = HuabanImagePickerListFragment()
            listFragment.mOwnerImagePickerListener = pickerListener
            listFragment.viewBinding = pickerViews
            listFragment.isCanvasPicker = false
            listFragment.selectionManager = VideoSelector.getInstance()
            listFragment.mPickerConfig = PickerManager.getInstance().imageConfig
            return listFragment
        }
    }
}
