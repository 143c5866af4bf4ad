/*
 * Template for a panel fragment that shows CMS content driven by a BaseVideoCMSViewModel. After
 * onLoadData, each new view binds three LiveData observers. Load state goes straight to
 * onDataChanged, and list status picks the loading, content or error view. Per-item status is
 * routed to the onDetailedUI hooks, which do nothing unless overridden. A click on the function
 * panel calls onDataReload in the subclass.
 */
package com.ixsatix.video.clip.edit.view.base

import androidx.lifecycle.Observer
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.model.Status
import com.ixsatix.video.clip.edit.viewmodel.base.BaseVideoCMSViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.DataCapability
import app.common.log.AppLogger as Logger
import app.common.toast.ToastUtils

/**
 * cms 内容列表模板
 */
abstract class VideoCMSContentDataFragment<VM : BaseVideoCMSViewModel> :
    BaseVideoPanelFragment<VM>() {

    companion object {
        const val TAG = "VideoCMSContentDataFragment"
    }

    abstract fun onLoadDetailed(position: Int)

    /**
     * 数据变化处理
     */
    abstract fun onDataChanged(states: DataCapability.PanelState)

    /**
     * 重新加载数据
     * 触发点：功能区的点击
     */
    abstract fun onDataReload()

    /**
     * 绑定数据
     */
    open fun bindCMSList() {
        // Using viewLifecycleOwner ties these observers to the current view. They are removed when
        // the view is destroyed, so repeated bindCMSList calls do not stack them.
        viewModel.getLoadStateLiveData().observe(viewLifecycleOwner) {
            onDataChanged(it)
        }
        viewModel.getStatusLiveData().observe(viewLifecycleOwner) {
            handleUIStateChanged(it)
        }
        viewModel.getItemLiveData().observe(viewLifecycleOwner) {
            handleDetailDownloadStateChanged(it)
        }
    }

    /**
     * 处理 UI 状态的改变
     * 1. 空闲状态：显示加载中UI
     * 2. 加载中：开始显示加载中UI
     * 3. 加载结束：恢复UI
     * 4. 加载失败：显示失败UI
     */
    private fun handleUIStateChanged(status: Status) {
        Logger.log(TAG, "[handleUIStateChanged] data state changed --> $status")
        when (status) {
            // Idle and Loading both show the loading view, so the list stays hidden until the
            // status reaches Loaded.
            Status.Idle -> {
                onUIIdle()
            }
            Status.Loading -> {
                onUILoading()
            }
            Status.Loaded -> {
                onUILoaded()
            }
            // Every Error emission shows a toast as well as switching to the error view.
            Status.Error -> {
                onUIError()
            }
            else -> {

            }
        }
    }

    private fun handleDetailDownloadStateChanged(entity: CmsEntity) {
        // Statuses that match no branch are ignored. Each handled one only calls an open hook that
        // is empty in this class.
        when (entity.status) {
            is CmsStatus.Idle -> {
                onDetailedUIIdle(entity)
            }
            is CmsStatus.Loading -> {
                onDetailedUIDownloading(entity)
            }
            is CmsStatus.Loaded -> {
                onDetailedUILoaded(entity)
            }
            is CmsStatus.Error -> {
                onDetailedUIError(entity)
            }
            else -> {

            }
        }
    }

    open fun onDetailedUIIdle(entity: CmsEntity) {

    }

    open fun onDetailedUIDownloading(entity: CmsEntity) {

    }

    open fun onDetailedUILoaded(entity: CmsEntity) {

    }

    open fun onDetailedUIError(entity: CmsEntity) {

    }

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
        onDataReload()
    }

    /**
     * Observers are bound from onLoadData on, then again for each new view.
     */
    override fun onLoadData() {
        // The fragment is the owner here, so this observer outlives any single view and sees each
        // new view lifecycle owner. The null emitted after a view is destroyed is skipped.
        viewLifecycleOwnerLiveData.observe(this, Observer { owner ->
            if (owner != null) {
                bindCMSList()
            }
        })
    }
}
