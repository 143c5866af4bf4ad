/*
 * Adapts an ImageEditorViewModel to a plain () -> CoroutineScope, so code that takes a scope
 * supplier gets its viewModelScope.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import androidx.lifecycle.viewModelScope
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import kotlinx.coroutines.CoroutineScope

class ViewModelScopeProvider(
    private val viewModel: ImageEditorViewModel,
) : () -> CoroutineScope {

    /**
     * Reads the scope on each call instead of caching it.
     */
    override fun invoke(): CoroutineScope = viewModel.viewModelScope
}
