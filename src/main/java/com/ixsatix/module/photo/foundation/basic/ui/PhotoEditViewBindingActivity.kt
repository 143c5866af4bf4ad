/*
 * Activity base that builds its view binding inside getLayoutId and installs the binding's root as
 * the content view. After the presenter is set up in onPreLoad, it creates the ViewModel scoped to
 * this activity. The ViewModel class is found from the activity's generic type arguments.
 */
package com.ixsatix.module.photo.foundation.basic.ui

import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter
import com.ixsatix.module.photo.foundation.basic.mvvm.PhotoViewModelBindHelper
import com.ixsatix.module.photo.foundation.basic.mvvm.ViewBindingHelper
import mvp.MvpView
import com.ixsatix.module.photo.foundation.basic.mvvm.GenericTypeArgHelper

abstract class PhotoEditViewBindingActivity<VM : ViewModel, VB : ViewBinding, V : MvpView?, P : PhotoEditBasePresenter<V>?> : PhotoEditBaseActivity<V, P>() {

    lateinit var vb: VB

    private var viewModelInstance: VM? = null

    /**
     * Throws if read before onPreLoad or after createViewModel returned null; viewModel is only an
     * alias.
     */
    val vm: VM
        get() = viewModelInstance!!

    val viewModel: VM
        get() = vm

    val binding: VB
        get() = vb

    override fun getLayoutId(): Int {
        vb = createViewBinding()
        // The content view comes straight from the binding, so the 0 returned below is not a real
        // layout id.
        setContentView(vb.root)
        return 0
    }

    override fun onPreLoad() {
        super.onPreLoad()
        viewModelInstance = createViewModel()
    }

    @Suppress("UNCHECKED_CAST")
    open fun createViewBinding(): VB {
        val type = javaClass
        // Inflates through the activity's layoutInflater and throws if the helper returns null.
        return ViewBindingHelper.inflateView<VB>(type, layoutInflater)!!
    }

    open fun createViewModel(): VM? {
        @Suppress("UNCHECKED_CAST")
        val generic = GenericTypeArgHelper.findTypeArgument(javaClass, ViewModel::class.java) as Class<VM>?
        return PhotoViewModelBindHelper.createViewModel(generic, theActivity)
    }
}
