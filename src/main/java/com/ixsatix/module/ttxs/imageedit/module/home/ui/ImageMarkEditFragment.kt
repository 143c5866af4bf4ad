/*
 * Hosts the image edit view for one editor page, identified by mPosition, and links it to the
 * shared EditorManager. Callers must call setEditorManager and setPosition before the views are
 * built, because setupViews reads both values. Once the view is laid out, it gets its edit area
 * and is attached to the editor; the first page then posts a ready event. The view also asks a
 * cover provider for a watermark view, whose visibility starts from the first painter layout's
 * flag. Later FullscreenWatermarkEvent broadcasts change that visibility, and tearing the view
 * down asks the manager to refresh this editor.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.ui

import android.graphics.Rect
import android.view.View
import com.ixsatix.foundations.sdk.core.ObjectUtils
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditBaseFragment
import com.ixsatix.module.tools.base.videotemplate.WaterMarkView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.core.view.PainterLayout
import com.ixsatix.painter.editor.core.editor.GDImageEditView
import cover.CoverConfigFactory
import events.EditorPageReadyEvent
import events.FullscreenWatermarkEvent
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager
import org.greenrobot.eventbus.EventBus
import mvp.MvpView
import kotlin.jvm.JvmStatic
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ImageMarkEditFragment : PhotoEditBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>>(), MvpView {

    /**
     * Index of the editor shown here; it is used for manager lookups and for filtering events, and
     * the default 0 makes this page the one that posts the ready event.
     */
    private var mPosition: Int = 0
    private var mEditorManager: EditorManager? = null

    private var mEditView: GDImageEditView? = null
    /**
     * Stays null until the cover provider builds it, so watermark events that arrive earlier are
     * ignored.
     */
    private var mWaterMarkView: WaterMarkView? = null

    fun getWaterMarkView(): WaterMarkView? = mWaterMarkView

    fun setEditorManager(mEditorManager: EditorManager?) {
        this.mEditorManager = mEditorManager
    }

    fun setPosition(mPosition: Int) {
        this.mPosition = mPosition
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_photo_edit_image_mark_edit
    }

    override fun setupViews(rootView: View) {
        mEditView = rootView.findViewById(R.id.iev_image_mark_edit)
        mEditView?.apply {
            // Posting waits for layout so width and height are real; with 1080x1920 and a bottom
            // inset of 200, the edit area is Rect(0, 0, 1080, 1720).
            post {
                setInitEditAreaRect(
                    Rect(
                        0,
                        0,
                        width,
                        height - EditorDimens.bottomInset()
                    )
                )
                initImageEditView(this)

                // Only the first page reports readiness, keyed by the activity's object id so
                // listeners can tell activities apart.
                if (mPosition == 0) {
                    val key = ObjectUtils.getObjectId(theActivity)
                    EventBus.getDefault().post(EditorPageReadyEvent(key, true))
                }
            }
        }
        // 水印 callback
        mEditView?.setCallback(object : PainterLayout.CoverViewProvider() {
            override fun createCoverView(): View? {
                val ctx = context
                // Returning null gives no cover view when the fragment is detached or has no
                // manager.
                if (ctx == null || mEditorManager == null) return null
                mWaterMarkView = WaterMarkView(ctx)
                val layouts = mEditorManager?.getEditor(mPosition)?.painterInfo?.layouts
                // Only the first layout's watermark flag decides the starting visibility; an empty
                // or missing list hides the view.
                if (!layouts.isNullOrEmpty() && layouts[0].isWatermarkEnable) {
                    mWaterMarkView?.visibility = View.VISIBLE
                    mWaterMarkView?.waterMark = CoverConfigFactory.watermarkConfig()
                } else {
                    mWaterMarkView?.visibility = View.GONE
                }
                return mWaterMarkView
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base teardown so the manager can rebuild this position's editor state.
        mEditorManager?.refreshEditor(mPosition)
    }

    /**
     * 刷新水印
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshFullscreenWatermarkEvent(event: FullscreenWatermarkEvent) {
        val view = mWaterMarkView ?: return
        // Both the activity id and the position must match, so other pages and other activities
        // leave their watermarks alone.
        if (event.key == ObjectUtils.getObjectId(theActivity) && event.position == mPosition) {
            if (event.visible) {
                view.visibility = View.VISIBLE
                view.waterMark = CoverConfigFactory.watermarkConfig()
            } else {
                view.visibility = View.GONE
                // Clearing the config keeps a hidden watermark from holding stale settings.
                view.waterMark = null
            }
        }
    }

    private fun initImageEditView(editView: GDImageEditView?) {
        // Attaches only when the editor has no painter layout yet, so an existing attachment is
        // never replaced.
        if (editView != null && mEditorManager?.getEditor(mPosition)?.painterLayout == null) {
            mEditorManager?.attachLayoutView(mPosition, editView)
        }
    }

    companion object {
        /**
         * Takes no arguments, so the manager and position still have to be set on the returned
         * instance.
         */
        @JvmStatic
        fun newInstance() = ImageMarkEditFragment()
    }
}
