package com.ixsatix.gui.flutter.gui

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.ixsatix.flutter.components.fgui.FGUIDialogLoading
import com.ixsatix.gui.flutter.R
import org.json.JSONException
import org.json.JSONObject

open class GUILoading(private val ctx: Context?): DialogFragment(R.layout.layout_loading) {

    companion object {
        private const val KEY_REMOVE_CACHE = "REMOVE_CACHE"
    }

    private var showCancel = false
    private var cancelDelay = 0L
    private var text = ""
    private var canceledOnTouchOutside = false
    private var showProcess = false

    private var cancelListener: DialogInterface.OnCancelListener? = null
    private var showListener: DialogInterface.OnShowListener? = null
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private val mLogData = JSONObject()
    private var flutterLoading: FGUIDialogLoading? = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * This instance has a null ctx, so show() on it never displays anything.
     */
    @Deprecated("防止 Unable to instantiate fragment 增加，不应该使用", ReplaceWith(""))
    @Suppress("unused")
    constructor(): this(null)

    override fun dismiss() {
        try {
            super.dismiss()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun dismissDelayed(millis: Long) {
        handler.postDelayed({ dismiss() }, millis)
    }

    fun isShowing(): Boolean {
        return dialog?.isShowing == true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.LoadingDialogStyle)
    }

    /**
     * Detach the listeners and the loading callback first, so that teardown does not call back
     * into the caller.
     */
    override fun onDestroyView() {
        dialog?.apply {
            setOnCancelListener(null)
            setOnDismissListener(null)
        }

        flutterLoading?.apply {
            mCallback = null
            dismiss()
        }

        super.onDestroyView()
    }

    /**
     * Removes the cached engine id from the child fragment arguments and flags the saved state.
     * The configuration fields are not saved, so a restored instance dismisses itself in
     * onViewCreated instead of showing.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        childFragmentManager.fragments.forEach {
            it.arguments?.remove("cached_engine_id")
        }

        outState.putBoolean(KEY_REMOVE_CACHE, true)

        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState?.getBoolean(KEY_REMOVE_CACHE, false) == true) {
            dismiss()
            return
        }

        dialog?.apply {
            window?.setWindowAnimations(0)
            // The back key follows the same flag as taps outside the content.
            setCancelable(canceledOnTouchOutside)
            setCanceledOnTouchOutside(canceledOnTouchOutside)
            setOnCancelListener(cancelListener)
            setOnDismissListener(dismissListener)
            setOnShowListener { showListener?.onShow(it) }
        }

        flutterLoading = view.findViewById<FGUIDialogLoading>(R.id.dialogLoading).apply {
            mCallback = object: FGUIDialogLoading.Callback {
                // When a cancel listener is set, only that listener runs. The dialog stays open
                // until the listener dismisses it.
                override fun onClickCancel() {
                    if (cancelListener != null) {
                        cancelListener?.onCancel(dialog)
                    } else {
                        this@GUILoading.dismiss()
                    }
                }
            }

            init(childFragmentManager, showCancel, cancelDelay, text, showProcess)
        }

        if (canceledOnTouchOutside) {
            view.findViewById<View>(R.id.blank).setOnClickListener {
                if (cancelListener != null) {
                    cancelListener?.onCancel(dialog)
                } else {
                    dismiss()
                }
            }
        }
    }

    /**
     * These setters are read only in onViewCreated, so they take effect only when called before
     * the dialog is shown.
     */
    fun setCancelDelay(delay: Long) {
        cancelDelay = delay
    }

    fun setCanceledOnTouchOutside(cancel: Boolean) {
        canceledOnTouchOutside = cancel
    }

    fun setOnCancelListener(listener: DialogInterface.OnCancelListener?) {
        cancelListener = listener
    }

    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
    }

    fun setOnShowListener(listener: DialogInterface.OnShowListener) {
        showListener = listener
    }

    fun setProgress(show: Boolean) {
        showProcess = show
    }

    fun setShowCancel(show: Boolean) {
        showCancel = show
    }

    fun setText(text: String) {
        this.text = text
    }

    /**
     * Queues removal of this instance before showing it, so a repeated show() does not add it
     * twice. If ctx is not a FragmentActivity, the cast fails, the error is printed and nothing is
     * shown.
     */
    open fun show() {
        try {
            (ctx as FragmentActivity).supportFragmentManager.let {
                it.beginTransaction().remove(this).commit()
                super.show(it, null)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun updateProgress(p: Int) {
        flutterLoading?.updateProgress(p.toLong())
    }

    fun setSource(source: String?) {
        try { mLogData.put("source", source) } catch (e: JSONException) { e.printStackTrace() }
    }

}
