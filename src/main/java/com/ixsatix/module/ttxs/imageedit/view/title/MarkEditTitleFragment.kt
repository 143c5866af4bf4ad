/*
 * Shows a panel listing the "more actions" items and turns a tap into a callback carrying the
 * item's MarkTabType. Callers configure it through chained setters before it is shown. setupViews
 * then reads those fields once to build the adapter and the export-size label. Taps on actions
 * disabled during an approval commit show a toast instead of a callback. Taps on three actions
 * first clear their "new" dot in ApprovalDotUtil. During the enter and exit animations the
 * fragment hands a background drawable to the host through an optional callback.
 */
package com.ixsatix.module.ttxs.imageedit.view.title

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkViewBindingBaseFragment
import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil
import com.ixsatix.module.ttxs.imageedit.view.tab.MarkTabType
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentMarkEditTitleBinding
import com.ixsatix.module.ttxs.imageedit.view.title.sub.ExportFormatUtil
import mvp.MvpView
import app.common.toast.ToastUtils

/**
 * Fields set by the chained setters are copied into the adapter in setupViews. Changing them after
 * that point does not refresh the rows.
 */
class MarkEditTitleFragment : ImageMarkViewBindingBaseFragment<ViewModel, FragmentMarkEditTitleBinding, MvpView, PhotoEditBasePresenter<MvpView>>() {
    private var adapter: MarkEditTitleAdapter? = null
    /**
     * This same list goes to the adapter and is indexed by click position, so the two stay
     * aligned.
     */
    private var mariEditTitleList: List<TitleItem>? = null
    private var isApprovalCommitStatus: Boolean = false
    private var isMultiEditors: Boolean = false

    companion object {
        fun newInstance(): MarkEditTitleFragment {
            val args = Bundle()
            val fragment = MarkEditTitleFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getPanelViewId(): Int = R.id.cl_root_view

    override fun needHideTopbar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.fragment_mark_edit_title

    /**
     * Dropping the listener ensures that a click arriving during the exit animation cannot reach
     * the caller after finish.
     */
    override fun onFinish(isFinish: Boolean) {
        super.onFinish(isFinish)
        onItemClickListener = null
    }

    private var backgroundWhenLeave: Drawable? = null
    /**
     * true means the host receives null on exit, clearing its background; false means it receives
     * a fresh semi-transparent black ColorDrawable. If this is never called, backgroundWhenLeave
     * stays null.
     */
    fun setBackgroundWhenLeave(noBackground: Boolean) {
        if (noBackground) {
            backgroundWhenLeave = null
        } else {
            backgroundWhenLeave = ColorDrawable(getAppColor(R.color.color_black_alpha_60))
        }
    }

    private var setHostFunctionViewBackgroundCall: ((Drawable?) -> Unit)? = null
    fun setHostFunctionViewBackgroundCall(call: ((Drawable?) -> Unit)?) = this.apply {
        this.setHostFunctionViewBackgroundCall = call
    }

    /**
     * Entering always dims the host, whatever setBackgroundWhenLeave chose.
     */
    override fun onEnterAnimationStart() {
        super.onEnterAnimationStart()
        setHostFunctionViewBackgroundCall?.invoke(ColorDrawable(getAppColor(R.color.color_black_alpha_60)))
    }

    override fun onExitAnimationStart() {
        super.onExitAnimationStart()
        setHostFunctionViewBackgroundCall?.invoke(backgroundWhenLeave)
    }

    fun interface ItemClickListener {
        fun onItemClick(photoTitleFragment: MarkEditTitleFragment, view: View?, type: Int)
    }

    /**
     * Must be called before the view is set up, because setupViews reads these values once to
     * build the adapter.
     */
    fun setMarkEditTitleData(isApprovalCommitStatus: Boolean, isMultiEditors: Boolean, data: List<TitleItem>): MarkEditTitleFragment {
        this.isApprovalCommitStatus = isApprovalCommitStatus
        this.isMultiEditors = isMultiEditors
        this.mariEditTitleList = data
        return this
    }

    private var onItemClickListener: ItemClickListener? = null
    fun setOnItemClickListener(onItemClickListener: ItemClickListener): MarkEditTitleFragment {
        this.onItemClickListener = onItemClickListener
        return this
    }

    /**
     * Returns null when there is no editorManager or it has no painter infos. Otherwise the size
     * comes from the first painter info only.
     */
    private fun getWorksHDExportSize(): Pair<Int, Int>? {
        val painterInfo = editorManager?.allPainterInfos?.firstOrNull()

        return if (painterInfo == null) {
            null
        } else {
            ExportFormatUtil.getExportSize(painterInfo)
        }
    }

    override fun setupViews(rootView: View) {
        super.setupViews(rootView)
        vb.llRootView.setOnClickListener {
            //用来拦截事件，防止透传到下面的控件
        }
        // The root covers the area around the content panel, so a tap outside the panel dismisses
        // it.
        rootView.setOnClickListener {
            finish()
        }
        vb.tvTitle.text = getString(R.string.mark_edit_title_dialog_more_action)
        adapter = MarkEditTitleAdapter(isApprovalCommitStatus, isMultiEditors, getWorksHDExportSize(), mariEditTitleList)
        vb.rvContent.layoutManager = LinearLayoutManager(context)
        vb.rvContent.adapter = adapter
        // position indexes mariEditTitleList directly, relying on the adapter having been built
        // from this same list.
        adapter?.setOnItemClickListener { _, view, position ->
            mariEditTitleList?.run {
                val curSelectItem = get(position)
                curSelectItem?.run {
                    // The same four types the adapter dims; the check reads the fragment's own
                    // isApprovalCommitStatus field.
                    if (isApprovalCommitStatus && (type == MarkTabType.ARROW_SHAPE || type == MarkTabType.COMMON_REPLACE || type == MarkTabType.VIDEO_VOICE || type == MarkTabType.IMAGE_ERASURE)) {
                        ToastUtils.show(activity, R.string.editor_approval_disable_tip)
                    } else {
                        // The dot flag is cleared before the callback runs, so a listener that
                        // rebuilds the UI already sees the dot as gone.
                        if (type == MarkTabType.IMAGE_ERASURE) {
                            ApprovalDotUtil.setImageErasureDotShow(false)
                        } else if (type == MarkTabType.COMMON_REPLACE) {
                            ApprovalDotUtil.setCommonReplaceDotShow(false)
                        } else if (type == MarkTabType.VIDEO_VOICE) {
                            ApprovalDotUtil.setVideoVoiceDotShow(false)
                        }
                        onItemClickListener?.onItemClick(this@MarkEditTitleFragment, view, type)
                    }
                }
            }
        }

        vb.ivClose.setOnClickListener {
            finish()
        }
    }
}
