package com.ixsatix.module.ttxs.imageedit.module.home.delegate.approval

import android.graphics.Bitmap
import androidx.annotation.StringRes
import com.ixsatix.module.ttxs.imageedit.module.crop.element.ImageElementCropListener
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.ImageEditorManagerUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.MarkTabUIDelegate
import com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay.ImageEditorPayVMDelegate

/**
 * What the editor screen (BaseImageEditorUIActivity) answers for its delegates and the panels it
 * hosts: the editors, the tab bar, busy state, the cover over the editor, and element crops.
 */
interface EditorUiCallback : MarkTabUIDelegate.MarkTabViewModel,
    ImageEditorManagerUIDelegate.BreathAnimCallback,
    ImageEditorPayVMDelegate.PainterInfoExportListener, ImageElementCropListener {

    /** True while an operation runs: undo/redo and template repeats wait for it. */
    val isBusy: Boolean

    fun showEditorCover(bitmap: Bitmap)

    fun showToast(@StringRes resId: Int)
}
