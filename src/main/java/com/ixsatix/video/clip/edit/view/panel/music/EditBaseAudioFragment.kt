/*
 * Base class for audio panels. It sets up a vertical list from a tab position and a current time
 * passed in the fragment arguments, and subclasses supply the adapter. Subclasses collect exposure
 * items in visibleItems while the view exists, and one analytics event per distinct item is
 * reported when the view is destroyed.
 */
package com.ixsatix.video.clip.edit.view.panel.music

import analytics.Analytics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.ExposeItem
import com.ixsatix.video.clip.edit.view.base.BaseVideoLazyFragment
import com.ixsatix.video.clip.edit.view.panel.music.adapter.EditBaseAudioAdapter
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel

/**
 * 音频类面板父类
 */
abstract class EditBaseAudioFragment<Binding : ViewBinding>(layoutId: Int)
    : BaseVideoLazyFragment<EditViewModel, Binding>(layoutId) {

    companion object {
        const val TAG_POSITION = "position"
        const val TAG_CURRENT_TIME = "currentTime"
    }

    var tabPosition: Int = 0
    var currentTime: Long = 0

    /**
     * 曝光数据集合
     */
    val visibleItems = mutableListOf<ExposeItem>()

    /**
     * 编辑器模式
     */
    val mode: BusinessMode by lazy { viewModel.businessModeObservable.value ?: BusinessMode.NORMAL }

    /**
     * 创建列表适配器
     */
    abstract fun createAdapter(tabPosition: Int, currentTime: Long): EditBaseAudioAdapter?

    /**
     * 初始化列表
     */
    fun initRecyclerView(recyclerView: RecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.itemAnimator = null
        // Missing arguments or keys yield 0; both values are stored before createAdapter runs,
        // which receives them.
        tabPosition = arguments?.getInt(TAG_POSITION) ?: 0
        currentTime = arguments?.getLong(TAG_CURRENT_TIME) ?: 0
        val adapter = createAdapter(tabPosition, currentTime)
        // A null adapter leaves the list without an adapter.
        if (adapter != null) {
            recyclerView.adapter = adapter
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // One exposure event is reported per distinct (id, title) pair, with a null
        // id reported as 0.
        visibleItems.distinctBy { dataItem -> Pair(dataItem.id, dataItem.title) }.forEach { data ->
            Analytics.videoMaterialExposeClick(viewModel.businessMode, data.id ?: 0L, data.title, data.source, data.category, data.tabName, "底部面板")
        }
    }
}
