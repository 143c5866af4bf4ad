/*
 * Holds state for its screen: three mutable flags, an int event and a general event live data,
 * plus the host contract that the editor host adds to the base one.
 */
package com.ixsatix.module.ttxs.imageedit.module.album

import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventLiveData
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventNumberIntLiveData
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel

class TemplatePhotoViewModel : PhotoEditorBasicViewModel<TemplatePhotoViewModel.EditorHost>() {
    var isLoading = false
    var isEnabled = true
    var isConfirmed = false
    val numberEvent = PhotoEventNumberIntLiveData()
    val event = PhotoEventLiveData()

    /**
     * Hosts implement these on top of the base EditorHost; getEnterImageBoxElement may return
     * null.
     */
    interface EditorHost : PhotoEditorBasicViewModel.EditorHost {

        fun getAbstractPickerControlListener(listener: ImagePickerPanelView.AlbumOperateListener)
        fun updatePhotoLayoutPosition()
        fun getEnterImageBoxElement(): ImageBoxElementModel?
    }
}
