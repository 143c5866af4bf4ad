package com.ixsatix.module.ttxs.imageedit.module.picker.delegate

import androidx.fragment.app.Fragment
import com.ixsatix.foundations.framework.lifecycle.delegate.ViewModelDelegate
import com.ixsatix.module.ttxs.imageedit.module.picker.vm.CanvasPickerPainterViewModel

/**
 * Fragment 画布 Picker ViewModel 委托
 */
class FragmentCanvasPickerVMDelegate(
    fragment: Fragment,
    viewModel: CanvasPickerPainterViewModel
) : ViewModelDelegate<CanvasPickerPainterViewModel>(fragment, viewModel) {

    /**
     * The helper wraps the same view model instance that is handed to the superclass, so both work
     * on one shared state.
     */
    private val pickerHelper = PickerVMDelegateHelper(viewModel)

    init {
        // Observers are set up in the constructor, once for each delegate instance, using the
        // fragment passed in.
        pickerHelper.setupObservers(fragment)
    }
}
