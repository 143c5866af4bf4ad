/*
 * Keeps undo and redo history of zoom coats in two stacks and publishes both sizes through
 * LiveData. New records go through pushZoom, which caps the history and drops any redo entries.
 * Undo and redo move one entry between the stacks and pass the coat that becomes current to
 * zoomViewModel.updateCoat. A null entry stands for no coat being present.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import java.util.Stack

class ZoomHistoryViewModel(private val editViewModel: EditViewModel) {
    private val maxSize = 30
    private val undoStack = Stack<ZoomCoat?>()
    private val redoStack = Stack<ZoomCoat?>()

    private val undoStackSizeObservable: MutableLiveData<Int> by lazy { MutableLiveData<Int>().also { it.value = undoStack.size } }
    private val redoStackSizeObservable: MutableLiveData<Int> by lazy { MutableLiveData<Int>().also { it.value = redoStack.size } }

    val undoStackSize get() = undoStackSizeObservable
    val redoStackSize get() = redoStackSizeObservable

    fun clear() {
        undoStack.clear()
        redoStack.clear()
        notifySizeChanged()
    }

    fun undo() {
        // The bottom entry is the baseline state, so undo stops with one entry left and never pops
        // it.
        if (undoStack.size <= 1) return
        val zoomCoat = undoStack.pop()
        redoStack.push(zoomCoat)
        if (undoStack.isEmpty()) {
            editViewModel.zoomViewModel.updateCoat(null, true)
        } else {
            val previous = undoStack.peek()
            editViewModel.zoomViewModel.updateCoat(previous?.withPath(previous.getUuid()), true)
        }
        notifySizeChanged()
    }

    fun redo() {
        if (redoStack.isEmpty()) return
        val zoomCoat = redoStack.pop()
        undoStack.push(zoomCoat)
        editViewModel.zoomViewModel.updateCoat(zoomCoat?.withPath(zoomCoat.getUuid()), true)
        notifySizeChanged()
    }

    fun notifySizeChanged() {
        // Every stack change calls this so observers see both counts, and setting LiveData.value
        // requires the main thread.
        undoStackSize.value = undoStack.size
        redoStackSize.value = redoStack.size
    }

    fun recordZoomIfPresent() {
        if (editViewModel.zoomViewModel.getCurrentCoat() != null) {
            recordCurrentZoom()
        }
    }

    fun pushZoom(zoomCoat: ZoomCoat?) {
        undoStack.push(zoomCoat?.withPath(zoomCoat.getUuid()))
        // 最多保存30个撤销记录
        if (undoStack.size > maxSize + 1) {
            undoStack.removeAt(0)
        }
        // A new record makes the redo history invalid.
        redoStack.clear()
        notifySizeChanged()
    }

    fun recordCurrentZoom() {
        val zoomCoat = editViewModel.zoomViewModel.getCurrentCoat()
        pushZoom(zoomCoat?.withPath(zoomCoat.getUuid()))
    }
}
