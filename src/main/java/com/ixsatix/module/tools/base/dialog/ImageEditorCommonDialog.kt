/*
 * Builds a centred confirmation dialog. Setters store the title, message and button labels, and
 * onCreate applies them once to the inflated layout. updateViews runs only there, so setters
 * called after the dialog is first created do not change its views. Each button reports its label
 * to resultCallback, calls the matching OnClickBottomListener method and then dismisses the
 * dialog.
 */
package com.ixsatix.module.tools.base.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.ixsatix.module.tools.base.R
import com.ixsatix.module.tools.base.databinding.DialogImageEditorCommonBinding

/**
 *  通用二次确认弹窗
 */
open class ImageEditorCommonDialog(activity: Activity) : Dialog(activity, R.style.EditTitleDialogStyle) {
    private var title: String? = null
    private var message: String? = null
    private var leftButtonText: String? = null
    private var rightButtonText: String? = null
    private var clickListener: OnClickBottomListener? = null
    private var resultCallback: ((Boolean, String) -> Unit)? = null

    /**
     * Inflated on first access with the dialog's layoutInflater; subclasses share this same
     * binding.
     */
    protected val contentView: DialogImageEditorCommonBinding by lazy { DialogImageEditorCommonBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView.root)
        setCancelable(true)
        // The back key cancels the dialog, but a touch outside it does not.
        setCanceledOnTouchOutside(false)
        setWindowLayout()
        updateViews()
        bindClickListeners()
        resultCallback?.invoke(true, "")
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every show, so the 0.6 dim is applied each time the dialog appears.
        window?.let { it.attributes.dimAmount = 0.6f }
    }

    /**
     * 更新视图信息
     */
    private fun updateViews() {
        // A null or empty title leaves the layout's own text in place.
        if (!title.isNullOrEmpty()) {
            contentView.titleText.text = title
        }

        if (!message.isNullOrEmpty()) {
            contentView.messageText.text = message
            // The message is centred only when one was supplied.
            contentView.messageText.gravity = Gravity.CENTER
        }

        // The left button is made visible when it has text. The right button is only hidden when
        // empty and otherwise keeps its layout visibility.
        if (!leftButtonText.isNullOrEmpty()) {
            contentView.leftButton.text = leftButtonText
            contentView.leftButton.visibility = View.VISIBLE
        } else {
            contentView.leftButton.visibility = View.GONE
        }

        if (!rightButtonText.isNullOrEmpty()) {
            contentView.rightButton.text = rightButtonText
        } else {
            contentView.rightButton.visibility = View.GONE
        }
    }

    /**
     * 设置点击监听
     */
    private fun bindClickListeners() {
        contentView.leftButton.setOnClickListener {
            resultCallback?.invoke(false, contentView.leftButton.text.toString())
            // The listener runs before dismiss(), while the dialog is still showing.
            clickListener?.onLeftClick()
            dismiss()
        }

        contentView.rightButton.setOnClickListener {
            resultCallback?.invoke(false, contentView.rightButton.text.toString())
            clickListener?.onRightClick()
            dismiss()
        }
    }

    /**
     * 设置窗口布局
     */
    private fun setWindowLayout() {
        window?.let { window ->
            val params: WindowManager.LayoutParams? = window.attributes
            // params may be null, so gravity and width are set only when it exists; the height is
            // left as the window had it.
            params?.gravity = Gravity.CENTER
            params?.width = WindowManager.LayoutParams.WRAP_CONTENT
            // Reassigning the attributes makes the window apply the changed params.
            window.attributes = params
        }
    }

    /**
     * Title Text
     * @param titleText String?
     */
    fun setTitleText(titleText: String?) {
        // Read only in updateViews, so it must be set before the dialog is first created.
        this.title = titleText
    }


    /**
     *  document content, not applied if text is empty
     */
    fun setMessage(message: String?) {
        this.message = message
    }

    /**
     * set right button text
     */
    fun setRightButtonText(rightButtonText: String?) {
        this.rightButtonText = rightButtonText
    }

    /**
     * set left button text
     * @param leftButtonText String?
     */
    fun setLeftButtonText(leftButtonText: String?) {
        this.leftButtonText = leftButtonText
    }

    /**
     * set button listener
     */
    fun setClickListener(clickListener: OnClickBottomListener): ImageEditorCommonDialog {
        // Returns this for chaining; no other setter here returns the dialog.
        this.clickListener = clickListener
        return this

    }


    /**
     * onLeftClick and onRightClick belong to leftButton and rightButton, and each is called before
     * the dialog dismisses.
     */
    interface OnClickBottomListener {
        fun onLeftClick()
        fun onRightClick()
    }

}
