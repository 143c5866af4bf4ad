package com.ixsatix.module.photo.foundation.basic.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoViewModelBindHelper
import com.ixsatix.module.photo.foundation.basic.mvvm.ViewBindingHelper
import mvp.MvpView
import com.ixsatix.module.photo.foundation.basic.mvvm.GenericTypeArgHelper

abstract class PhotoEditViewBindingFragment<VM : ViewModel, VB : ViewBinding, V : MvpView?, P : PhotoEditBasePresenter<V>?> : PhotoEditBaseFragment<V, P>() {

    lateinit var vb: VB

    var vm: VM? = null
    /**
     * vb must be set before super runs, so the parent's attach step can already use it.
     */
    override fun attachDelegateView() {
        vb = createViewBinding()
        super.attachDelegateView()
    }

    @Suppress("UNCHECKED_CAST")
    open fun createViewBinding(): VB {
        val type = javaClass
        // Binds to the existing root view; throws if no binding can be made.
        return ViewBindingHelper.bind<VB>(type, mRootView)!!
    }

    open fun createViewModel(): VM? {
        @Suppress("UNCHECKED_CAST")
        val generic = GenericTypeArgHelper.findTypeArgument(javaClass, ViewModel::class.java) as Class<VM>?
        val ownerStore = getViewModelStoreOwner()
        // With no store owner there is no ViewModel, and vm stays null.
        ownerStore?.let {
            return PhotoViewModelBindHelper.createViewModel(generic, it)
        }
        return null
    }

    /**
     * Defaults to the activity, so the ViewModel is shared in the activity's scope.
     */
    open fun getViewModelStoreOwner(): ViewModelStoreOwner? {
        return theActivity
    }

    override fun initArguments() {
        super.initArguments()
        // vm may be null here, since createViewModel returns null without an owner or type.
        vm = createViewModel()
    }

    /**
     * @return 数据绑定(ViewBinding)是否完成
     */
    fun isVbInitialized(): Boolean {
        return this::vb.isInitialized
    }
}
