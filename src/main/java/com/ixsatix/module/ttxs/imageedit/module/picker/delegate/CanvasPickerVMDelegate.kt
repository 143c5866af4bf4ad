/*
 * Connects CanvasPainterViewModel to the activity through the ViewModelDelegate base and passes
 * the view model to a PickerVMDelegateHelper.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.delegate

import androidx.fragment.app.FragmentActivity
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPainterViewModel

/**
 * classDesc:
 * <P>选择块占画布比时的页面的vm-delegate<P/>
 *
 */
class CanvasPickerVMDelegate constructor(activity: FragmentActivity, viewModel: CanvasPainterViewModel) :
    ViewModelDelegate<CanvasPainterViewModel>(activity, viewModel) {

    private val pickerHelper = PickerVMDelegateHelper(viewModel)

    init {
        // Observers are set up once, when the delegate is built, using the activity passed in.
        pickerHelper.setupObservers(activity)
    }
}
