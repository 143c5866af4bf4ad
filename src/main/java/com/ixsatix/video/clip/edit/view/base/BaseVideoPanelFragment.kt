/*
 * Base fragment for a panel that holds a refreshable list, a loading view, an error view and a
 * clickable function panel, all from one layout binding. onViewCreated builds the UI through
 * subclass hooks, then creates the Glide request manager that onPause and onResume pause and
 * resume.
 */
package com.ixsatix.video.clip.edit.view.base

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.ixsatix.video.R
import com.ixsatix.video.clip.edit.view.base.config.VideoPanelFragmentConfig
import com.ixsatix.video.databinding.FragmentBaseListContentPanelBinding
import com.scwang.smartrefresh.layout.SmartRefreshLayout

abstract class BaseVideoPanelFragment<VM : ViewModel> :
    BaseVideoLazyFragment<VM, FragmentBaseListContentPanelBinding>(R.layout.fragment_base_list_content_panel) {

    /**
     * Assigned in onViewCreated only after configUI has run, so onCreateAdapter and
     * onConfigListView cannot use it.
     */
    protected lateinit var glideMgr: RequestManager
    protected lateinit var adapter: RecyclerView.Adapter<*>

    /**
     * 从数据配置中解析 UI信息，并初始化刷新控件和列表
     */
    private fun configUI() {
        (config as? VideoPanelFragmentConfig)?.let { c ->
            binding.refreshLayout.setEnableRefresh(c.loading.visible)
            // Load more follows the same loading.visible flag as refresh. If config is not a
            // VideoPanelFragmentConfig, neither one is set here.
            binding.refreshLayout.setEnableLoadMore(c.loading.visible)
        }
        onConfigLoading(binding.refreshLayout)
        // The adapter is attached before onConfigListView runs, so that hook already sees the list
        // with its adapter.
        adapter = onCreateAdapter()
        binding.contentList.adapter = adapter
        onConfigListView(binding.contentList)
        binding.functionPanel.setOnClickListener {
            onFunctionPanelClicked()
        }
    }

    protected fun onConfigLoading(refreshLayout: SmartRefreshLayout) {

    }

    abstract fun onCreateAdapter(): RecyclerView.Adapter<*>

    abstract fun onConfigListView(recyclerView: RecyclerView)

    abstract fun onFunctionPanelClicked()

    override fun onPause() {
        super.onPause()
        // Guarded because glideMgr is only assigned in onViewCreated. Reading it before then would
        // throw UninitializedPropertyAccessException.
        if (::glideMgr.isInitialized) {
            glideMgr.pauseRequests()
        }
    }

    override fun onResume() {
        super.onResume()
        if (::glideMgr.isInitialized) {
            glideMgr.resumeRequests()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        configUI()
        glideMgr = Glide.with(view)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Each show method makes exactly one of the loading view, the error view and the refresh
     * layout visible, and hides the other two.
     */
    open fun showError() {
        binding.loadingBinding.root.isVisible = false
        binding.errorBinding.root.isVisible = true
        binding.refreshLayout.isVisible = false
    }

    open fun showLoading() {
        binding.loadingBinding.root.isVisible = true
        binding.errorBinding.root.isVisible = false
        binding.refreshLayout.isVisible = false
    }

    open fun showContent() {
        binding.loadingBinding.root.isVisible = false
        binding.errorBinding.root.isVisible = false
        binding.refreshLayout.isVisible = true
    }

}
