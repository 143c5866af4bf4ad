package com.ixsatix.module.photo.foundation.basic.mvvm

import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Makes the view binding that a class names as its ViewBinding type argument, through the
 * binding's static bind(View) / inflate(LayoutInflater).
 */
object ViewBindingHelper {

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> bind(cls: Class<*>, view: View?): VB? {
        if (view == null) return null
        val bindingClass = GenericTypeArgHelper.findTypeArgument(cls, ViewBinding::class.java) ?: return null
        return bindingClass.getMethod("bind", View::class.java).invoke(null, view) as VB?
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <VB : ViewBinding> inflateView(cls: Class<*>, inflater: LayoutInflater): VB? {
        val bindingClass = GenericTypeArgHelper.findTypeArgument(cls, ViewBinding::class.java) ?: return null
        return bindingClass.getMethod("inflate", LayoutInflater::class.java).invoke(null, inflater) as VB?
    }
}
