/*
 * Lays screenshots of the title bar, the edit image, the editor toolbar and the function menu over
 * the editor, so the screen appears frozen while the editor changes underneath. initView must run
 * first, because every other method reads the lateinit cover view. updateCoverBitmaps captures the
 * images and shows the cover. View model events then either just hide the cover or, after a post,
 * also clear its images and hide it.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.size

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.ttxs.imageedit.common.base.vm.ImageEditorViewModel
import com.ixsatix.module.ttxs.imageedit.module.home.widget.PhotoEditCoverView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityImageEditorBinding
import com.ixsatix.painter.editor.core.editor.GDImageEditView
import com.ixsatix.painter.core.view.ViewScreenshot

/**
 * 编辑器覆盖蒙层
 */
class PainterEditorCoverUIDelegate(activity: FragmentActivity?, mViewModel: ImageEditorViewModel) :
    PhotoUIViewBindingDelegate<ActivityImageEditorBinding, ImageEditorViewModel>(activity, mViewModel) {
    /**
     * Reading this before initView has assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var mCoverView: PhotoEditCoverView

    override fun bindViewModel() {
        super.bindViewModel()
        // coverHideEvent only hides the cover and keeps its bitmaps; coverAllHideEvent also drops
        // them.
        getViewModel().coverHideEvent.observe(this.getTheActivity()) {
            hideCover()
        }
        getViewModel().coverAllHideEvent.observe(this.getTheActivity()) {
            clearCoverLater()
        }

    }

    override fun initView() {
        super.initView()
        mCoverView = findViewById(R.id.pcv_cover_view)
    }

    fun setEditorBitmap(bitmap: Bitmap?) {
        mCoverView.editorCover.setImageBitmap(bitmap)
    }

    fun showEditorCover(editorBitmap: Bitmap) {
        setEditorBitmap(editorBitmap)
        mCoverView.visibility = View.VISIBLE
    }

    fun getEditImageView(): GDImageEditView? {
        return getViewModel().getGDEditor()?.getPainterLayout() as GDImageEditView?
    }

    /**
     * 清理掉蒙层
     */
    fun clearCoverLater() {
        // Posting defers the clearing to the view's message queue instead of running it during the
        // event callback.
        mCoverView.post(this::clearCoverImages);
    }

    /**
     * Drops all four image references, which hideCover leaves in place.
     */
    private fun clearCoverImages() {
        mCoverView.topBarCover.setImageBitmap(null)
        mCoverView.editorCover.setImageBitmap(null)
        mCoverView.bottomCover2.setImageBitmap(null)
        mCoverView.bottomCover.setImageBitmap(null)
        mCoverView.visibility = View.GONE
    }

    private fun hideCover() {
        mCoverView.visibility = View.GONE
    }

    /**
     * 编辑器显示编辑的图片快照
     */
    fun updateCoverBitmaps() {
        // If the view model is not ready, the title bar is captured over a black background;
        // otherwise the plain capture is used.
        val topBitmap = when (getViewModel().isReady()) {
            true -> ViewScreenshot.capture(getBinding().titleBarLayout, false, true)
            false -> ViewScreenshot.captureWithBackground(getBinding().titleBarLayout, Color.BLACK)
        }
        // Null when the view model has no GD editor.
        val editImageBitmap = getEditImageView()?.viewScreen
        val topEditorBitmap = ViewScreenshot.capture(getBinding().editorToolbar, false, true)
        val bottomImageBitmap = ViewScreenshot.capture(getBinding().functionMenuLayout, false, true)
        // The cover is shown only if the edit image screenshot exists; otherwise the three bar
        // captures are discarded and the cover stays as it was.
        editImageBitmap?.let { showCoverBitmaps(topBitmap, it, topEditorBitmap, bottomImageBitmap) }
    }

    /**
     * The editor toolbar shot goes to bottomCover2 and the function menu shot to bottomCover,
     * following the argument order in updateCoverBitmaps.
     */
    private fun showCoverBitmaps(topBitmap: Bitmap?, editorBitmap: Bitmap?, bottomBitmap2: Bitmap?, bottomBitmap: Bitmap?) {
        setEditorBitmap(editorBitmap)
        mCoverView.topBarCover.setImageBitmap(topBitmap)
        mCoverView.bottomCover2.setImageBitmap(bottomBitmap2)
        mCoverView.bottomCover.setImageBitmap(bottomBitmap)
        mCoverView.visibility = View.VISIBLE
    }
}
