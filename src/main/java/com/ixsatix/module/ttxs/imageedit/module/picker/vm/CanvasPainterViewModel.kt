/*
 * Holds LiveData events that the canvas screen and the image picker share, plus a picker config
 * taken from the picker manager singleton when the ViewModel is built. One side posts to these
 * fields and the other side observes them. Each MutableLiveData starts with a null value, so an
 * observer that subscribes before anything is posted first receives null and must ignore it.
 */
package com.ixsatix.module.ttxs.imageedit.module.picker.vm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixsatix.module.imagepicker.data.MediaFile
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoEventLiveData
import com.ixsatix.module.ttxs.imageedit.model.bean.PainterSizeInfoBean
import app.picker.selection.PickerManager as ImageLoaderManager
import app.picker.selection.PickerConfig

/**
 * des: 画板与选图VM共享事件
 */
open class CanvasPainterViewModel : ViewModel() {
    /**
     * Read once at construction. getPainter returns this same instance on every call, and
     * subclasses may override getPainter to return a different config.
     */
    private var painter = ImageLoaderManager.getInstance().getImageConfig()

    /**
     * 获取画板
     */
    open fun getPainter(): PickerConfig = painter

    /**
     * 选择器中删图事件
     */
    var pickerDelSelectEvent: MutableLiveData<String?> = MutableLiveData(null)

    /**
     * 标记当前选择画板事件
     */
    var markCanvasBtnEvent: PhotoEventLiveData = PhotoEventLiveData()

    /**
     * 新增预设尺寸画板的选择事件
     */
    var addPreSizeFormImageSelectEvent: MutableLiveData<MediaFile?> = MutableLiveData(null)

    /**
     * 删除预设尺寸画板的选择事件
     */
    var delPreSizeFormImageSelectEvent: MutableLiveData<MediaFile?> = MutableLiveData(null)

    /*
    ** 画板信息修改
     */
    val painterSizeInfoEvent: MutableLiveData<PainterSizeInfoBean?> = MutableLiveData(null)
}
