package com.ixsatix.module.photo.platform.basic.ui.delegate

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import com.ixsatix.foundations.framework.lifecycle.delegate.UIViewBindingDelegate
import com.ixsatix.module.photo.foundation.basic.mvvm.ViewBindingHelper

abstract class PhotoUIViewBindingDelegate<VB : ViewBinding, ViewModelInterface> : UIViewBindingDelegate<VB, ViewModelInterface> {
    constructor(activity: Activity?, viewModel: ViewModelInterface) : super(activity, viewModel)
    constructor(fragment: Fragment?, viewModel: ViewModelInterface) : super(fragment, viewModel)

    @Suppress("UNCHECKED_CAST")
    override fun createViewBinding(delegateView: View): VB {
        // The binding is looked up from this runtime subclass's class, not from VB. A null result
        // throws a NullPointerException here instead of being returned.
        return ViewBindingHelper.bind<VB>(this::class.java, delegateView)!!
    }
}
