/*
 * Binds the sound effect picker list. Items are added or replaced on the audio track as Sound-type
 * coats at startDelay, because the base adapter always gets BusinessMode.NORMAL. As with music,
 * the chosen coat and item go into musicViewModel.secondaryMusicCoat and currentItem before
 * startMusic. onTrackUpdated then reports analytics, records a sound-add history entry and makes
 * the coat the current element. The row equal to currentItem is marked selected and shows its play
 * view.
 */
package com.ixsatix.video.clip.edit.view.panel.music.adapter

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.LifecycleOwner

import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import com.ixsatix.video.clip.music.view.AudioItemStatusView

import analytics.Analytics

/**
 * 音效列表Adapter
 */
class EditSoundAdapter(
    lifecycleOwner: LifecycleOwner,
    startDelay: Long,
    viewModel: EditViewModel,
    sourceType: Int,
    items: List<CmsEntity>
) : EditBaseAudioAdapter(
    lifecycleOwner,
    startDelay,
    viewModel,
    sourceType,
    items,
    R.layout.item_edit_sound_select,
    BusinessMode.NORMAL,
) {

    // 所有条目
    val items: List<CmsEntity> = items

    /**
     * 重置条目状态
     */
    private fun resetItemState(helper: BaseViewHolder, item: CmsEntity) {
        // Hides the play view and clears selection so a recycled holder starts unselected;
        // convertLoaded then restores the state for the current item.
        helper.setGone(R.id.playView, false)
        helper.itemView.isSelected = false
        val holderView = helper.getView<AudioItemStatusView>(R.id.statusView)
        super.bindItemStatus(helper, holderView, item)
    }

    /**
     * 创建音乐
     */
    override fun createMusicCoat(data: CmsModel.CmsMusicModel, item: CmsEntity) {
        // The start is always startDelay here, with no mode check as in the music list.
        val coat = viewModel.audioTrackViewModel.addMusic(
            item.id,
            data.source,
            startDelay,
            item.title,
            AudioTrackCoat.Type.Sound,
        )
        // Set before startMusic, because onTrackUpdated and convertLoaded read these fields.
        viewModel.musicViewModel.secondaryMusicCoat = coat
        viewModel.musicViewModel.currentItem = item
        startMusic()
    }

    /**
     * 已加载结果转换
     */
    override fun convertLoaded(helper: BaseViewHolder, item: CmsEntity) {
        val holderView = helper.getView<AudioItemStatusView>(R.id.statusView)
        // 加载状态
        super.bindStatus(holderView, item)
        val imageView = helper.getView<ImageView>(R.id.playAnimationView)
        // The play animation is handled by the base bindPlayAnimation rather than driven here.
        super.bindPlayAnimation(imageView, item)
        // 音乐状态
        val isSelected = item == viewModel.musicViewModel.currentItem
        helper.itemView.isSelected = isSelected
        helper.setGone(R.id.playView, isSelected)
    }

    /**
     * 轨道信息更新完毕
     */
    override fun onTrackUpdated() {
        // Without a secondary coat nothing is reported or recorded.
        val coat = viewModel.musicViewModel.secondaryMusicCoat ?: return
        val cmsSoundModel = viewModel.musicViewModel.currentItem
        val cmsTab = viewModel.musicViewModel.soundSelectedViewModel.data.tabs.getOrNull(sourceType)
        // The report needs both a current item and a tab at index sourceType; getOrNull turns an
        // out-of-range index into no report.
        if (cmsSoundModel != null && cmsTab != null) {
            Analytics.reportAudioApply(
                "音频", null, null,
                cmsSoundModel.id,
                "音效", cmsTab.id, cmsTab.name
            )
        }
        // Unlike music, the history label is always "sound add", even when a coat was replaced.
        viewModel.historyViewModel.update(R.string.video_clip_sound_add)
        viewModel.currentElement = coat
        viewModel.musicViewModel.dismissTask = EditMusicViewModel.DismissTask.ONLY_CLOSED
    }

    /**
     * 应用音乐
     */
    override fun applyMusic(coat: MusicCoat, data: CmsModel.CmsMusicModel, item: CmsEntity) {
        // Replaces the given coat in place with the new sound at startDelay.
        val newMusicCoat = viewModel.audioTrackViewModel.replaceMusic(
            coat,
            item.id,
            data.source,
            startDelay,
            item.title,
            AudioTrackCoat.Type.Sound,
        )
        viewModel.musicViewModel.secondaryMusicCoat = newMusicCoat
        viewModel.musicViewModel.currentItem = item
        startMusic()
    }

    /**
     * 内容设置
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    override fun convert(helper: BaseViewHolder, item: CmsEntity) {
        val holderView = helper.getView<AudioItemStatusView>(R.id.statusView)
        initStatusView(holderView)
        // 音乐名称
        val titleTv = helper.getView<TextView>(R.id.titleView)
        super.bindTitle(titleTv, item)
        // 音乐时长
        val durationTv1 = helper.getView<TextView>(R.id.durationTv1)
        // The sound row has only one duration view, so nothing is copied as in the music list.
        super.bindDuration(durationTv1, item)

        // 重置条目状态
        resetItemState(helper, item)
    }

    /**
     * 上报点击事件
     */
    override fun reportMaterialClick(materialId: Long, itemTitle: String, extra: String?) {
        // Same tab naming as the music list, but read from the sound tabs: index 0 is local, an
        // empty list gives a blank name, else the tab at sourceType.
        val s = if (sourceType == 0) "本地音乐"
        else if (viewModel.musicViewModel.soundSelectedViewModel.data.tabs.isEmpty()) ""
        else viewModel.musicViewModel.soundSelectedViewModel.data.tabs[sourceType].name
        Analytics.videoMaterialClick(
            viewModel.businessMode,
            materialId,
            itemTitle,
            extra,
            "剪辑_音效",
            s,
            "属性面板",
        )
    }
}
