package com.huaban.android.ui

import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.imagepicker.data.MediaFile
import app.picker.selection.MediaSelectionManager
import app.picker.selection.PickerConfig

/**
 * 本地图片选择器 - 选中状态管理控制器
 *
 * 封装 MediaSelectionManager 的恢复和选中切换逻辑。
 */
class PickerSelectionController(
    private val pickerConfig: PickerConfig,
    private val selectionManager: MediaSelectionManager
) {

    fun getSelectionManager(): MediaSelectionManager = selectionManager

    /**
     * 从 pickerConfig 恢复已选中状态
     */
    fun restoreSelection() {
        val selectedItems = pickerConfig.selectedItems
        // Cleared first so repeated restores do not accumulate paths.
        selectionManager.clear()
        selectionManager.setMaxCount(pickerConfig.spanCount)
        if (!selectedItems.isNullOrEmpty()) {
            selectionManager.addPaths(selectedItems.map { it.toString() })
        }
    }

    /**
     * isGif 为 true 时添加尚未选中的路径，否则移除该路径；始终返回 true
     */
    fun toggleSelection(
        activity: FragmentActivity,
        path: String,
        mediaFile: MediaFile,
        isGif: Boolean,
        imageGridAdapter: Boolean
    ): Boolean {
        if (isGif) {
            // The check keeps a path from being added twice.
            if (!selectionManager.isSelected(path)) {
                selectionManager.addPath(path)
            }
        } else {
            selectionManager.remove(path)
        }
        return true
    }

    /**
     * 取消选中指定路径，返回 UI 需要刷新的路径
     */
    fun selectPath(path: String): String {
        // Removing a path that is not selected leaves the selection unchanged; the path is
        // returned as given.
        selectionManager.remove(path)
        return path
    }
}
