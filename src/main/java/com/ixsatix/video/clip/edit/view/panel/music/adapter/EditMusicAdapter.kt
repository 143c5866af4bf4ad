/*
 * Binds the music picker list. Only the row equal to musicViewModel.currentItem is drawn selected,
 * with a running play animation, a bound waveform and an expanded title. Picking an item goes
 * through createMusicCoat or applyMusic. Each adds or replaces a Music-type coat on the audio
 * track, stores it as secondaryMusicCoat and the item as currentItem, then calls startMusic.
 * onTrackUpdated later reads that shared state to report analytics, record history and select the
 * coat. A player-time observer redraws the selected row on each tick, and the waveform listener
 * seeks, trims or removes the music.
 */
package com.ixsatix.video.clip.edit.view.panel.music.adapter

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner

import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.track.AudioTrackCoat
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.view.panel.music.EditMusicWaveView
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import com.ixsatix.video.clip.music.view.AudioItemStatusView

import analytics.Analytics

/**
 * 音乐列表列表Adapter
 *
 */
class EditMusicAdapter(
    lifecycleOwner: LifecycleOwner,
    startDelay: Long,
    viewModel: EditViewModel,
    sourceType: Int,
    items: List<CmsEntity>,
    mode: BusinessMode,
) : EditBaseAudioAdapter(
    lifecycleOwner,
    startDelay,
    viewModel,
    sourceType,
    items,
    R.layout.item_edit_music_select,
    mode,
) {

    // 所有条目
    val items: List<CmsEntity> = items

    /**
     * The observer is tied to lifecycleOwner, so it stops when that owner is destroyed; each new
     * player time redraws only the playing row, not the whole list.
     */
    init {

        // 播放进度更新
        viewModel.playerViewModel.getCurrentTimeLiveData().observe(lifecycleOwner) {
            refreshPlayingItem(viewModel, this, it)
        }
    }

    companion object {

        // 更新播放条目
        private fun refreshPlayingItem(viewModel: EditViewModel, adapter: EditMusicAdapter, value: Long?) {
            // Nothing is redrawn when no item is current, or when the current item belongs to
            // another tab's list and so is not in this adapter's data.
            val currentItem = viewModel.musicViewModel.currentItem ?: return
            val position = adapter.data.indexOf(currentItem)
            if (position < 0) return
            // Adapter positions count header views first, so with one header an item at data index
            // 2 is refreshed at position 3.
            adapter.notifyItemChanged(adapter.headerLayoutCount + position)
        }
    }

    /**
     * 重置条目状态
     */
    private fun resetItemState(helper: BaseViewHolder, item: CmsEntity) {
        // Passes false for every part that convertLoaded shows only on the selected row, so a
        // recycled holder starts from the unselected layout.
        helper.setGone(R.id.playView, false)
        helper.setGone(R.id.bottomView, false)
        helper.setGone(R.id.timeView, false)
        helper.itemView.isSelected = false
        setTitleLayoutExpanded(false, helper)
        val holderView = helper.getView<AudioItemStatusView>(R.id.statusView)
        super.bindItemStatus(helper, holderView, item)
    }

    /**
     * 设置标题处于展开状态
     */
    private fun setTitleLayoutExpanded(expand: Boolean, holder: BaseViewHolder) {
        val layout = holder.getView<LinearLayout>(R.id.titleLayout)
        val lp = layout.layoutParams as ConstraintLayout.LayoutParams
        // Expanded pins the title to the parent's bottom with no top margin; collapsed sets the
        // bottom constraint to -1 (unset) and a 15dp top margin.
        lp.bottomToBottom = if (expand) ConstraintSet.PARENT_ID else -1
        lp.topMargin = if (expand) DensityUtils.dp2px(0) else DensityUtils.dp2px(15)
    }

    /**
     * 创建音乐
     */
    override fun createMusicCoat(data: CmsModel.CmsMusicModel, item: CmsEntity) {
        // Only SIMPLE mode starts the music at 0; otherwise it starts at startDelay, so startDelay
        // 3000 places it at 3000.
        val start = if (mode != BusinessMode.SIMPLE) startDelay else 0L
        val coat = viewModel.audioTrackViewModel.addMusic(
            item.id,
            data.source,
            start,
            item.title,
            AudioTrackCoat.Type.Music,
        )
        // Both fields are set before startMusic, because the time observer and onTrackUpdated read
        // them to find the playing row and the coat.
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
        bindStatus(holderView, item)
        // 更新播放动画
        val imageView = helper.getView<ImageView>(R.id.playAnimationView)
        // The layout must give playAnimationView an AnimationDrawable background, or this cast
        // throws.
        val background = imageView.background as AnimationDrawable
        // 更新波形图
        val waveView = helper.getView<EditMusicWaveView>(R.id.waveView)

        // 音乐状态
        val isSelected = item == viewModel.musicViewModel.currentItem
        if (isSelected) {
            waveView.bind(viewModel)
            background.start()
        } else {
            background.stop()
        }
        setTitleLayoutExpanded(isSelected, helper)
        helper.itemView.isSelected = isSelected
        helper.setGone(R.id.playView, isSelected)
        helper.setGone(R.id.bottomView, isSelected)
        helper.setGone(R.id.timeView, isSelected)
        // durationTv1 takes the opposite flag, so it is shown only on unselected rows while the
        // other three parts are shown only on the selected one.
        helper.setGone(R.id.durationTv1, !isSelected)
    }

    override fun onTrackUpdated() {
        // Without a secondary coat nothing is reported or recorded.
        val coat = viewModel.musicViewModel.secondaryMusicCoat ?: return
        val cmsMusicModel = viewModel.musicViewModel.currentItem
        if (cmsMusicModel != null) {
            // The format label depends only on whether the coat's selfStart is above 0, that is,
            // on whether the start was moved.
            val format = if (coat.selfStart > 0) {
                "截取"
            } else {
                "无"
            }
            // Items with id 0 or below are reported as local music, with tab id -1 and the
            // local-music string as the tab name.
            if (cmsMusicModel.id <= 0) {
                Analytics.reportAudioApply(
                    "音频", null, format, cmsMusicModel.id,
                    "音乐", -1, viewModel.getApplication<Application>().resources.getString(R.string.video_music_local)
                )
            } else {
                // getOrNull skips the report when sourceType is out of range for the loaded tabs.
                val cmsTab = viewModel.musicViewModel.musicSelectedViewModel.data.tabs.getOrNull(sourceType)
                cmsTab?.let {
                    Analytics.reportAudioApply(
                        "音频", null, format, cmsMusicModel.id,
                        "音乐", it.id, it.name
                    )
                }
                viewModel.musicViewModel.dismissTask = EditMusicViewModel.DismissTask.ONLY_CLOSED
            }
            Analytics.videoFunTabClick(
                mode, viewModel.historyTime, null,
                "音频", "更换", "使用"
            )
        }
        // The history entry reads "add" when no main musicCoat exists yet and "replace" when one
        // does.
        viewModel.historyViewModel.update(
            if (viewModel.musicViewModel.musicCoat == null) R.string.video_clip_music_add else R.string.video_clip_music_replace
        )
        viewModel.currentElement = coat
        viewModel.musicViewModel.dismissTask = EditMusicViewModel.DismissTask.ONLY_CLOSED
    }

    /**
     * 应用音乐
     */
    override fun applyMusic(coat: MusicCoat, data: CmsModel.CmsMusicModel, item: CmsEntity) {
        // Same start rule as createMusicCoat, but the existing coat is replaced rather than a new
        // one added.
        val start = if (mode != BusinessMode.SIMPLE) startDelay else 0L
        val newMusicCoat = viewModel.audioTrackViewModel.replaceMusic(
            coat,
            item.id,
            data.source,
            start,
            item.title,
            AudioTrackCoat.Type.Music,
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
        super.initStatusView(holderView)
        // 音乐名称
        val titleTv = helper.getView<TextView>(R.id.titleView)
        super.bindTitle(titleTv, item)
        // 音乐时长
        val durationTv1 = helper.getView<TextView>(R.id.durationTv1)
        super.bindDuration(durationTv1, item)
        durationTv1.visibility = View.VISIBLE
        // The second duration view copies the text that bindDuration just wrote, so both show the
        // same value.
        helper.getView<TextView>(R.id.durationTv2).text = durationTv1.text

        // 重置条目状态
        resetItemState(helper, item)
    }

    /**
     * 创建ViewHolder
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): BaseViewHolder {
        val holder = super.onCreateDefViewHolder(parent, viewType)
        val waveView = holder.getView<EditMusicWaveView>(R.id.waveView)
        val startTimeTv = holder.getView<TextView>(R.id.startTimeTv)
        // The listener is set once per holder and captures that holder's startTimeTv and waveView.
        waveView.listener = object : EditMusicWaveView.EditMusicWaveListener {
            override fun onCoatChanged(audioCoat: MusicCoat) {
                // selfStart is divided by 1000 and truncated, so 65400 shows as 65 seconds.
                startTimeTv.text = TimeFormatter.formatSeconds((audioCoat.selfStart / 1000).toInt())
            }

            override fun onTouchDown(audioCoat: MusicCoat) {
                // Seeks to the secondary coat's start, or to startDelay if no coat exists yet.
                val start = viewModel.musicViewModel.secondaryMusicCoat?.start
                    ?: startDelay
                viewModel.playerViewModel.seekSnapped(start)
            }

            override fun onTouchUp(audioCoat: MusicCoat) {
                // The trim is applied to the track only on touch up; while dragging, onCoatChanged
                // only updates the label.
                viewModel.audioTrackViewModel.setMusicSelfStart(audioCoat, audioCoat.selfStart)
                start()
            }

            override fun onTap() {
                viewModel.playerViewModel.seekSnapped(viewModel.playerViewModel.getCurrentTime())
                // A tap re-seeks to the current time, removes the music and clears the waveform.
                onlyRemoveMusic()
                waveView.clear()
            }
        }
        // The waveform gets the adapter's lifecycle owner through the view tree.
        waveView.setViewTreeLifecycleOwner(lifecycleOwner)
        return holder
    }

    override fun reportMaterialClick(materialId: Long, itemTitle: String, extra: String?) {
        // Tab index 0 is reported as local music, and an empty tab list gives a blank name;
        // otherwise sourceType picks the tab.
        val s = if (sourceType == 0) "本地音乐"
        else if (viewModel.musicViewModel.musicSelectedViewModel.data.tabs.isEmpty()) "" else viewModel.musicViewModel.musicSelectedViewModel.data.tabs[sourceType].name
        Analytics.videoMaterialClick(
            viewModel.businessMode,
            materialId,
            itemTitle,
            extra,
            "剪辑_音乐",
            s,
            "属性面板",
        )
    }

    override fun toggleSelected(view: View, item: CmsEntity) {
        super.toggleSelected(view, item)
        // After the base toggle, a row that ended up unselected has its waveform cleared.
        if (!view.isSelected) {
            view.findViewById<EditMusicWaveView>(R.id.waveView).clear()
        }
    }
}
