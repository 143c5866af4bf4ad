/*
 * Full-screen help dialog showing a background image, a title and a tinted "learn more" button,
 * each chosen by a resource ID given to create. create stores the IDs and a tag in the arguments,
 * and lazy properties read them back during onCreateDialog, after the binding becomes the dialog
 * content. Tapping the backdrop dismisses the dialog, while "learn more" passes the tag to the
 * host and dismisses without animation.
 */
package com.ixsatix.module.ttxs.imageedit.common.guide

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.annotation.StyleRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.ixsatix.module.ttxs.imageedit.common.base.BaseDialogFragment
import com.ixsatix.module.ttxs.photoedit.databinding.MarkDialogMenuHelpBinding

class MarkHelpDialogFragment : BaseDialogFragment() {

    companion object {
        const val BG_RES_ID = "BG_RES_ID"
        const val TITLE_RES_ID = "TITLE_RES_ID"
        const val BTN_TEXT_COLOR_RES_ID = "BTN_TEXT_COLOR_RES_ID"
        const val EXIT_ANIMATION_RES_ID = "EXIT_ANIMATION_RES_ID"
        const val TAG = "TAG"

        @JvmStatic
        fun create(
            @DrawableRes bgResId: Int,
            @StringRes titleResId: Int,
            @ColorRes btnTextColorResId: Int,
            @StyleRes exitAnimationResId: Int?,
            tag: String
        ): MarkHelpDialogFragment {
            return MarkHelpDialogFragment().apply {
                arguments = Bundle().apply {
                    putInt(BG_RES_ID, bgResId)
                    putInt(TITLE_RES_ID, titleResId)
                    putInt(BTN_TEXT_COLOR_RES_ID, btnTextColorResId)

                    // The exit animation is stored only when one is given, and with null the key
                    // is left out.
                    exitAnimationResId?.apply {
                        putInt(EXIT_ANIMATION_RES_ID, exitAnimationResId)
                    }
                    putString(TAG,tag)
                }
            }
        }
    }

    private val mBgResId: Int? by lazy {
        arguments?.getInt(BG_RES_ID)
    }
    private val mTitleResId: Int? by lazy {
        arguments?.getInt(TITLE_RES_ID)
    }
    private val mBtnTextColorResId: Int by lazy {
        arguments?.getInt(BTN_TEXT_COLOR_RES_ID) ?: 0
    }
    /**
     * Bundle.getInt returns 0 for a missing key, so once arguments exist this is non-null even
     * when create got null, and onCreateDialog then calls setWindowAnimations(0).
     */
    private val mExitAnimationResId: Int? by lazy {
        arguments?.getInt(EXIT_ANIMATION_RES_ID)
    }
    private val mTag: String  by lazy {
        arguments?.getString(TAG).orEmpty()
    }

    interface OnLearnMoreClickListener {
        fun onLearnMoreClick(tag:String)
    }

    private val binding by lazy {
        MarkDialogMenuHelpBinding.inflate(layoutInflater)
    }
    private var mOnLearnMoreClickListener: OnLearnMoreClickListener? = null

    private var mDismissListener: (() -> Unit)? = null

    /**
     * Must run after the binding is inflated, and the same color tints both the "learn more" text
     * and the text-content background.
     */
    private fun initData() {
        mBgResId?.let { id->
            binding.ivBg.setImageResource(id)
        }
        mTitleResId?.let {res->
            binding.tvTitle.setText(res)
        }
        val color = ContextCompat.getColor(requireContext(),mBtnTextColorResId)
        binding.tvLearnMore.setTextColor(color)
        binding.llTextContent.setBackgroundColor(color)
    }

    /**
     * The window animations are cleared first so the later dismiss closes the window without an
     * exit animation. The dismiss is posted to the current thread's looper, so it runs after this
     * click handler returns.
     */
    private fun dismissWithoutAnimation() {
        dialog?.window?.let {
            it.setWindowAnimations(0)
        }
        Handler().post {
            dismiss()
        }
    }

    private fun registerEvents() {
        binding.root.setOnClickListener {
            dismiss()
        }
        binding.tvLearnMore.setOnClickListener {
            mOnLearnMoreClickListener?.onLearnMoreClick(mTag)
            dismissWithoutAnimation()
        }
        binding.flMosaicHelpDialogContent.setOnClickListener {
            //prevent click dialog will dismiss event
        }
    }

    /**
     * Only explicit dismiss() calls, such as the backdrop tap and the "learn more" path, notify
     * mDismissListener, and they do so after the base dismissal.
     */
    override fun dismiss() {
        super.dismiss()
        mDismissListener?.invoke()
    }

    fun setDismissListener(dismissListener: (() -> Unit)?) {
        this.mDismissListener = dismissListener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host context becomes the listener only when it implements the interface, and
        // onDetach clears it again.
        if (context is OnLearnMoreClickListener) {
            mOnLearnMoreClickListener = context
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            // The dialog does not handle outside taps itself; the full-screen root view's click
            // listener dismisses it instead.
            setCanceledOnTouchOutside(false)
            setContentView(binding.root)
            initData()
            registerEvents()
        }.also {
            it.window?.apply {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

                attributes.apply {
                    gravity = Gravity.CENTER
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }.also {
                    // Reassigning the attributes applies the changed gravity and size to the
                    // window.
                    attributes = it
                }

                mExitAnimationResId?.let {
                    setWindowAnimations(it)
                }

                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        mOnLearnMoreClickListener = null
    }

    /**
     * The fragment is added with no fragment tag, and the tag from create only goes to the
     * listener. commitAllowingStateLoss lets this run after the host has saved its state.
     */
    fun show(fragmentManager: FragmentManager) {
        fragmentManager
            .beginTransaction()
            .add(this, null)
            .commitAllowingStateLoss()
    }
}
