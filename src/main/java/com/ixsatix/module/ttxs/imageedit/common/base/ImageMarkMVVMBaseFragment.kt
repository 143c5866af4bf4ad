/*
 * Adds a view binding and an optional ViewModel to image-mark fragments on top of the MVP base,
 * with the view type fixed to MvpView and the presenter to PhotoEditBasePresenter.
 * attachDelegateView builds vb from mRootView before the base attach runs. initArguments creates
 * vm after the base argument setup, using the ViewModel type argument found on the concrete class
 * and the owner from getViewModelStoreOwner.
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
 * Description: 切MVVM后的通用类
 */
abstract class ImageMarkMVVMBaseFragment<VM : ViewModel, VB : ViewBinding> :
    ImageMarkBaseFragment<MvpView, PhotoEditBasePresenter<MvpView>>() {

    lateinit var vb: VB

    var vm: VM? = null

    override fun attachDelegateView() {
        vb = createViewBinding()
        super.attachDelegateView()
    }

    open fun createViewBinding(): VB {
        // The `!!` throws if the helper returns null, so mRootView must already hold the inflated
        // layout when attachDelegateView runs.
        return ViewBindingHelper.bind<VB>(javaClass, mRootView)!!
    }

    open fun createViewModel(): VM? {
        val viewModelClass = GenericTypeArgHelper.findTypeArgument(javaClass, ViewModel::class.java)
        return this.getViewModelStoreOwner()?.let {
            // `as? VM` gives null instead of throwing on a type mismatch. vm also stays null when
            // there is no owner.
            PhotoViewModelBindHelper.createViewModel(viewModelClass, it) as? VM
        }
    }

    open fun getViewModelStoreOwner(): ViewModelStoreOwner? {
        return getTheActivity()
    }

    override fun initArguments() {
        super.initArguments()
        vm = createViewModel()
    }
}
