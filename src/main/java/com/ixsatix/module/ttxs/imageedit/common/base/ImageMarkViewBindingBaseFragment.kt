/*
 * Gives the same binding and ViewModel setup as ImageMarkMVVMBaseFragment, but leaves the view and
 * presenter types generic for subclasses. It also exposes whether vb has been bound yet. vb is set
 * in attachDelegateView before the base attach, and vm is set in initArguments after the base
 * argument handling.
 */
package com.ixsatix.module.ttxs.imageedit.common.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoViewModelBindHelper
import com.ixsatix.module.photo.foundation.basic.mvvm.ViewBindingHelper
import mvp.MvpView
import com.ixsatix.module.photo.foundation.basic.mvvm.GenericTypeArgHelper

/**
 * Description: 用于转成 MVVM 彻底后继承
 */
abstract class ImageMarkViewBindingBaseFragment<VM : ViewModel, VB : ViewBinding, V : MvpView, P : PhotoEditBasePresenter<V>> : ImageMarkBaseFragment<V, P>() {

    lateinit var vb: VB

    var vm: VM? = null

    override fun attachDelegateView() {
        vb = createViewBinding()
        super.attachDelegateView()
    }

    open fun createViewBinding(): VB {
        return ViewBindingHelper.bind<VB>(javaClass, mRootView)!!
    }

    open fun createViewModel(): VM? {
        val viewModelClass = GenericTypeArgHelper.findTypeArgument(javaClass, ViewModel::class.java)
        return this.getViewModelStoreOwner()?.let {
            PhotoViewModelBindHelper.createViewModel(viewModelClass, it) as? VM
        }
    }

    /**
     * Reading vb before attachDelegateView throws UninitializedPropertyAccessException, so callers
     * that may run earlier can check this first.
     */
    val vbIsInitialized: Boolean
        get() = ::vb.isInitialized

    /**
     * By default the ViewModel is scoped to the activity. Override this to scope it to another
     * owner; returning null leaves vm null.
     */
    open fun getViewModelStoreOwner(): ViewModelStoreOwner? {
        return getTheActivity()
    }

    override fun initArguments() {
        super.initArguments()
        vm = createViewModel()
    }
}
