package com.ixsatix.module.ttxs.imageedit.picture.property.vm

import androidx.lifecycle.MutableLiveData
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel

/**
 * 图片属性面板的ViewModel
 */
class ImagePropertyViewModel : PhotoEditorBasicViewModel<PhotoEditorBasicViewModel.EditorHost>() {

    /**
     * 选中的tabLayout
     */
    val selectedPosition: MutableLiveData<Int> = MutableLiveData(-1)

}
