/*
 * Copies the given element coat through the template main view model, suspending until the copy
 * call returns.
 */
package com.ixsatix.video.clip.template.view

import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.coat.element.ElementCoat

suspend fun handleMainCoat4(viewModel: EditViewModel, item: ElementCoat){
    viewModel.templateMainViewModel.copyElement(item)
}
