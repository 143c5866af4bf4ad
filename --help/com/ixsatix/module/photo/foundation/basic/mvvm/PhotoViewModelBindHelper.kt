package com.ixsatix.module.photo.foundation.basic.mvvm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

object PhotoViewModelBindHelper {

    /**
     * Returns null for a null class or one that fails the ViewModel check.
     */
    fun <VM : ViewModel> createViewModel(c: Class<VM>?, owner: ViewModelStoreOwner): VM? {
        if (c == null || !GenericTypeArgHelper.isViewModelClass(c)) return null
        // The factory ignores modelClass and builds c through its no-argument constructor, which
        // must exist. The provider keeps one instance per class in the owner's store.
        return ViewModelProvider(owner, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T {
                return c.newInstance() as T
            }
        })[c]
    }
}
