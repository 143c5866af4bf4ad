/*
 * Runs `onLoadData` once per fragment instance. It runs at view creation when the config is not
 * lazy, otherwise at the first onResume. The `dataLoaded` flag blocks further calls on later
 * resumes and view recreations.
 */
package com.ixsatix.video.clip.edit.view.base

import android.os.Bundle
import android.view.View
import androidx.annotation.LayoutRes
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBinding
import app.common.log.AppLogger as Logger

abstract class BaseVideoLazyFragment<VM : ViewModel, Binding : ViewBinding>(
    @LayoutRes override val layoutId: Int
) : BaseVideoNavigationFragment<VM, Binding>(layoutId) {

    private var dataLoaded = false

    companion object {
        const val TAG = "BaseVideoLazyFragment"
    }

    abstract fun onLoadData()

    private fun tryLoadData() {
        if (!dataLoaded) {
            dataLoaded = true
            onLoadData()

            Logger.info(TAG, "[tryLoadData] -> onLoadData")
        }
    }

    override fun onResume() {
        super.onResume()
        tryLoadData()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Lazy configs leave loading to onResume.
        if (!config.data.isLazyLoad()) {
            tryLoadData()
        }
    }
}
