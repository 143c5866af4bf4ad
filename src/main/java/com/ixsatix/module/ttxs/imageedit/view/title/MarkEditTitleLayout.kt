/*
 * Implements the editor's top title bar: back, remove-watermark, preview, save, crop-grid and more
 * buttons, plus two indicator dots. Each constructor inflates the i18n or the default layout, then
 * looks up the child views and wires their clicks. The clicks read editTitleListener when they
 * fire, so the listener can be set after construction. Dot visibility is read from
 * ApprovalDotUtil. The remove-watermark image can be reloaded on a repeating schedule driven by a
 * Debouncer, which stops when the activity finishes, the view is hidden, or the layout detaches.
 */
package com.ixsatix.module.ttxs.imageedit.view.title

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.module.common.listener.OnSingleClickListener
import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.shadowinterface.manager.ShadowManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

/**
 * Every child view field is nullable because findViewById returns null when the inflated layout
 * lacks that ID. All callers therefore go through ?. and silently do nothing for a missing view.
 */
class MarkEditTitleLayout : FrameLayout {

    private var backView: ImageView? = null
    private var removeLogoView: ImageView? = null  //移除logo
    private var saveView: View? = null  //保存
    private var previewView: View? = null  //预览
    private var moreView: ImageView? = null  //更多
    private var moreDotView: View? = null  //更多Dot点
    private var cropGridView: FrameLayout? = null
    private var cropGridDotView: View? = null
    private var editTitleListener: TitleActionListener? = null

    constructor(context: Context) : super(context) {
        initViews(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initViews(context, attrs)
    }

    fun setEditTitleListener(listener: TitleActionListener) {
        editTitleListener = listener
    }

    private fun loadRemoveLogo(firstLaunch: Boolean = false) {
        // Glide is bound to the view's context, and the load replaces whatever drawable the view
        // currently has.
        removeLogoView?.let { Glide.with(context).load(R.drawable.image_editor_remove_watermark).into(it) }
    }

    /**
     * isI18n picks the layout file, so both layouts must supply the same view IDs that findViews
     * looks up.
     */
    private fun initViews(context: Context, attrs: AttributeSet?) {
        val layoutId = if (ShadowManager.getContainerBridge().isI18n) {
            R.layout.layout_mark_edit_title_i18n
        } else {
            R.layout.layout_mark_edit_title
        }
        LayoutInflater.from(context).inflate(layoutId, this, true)

        findViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        backView?.setOnClickListener {
            editTitleListener?.onBackTap()
        }

        removeLogoView?.setOnClickListener {
            editTitleListener?.onCloseTap()
        }

        //预览
        previewView?.setOnClickListener(object : OnSingleClickListener() {
            override fun singleClick(v: View?) {
                editTitleListener?.onPreviewTap()
            }
        })

        //保存
        saveView?.setOnClickListener(object : OnSingleClickListener() {
            override fun singleClick(v: View?) {
                editTitleListener?.onSaveTap()
            }
        })

        cropGridView?.setOnClickListener(object : OnSingleClickListener() {
            override fun singleClick(v: View?) {
                editTitleListener?.onCropGridTap()
            }
        })

        //更多
        moreView?.setOnClickListener {
            editTitleListener?.onMoreClick()
        }
    }

    private val mDebounce by lazy { Debouncer() }

    /**
     * Each call creates a new Main-dispatcher scope. The trailing () in refreshRemoveLogo invokes
     * whatever debounce returns, and the scheduled block calls refreshRemoveLogo again.
     */
    private fun debounceRemoveLogo(delay: Long) = mDebounce.debounce(delay, CoroutineScope(Dispatchers.Main)) {
        refreshRemoveLogo()
    }


    private fun findViews() {
        backView = findViewById(R.id.edit_back)
        removeLogoView = findViewById(R.id.edit_remove_logo)
        saveView = findViewById(R.id.edit_save)
        previewView = findViewById(R.id.edit_preview)
        moreView = findViewById(R.id.edit_more)
        moreDotView = findViewById(R.id.edit_more_dot)
        cropGridView = findViewById(R.id.edit_crop_grid)
        cropGridDotView = findViewById(R.id.edit_crop_grid_dot)

        // The more-dot starts from the persisted flag, not from any caller state.
        moreDotView?.isVisible = ApprovalDotUtil.isEditMoreDotShow()

        loadRemoveLogo(true)
    }

    fun setButtonsVisible(saveBtnVisible: Int, previewVisible: Int, cropGridVisible: Int) {
        setSaveBtnVisible(saveBtnVisible)
        setPreviewBtnVisible(previewVisible)
        setCropGridBtnVisible(cropGridVisible)
    }

    /**
     * The guards run in order: a finishing activity or a hidden logo cancels any pending refresh,
     * and an already running debounce is left alone. Only then is the logo reloaded and a refresh
     * scheduled with a 60000 ms delay. Because the scheduled block re-enters here, the guards are
     * what end the cycle.
     */
    fun refreshRemoveLogo() {
        if ((context as? Activity)?.isFinishing == true) {
            mDebounce.cancel()
            return
        }
        if (removeLogoView?.visibility != View.VISIBLE) {
            mDebounce.cancel()
            return
        }
        if (mDebounce.isRunning()) {
            return
        }

        loadRemoveLogo()
        debounceRemoveLogo(60000L)()
    }

    /**
     * Cancelling on detach keeps a pending refresh from touching a view that has left the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mDebounce.cancel()
    }

    /**
     * The dot follows the button's visibility only while its flag is set. For example, passing
     * View.VISIBLE with the flag off gives a visible button and a GONE dot.
     */
    fun setCropGridBtnVisible(visibility: Int) {
        cropGridView?.visibility = visibility
        if (ApprovalDotUtil.isCropGridDotShow()) {
            cropGridDotView?.visibility = visibility
        } else {
            cropGridDotView?.visibility = View.GONE
        }
    }

    fun setEditMoreBtnAlpha(alpha: Float) {
        moreView?.alpha = alpha
    }

    /**
     * Writes the flag, then reads it back, so the dot reflects whatever ApprovalDotUtil actually
     * stores.
     */
    fun setEditMoreDotShow(isShow: Boolean) {
        ApprovalDotUtil.setEditMoreDotShow(isShow)
        setEditMoreDotVisible(ApprovalDotUtil.isEditMoreDotShow())
    }

    fun setEditMoreDotVisible(isVisible: Boolean) {
        moreDotView?.isVisible = isVisible
    }

    fun setPreviewBtnVisible(visibility: Int) {
        previewView?.visibility = visibility
    }

    fun setSaveBtnVisible(visibility: Int) {
        saveView?.visibility = visibility
    }

    /**
     * The GIF is started only on a transition from not visible to visible. Repeating View.VISIBLE
     * does not restart it, and a non-GIF drawable is skipped.
     */
    fun setRemoveWatermarkBtnVisible(visibility: Int) {
        if (removeLogoView?.visibility != View.VISIBLE && visibility == View.VISIBLE) {
            (removeLogoView?.drawable as? GifDrawable)?.start()
        }
        removeLogoView?.visibility = visibility
    }

    /**
     * Does nothing unless the save view in the inflated layout is a TextView.
     */
    fun setSaveBtnText(@StringRes id: Int) {
        (saveView as? TextView)?.setText(id)
    }
}
