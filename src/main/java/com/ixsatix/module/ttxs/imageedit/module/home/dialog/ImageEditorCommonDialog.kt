/*
 * A centered, wrap-width dialog with a title, a body text and two text buttons. The setters only
 * store strings and callbacks in fields. onCreate copies them into the inflated binding, so calls
 * made after the first show do not update the views. Exposure is reported once from onCreate. Each
 * button click reports its text, then calls the listener, then dismisses the dialog. Back cancels
 * the dialog, but touching outside does not.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.DialogImageEditorCommonBinding

open class ImageEditorCommonDialog //构造方法
        (activity: Activity) :
    Dialog(activity, R.style.EditTitleDialogStyle) {
    //UI类
    private val contentView: DialogImageEditorCommonBinding by lazy { DialogImageEditorCommonBinding.inflate(layoutInflater) }

    //参数类
    private var title: String? = null
    private var content: String? = null
    private var leftText: String? = null
    private var rightText: String? = null

    //类对象
    private var clickListener: OnClickBottomListener? = null
    // The arguments are isExpose and buttonName; the button name is empty for exposure events.
    private var analyticsCallback: ((Boolean, String) -> Unit)? = null


    interface OnClickBottomListener {

        fun onRightClick()
        fun onLeftClick()
    }

    // Java callers see this setter as setAnalyticsTrack1. It returns the dialog so calls can be
    // chained.
    @JvmName("setAnalyticsTrack1")
    fun setAnalyticsCallback(analyticsCallback: ((Boolean, String) -> Unit)?): ImageEditorCommonDialog {
        this.analyticsCallback = analyticsCallback
        return this
    }

    //标题
    fun setDialogTitle(content: String?) {
        this.title = content
    }

    //显示内容
    fun setContentText(content: String?) {
        this.content = content
    }

    //左侧按钮
    fun setLeftText(content: String?) {
        this.leftText = content
    }

    //右侧按钮
    fun setRightText(content: String?) {
        this.rightText = content
    }

    // Returns the dialog so it can be chained into setAnalyticsCallback and show.
    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener): ImageEditorCommonDialog {
        this.clickListener = onClickBottomListener
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView.root)
        setCancelable(true)
        //点击dialog外面区域是否可以退出
        setCanceledOnTouchOutside(false)
        initWindow()
        //绑定:标题、内容与按钮文字
        bindingView()
        //绑定:监听事件
        bindingListener()
        // onCreate runs once per dialog instance, so the exposure event fires on the first show
        // only.
        analyticsCallback?.invoke(true, "")
    }

    /**
     * 初始化dialog的widow
     */
    private fun initWindow() {
        // The window attributes are changed and then assigned back, so the window picks up the new
        // gravity and width.
        window?.attributes?.apply {
            gravity = Gravity.CENTER
            width = ViewGroup.LayoutParams.WRAP_CONTENT
        }?.also {
            //设置
            window?.attributes = it
        }
    }

    // The dim amount of 0.6 is set again on every start.
    override fun onStart() {
        super.onStart()
        //Dialog背景遮罩暗度（0为完全透明，1为完全不透明）
        window?.attributes?.dimAmount = 0.6f
    }

    private fun bindingView() {
        // Null or empty values keep whatever text the layout already defines.
        if (!title.isNullOrEmpty()) {
            contentView.titleText.text = title
        }
        if (!content.isNullOrEmpty()) {
            contentView.contentText.text = content
        }
        if (!leftText.isNullOrEmpty()) {
            contentView.leftText.text = leftText
        }
        if (!rightText.isNullOrEmpty()) {
            contentView.rightText.text = rightText
        }
    }

    /**
     * 绑定:监听事件
     */
    private fun bindingListener() {
        contentView.leftText.setOnClickListener {
            // The button text is read from the view at click time, so it is the layout default
            // when no text was set.
            analyticsCallback?.invoke(false, contentView.leftText.text.toString())
            clickListener?.onLeftClick()
            // The dialog is dismissed only after the listener returns.
            dismiss()
        }
        contentView.rightText.setOnClickListener {
            analyticsCallback?.invoke(false, contentView.rightText.text.toString())
            clickListener?.onRightClick()
            dismiss()
        }
    }
}
