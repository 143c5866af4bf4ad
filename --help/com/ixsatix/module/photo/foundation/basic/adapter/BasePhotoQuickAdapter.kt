package com.ixsatix.module.photo.foundation.basic.adapter

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.module.photo.foundation.basic.mvvm.ViewBindingHelper
import delegate.DelegateHost
import handler.UIHandler

/**
 * Adapter whose items are bound through a ViewBinding resolved from the subclass's VB type
 * argument; subclasses override convertViewBinding, not convert.
 */
abstract class BasePhotoQuickAdapter<VB : ViewBinding, T, K : BaseViewHolder>(
    mActivity: FragmentActivity,
    layoutResId: Int, data: List<T>?
) : BaseQuickAdapter<T, K>(layoutResId, data), DelegateHost {

    private val theActivity: FragmentActivity = mActivity
    private val handler = UIHandler(this)

    override fun getTheActivity(): FragmentActivity = theActivity

    override fun getAppContext(): Context {
        return mContext.applicationContext
    }

    /**
     * Goes through postUIDelayed with zero delay, so an override of postUIDelayed also covers
     * postUI.
     */
    override fun postUI(action: Runnable) {
        postUIDelayed(action, 0)
    }

    open fun postUIDelayed(action: Runnable, delayMillis: Long) {
        handler.postDelayed(action, delayMillis)
    }

    override fun convert(helper: K, item: T) {
        val type = javaClass
        @Suppress("UNCHECKED_CAST")
        val vb = ViewBindingHelper.bind<VB>(type, helper.itemView)
        if (vb != null) {
            convertViewBinding(vb, helper, item)
        }
    }

    open fun convertViewBinding(vb: VB, helper: K, item: T) {}
}
