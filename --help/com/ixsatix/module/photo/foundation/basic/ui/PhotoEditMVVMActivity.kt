package com.ixsatix.module.photo.foundation.basic.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import mvp.MvpView

/**
 * Fixes the view and presenter types so subclasses only give VM and VB.
 */
abstract class PhotoEditMVVMActivity<VM : ViewModel, VB : ViewBinding> : PhotoEditViewBindingActivity<VM, VB, MvpView, PhotoEditBasePresenter<MvpView>>()
