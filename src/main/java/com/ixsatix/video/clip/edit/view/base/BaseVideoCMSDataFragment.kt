/*
 * A base for pager fragments whose panel data comes from a BaseVideoCMSViewModel. It observes the
 * model's load-state and status LiveData and routes each status to an overridable UI hook:
 * loading, content or error. `onLoadData` does not bind directly. It subscribes to the fragment's
 * view-lifecycle owner, so `bindData` runs again for every new view. A panel click after an error
 * calls `onReloadData`.
 */
package com.ixsatix.video.clip.edit.view.base

import androidx.lifecycle.Observer
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.viewmodel.base.BaseVideoCMSViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import app.common.log.AppLogger as Logger
import app.common.toast.ToastUtils

abstract class BaseVideoCMSDataFragment<VM : BaseVideoCMSViewModel>(
) : BaseVideoPagerFragment<VM>() {

    companion object {
        const val TAG = "VideoCMSDataFragment"
    }

    abstract fun onDataChanged(status: DataCapability.PanelState)

    abstract fun onReloadData()

    private fun handleUIStateChanged(status: Status) {
        Logger.info(TAG, "[handleUIStateChanged] data state changed --> $status")
        // Status values other than these four are ignored.
        when (status) {
            Status.Idle -> {
                onUIIdle()
            }
            Status.Loading -> {
                onUILoading()
            }
            Status.Loaded -> {
                onUILoaded()
            }
            Status.Error -> {
                onUIError()
            }
            else -> {
            }
        }
    }

    /**
     * Observers use viewLifecycleOwner, so they stop at onDestroyView. This runs for each new view after onLoadData.
     */
    open fun bindData() {
        viewModel.getLoadStateLiveData().observe(viewLifecycleOwner, ::onDataChanged)
        viewModel.getStatusLiveData().observe(viewLifecycleOwner, ::handleUIStateChanged)
    }

    /**
     * Idle shows the same loading state as Loading.
     */
    open fun onUIIdle() {
        showLoading()
    }

    open fun onUILoading() {
        showLoading()
    }

    open fun onUILoaded() {
        showContent()
    }

    open fun onUIError() {
        ToastUtils.show(R.string.video_clip_filter_load_faild)
        showError()
    }

    override fun onFunctionPanelClicked() {
        // Only a last status of Error triggers a reload. Other clicks are ignored.
        if (viewModel.getStatusLiveData().value == Status.Error) {
            onReloadData()
        }
    }

    override fun onLoadData() {
        // This uses the fragment itself as owner, so the subscription lasts the fragment's whole
        // life. The null owner emitted after onDestroyView is skipped.
        viewLifecycleOwnerLiveData.observe(this, Observer { owner ->
            if (owner != null) {
                bindData()
            }
        })
    }
}
