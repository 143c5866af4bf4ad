/*
 * Base adapter for a music picker panel. It lists material entries, has the music view model load
 * them, and applies a loaded track to the editor's music coats. Two LiveData streams drive row
 * refreshes: itemData carries per-item load status and itemLiveData carries the playing entity,
 * and each data index is shifted by headerLayoutCount. A click is routed by the item's status:
 * idle or failed items start a load, loading items cancel it, and loaded items go through
 * playEntity. playEntity creates a coat or reuses the main or secondary coat, then starts preview
 * playback after a delay. Subclasses supply the loaded-row binding, coat creation and application,
 * track-updated handling and click reporting.
 */
package com.ixsatix.video.clip.edit.view.panel.music.adapter

import android.app.Application
import android.graphics.drawable.AnimationDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.sdk.core.TimeFormatter
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.service.DownloadService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.panel.EditMusicViewModel
import com.ixsatix.video.clip.music.view.AudioItemStatusView
import config.FeatureConfig
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.min

/**
 * 主轨/画中画 音乐面板统一处理类
 */
abstract class EditBaseAudioAdapter constructor(
        val lifecycleOwner: LifecycleOwner,
        val startDelay: Long,
        val viewModel: EditViewModel,
        val sourceType: Int,
        items: List<CmsEntity>,
        layoutId: Int,
        val mode: BusinessMode
) : BaseQuickAdapter<CmsEntity, BaseViewHolder>(layoutId, items) {
    /**
     * Remembers the row last marked as playing, so onPlayingEntityChanged can refresh that row
     * when another entity takes over.
     */
    private var playingEntity: CmsEntity? = null

    /**
     * 初值化
     */
    init {
        // Both observers are tied to lifecycleOwner, so they stop delivering once the owner is
        // destroyed.
        viewModel.musicViewModel.itemData.observe(lifecycleOwner, Observer { item ->
            onCoatStatusChanged(item)
        })
        viewModel.musicViewModel.itemLiveData.observe(lifecycleOwner, Observer {
            onPlayingEntityChanged(it)
        })
        setOnItemClickListener { adapter, view, position ->
            onItemClick(adapter, view, position)
        }
        //如果还有未播放的音乐轨道需要播放
        val coat = viewModel.musicViewModel.musicCoat
        val pipTrack = viewModel.musicViewModel.secondaryMusicCoat
        // Restores playback of an existing main coat, but only when there is no secondary coat and
        // no pending item.
        if (coat != null && pipTrack == null && viewModel.musicViewModel.item == null) {
            // Offset 0 marks a coat whose entry is matched by resolved local path; any other
            // offset is compared against entity ids.
            if (coat.offset == 0L) {
                val entity = items.firstOrNull {
                    it.toPath() == DownloadService.resolveLocalPath(coat.path)
                }
                entity?.let {
                    playEntity(it)
                }
            } else {
                val entity = items.firstOrNull { it.id == coat.offset }
                entity?.let {
                    // A failed or idle entry is reloaded and played once loaded, and a loaded one
                    // plays at once; an entry that is still loading is left alone.
                    if (it.status is CmsStatus.Error || it.status is CmsStatus.Idle) {
                        loadAndPlay(it)
                    } else if (it.status is CmsStatus.Loaded) {
                        playEntity(it)
                    }
                }
            }
        }
    }

    abstract fun reportMaterialClick(id: Long, title: String, source: String?)

    fun bindDuration(durationTv: TextView, item: CmsEntity) {
        // Duration is in milliseconds. For example, 125000 becomes 125 seconds for formatSeconds,
        // while a missing or zero value shows "00:00".
        val duration = item.preview?.duration ?: 0L
        val fixDuration = if (duration == 0L) "00:00" else TimeFormatter.formatSeconds((duration / 1000).toInt())
        durationTv.text = fixDuration
    }

    fun bindStatus(statusView: AudioItemStatusView, item: CmsEntity) {
        // Only the current item is recomputed: it gets 4 if the main coat matches it and 0
        // otherwise. Id 0 entries match by path and others by offset. Every other row keeps its
        // view's existing status.
        val isLoaded = item == viewModel.musicViewModel.currentItem
        val coat = viewModel.musicViewModel.musicCoat
        val status = when {
            isLoaded -> {
                if (coat != null && ((item.id == 0L && DownloadService.resolveLocalPath(coat.path) == item.toPath()) || (item.id != 0L && coat.offset == item.id))) {
                    4
                } else {
                    0
                }
            }
            else -> statusView.status
        }
        statusView.status = status
    }

    fun bindPlayAnimation(playAnimationIv: ImageView, item: CmsEntity) {
        val isPlaying = item == viewModel.musicViewModel.currentItem
        // The cast throws if the view's background is not an AnimationDrawable.
        val animationDrawable = playAnimationIv.background as AnimationDrawable
        if (isPlaying) {
            animationDrawable.start()
        } else {
            animationDrawable.stop()
        }
    }

    fun bindItemStatus(helper: BaseViewHolder, statusView: AudioItemStatusView, item: CmsEntity) {
        // Error and Idle share status 3, and Loading shows 2 with a scaled progress, so 0.42
        // becomes 42. Loaded rows are bound by the subclass through convertLoaded.
        when (item.status) {
            is CmsStatus.Error, is CmsStatus.Idle -> {
                statusView.status = 3
            }
            is CmsStatus.Loading -> {
                statusView.status = 2
                statusView.progress = ((item.status as CmsStatus.Loading).progress * 100).toInt()
            }
            is CmsStatus.Loaded -> {
                convertLoaded(helper, item)
            }
        }
    }

    abstract fun convertLoaded(helper: BaseViewHolder, item: CmsEntity)

    fun bindTitle(titleView: TextView, item: CmsEntity) {
        titleView.text = item.title
        // The VIP badge wins over the coin badge, and both need the feature flag. The else branch
        // clears the drawable, because recycled rows may still carry an old badge.
        if (item.forVip && FeatureConfig.isVipBadgeEnabled()) {
            val vipIcon = viewModel.getApplication<Application>().resources.getDrawable(R.drawable.ic_video_vip)
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, vipIcon, null)
        } else if (item.forCoin && FeatureConfig.isVipBadgeEnabled()) {
            val vipIcon = viewModel.getApplication<Application>().resources.getDrawable(R.drawable.ic_video_pay)
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, vipIcon, null)
        } else {
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        }
    }

    private fun onStatusViewClick(statusView: AudioItemStatusView, view: View) {
        // Status 4 stops the music, and any other status trims the secondary coat instead.
        if (statusView.status == 4) {
            stopPlayback()
        } else {
            trimToTrack()
        }
    }

    fun initStatusView(statusView: AudioItemStatusView) {
        statusView.setOnClickListener { view ->
            onStatusViewClick(statusView, view)
        }
        // Starts from 3, the same value bindItemStatus uses for Error and Idle.
        statusView.status = 3
    }

    fun stopPlayback() {
        // Clears the main coat and pauses; removing the music itself is only requested through
        // dismissTask.
        viewModel.musicViewModel.musicCoat = null
        viewModel.playerViewModel.pause()
        onlyRemoveMusic()
    }

    abstract fun createMusicCoat(model: CmsModel.CmsMusicModel, entity: CmsEntity)

    abstract fun applyMusic(musicCoat: MusicCoat, model: CmsModel.CmsMusicModel, entity: CmsEntity)

    fun playEntity(entity: CmsEntity?) {
        // Pauses first; the rest runs only when the entity is Loaded with a music model.
        viewModel.playerViewModel.pause()
        val model = (entity?.status as? CmsStatus.Loaded)?.model as? CmsModel.CmsMusicModel
        if (model != null && entity != null) {
            val pipCoat = viewModel.musicViewModel.secondaryMusicCoat
            val mainCoat = viewModel.musicViewModel.musicCoat
            // The same material sitting in both coats is treated as a second tap, so it stops
            // instead of reapplying.
            if (mainCoat != null && mainCoat.offset == entity.id && pipCoat != null && pipCoat.offset == mainCoat.offset) {
                stopPlayback()
            } else if (mainCoat != null) { //轨道中有音乐
                if (pipCoat != null) { //有画中画音乐
                    // With a secondary coat present, it is the target and the main coat is
                    // cleared, and playback is not started here.
                    applyMusic(pipCoat, model, entity)
                    viewModel.musicViewModel.musicCoat = null
                } else { //不存在画中画音乐
                    // With only a main coat, the new music replaces it and playback starts after
                    // 1000 ms rather than the default 400 ms.
                    applyMusic(mainCoat, model, entity)
                    startMusic(1000)
                }
            } else if (pipCoat == null) { //轨道中无音乐
                // With no coats at all, the subclass creates one before playback starts.
                createMusicCoat(model, entity)
                startMusic()
            } else { //轨道中无音乐
                // Tapping the current item again removes the music. Positive ids compare by id and
                // others by model source. The cast on the next line holds because model came from
                // a Loaded status.
                if (entity.id > 0 && viewModel.musicViewModel.currentItem?.id == entity.id) {
                    onlyRemoveMusic()
                    return
                } else if (entity.id <= 0 && (viewModel.musicViewModel.currentItem?.status as? CmsStatus.Loaded)?.model?.source == (entity.status as CmsStatus.Loaded).model.source) {
                    onlyRemoveMusic()
                    return
                }
                applyMusic(pipCoat, model, entity)
                startMusic()
            }
        }
    }

    private fun loadAndPlay(item: CmsEntity) {
        // Resets, then selects. The loaded result returns through itemData, where
        // onCoatStatusChanged plays an item once it is Loaded and equals musicViewModel.item.
        viewModel.musicViewModel.resetCurrentItem()
        viewModel.musicViewModel.selectItem(item)
    }

    private fun cancelLoading() {
        viewModel.musicViewModel.resetCurrentItem()
    }

    private fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View?, position: Int) {
        // view is force-unwrapped only in the Loaded branch, so a Loaded click needs a non-null
        // view.
        val item = adapter.getItem(position) as CmsEntity
        when (item.status) {
            is CmsStatus.Error, is CmsStatus.Idle -> loadAndPlay(item)
            is CmsStatus.Loading -> cancelLoading()
            is CmsStatus.Loaded -> toggleSelected(view!!, item)
        }
        // Reported on every click, whatever the item's status.
        reportMaterialClick(item.id, item.title, item.model?.source)
    }

    open fun toggleSelected(view: View, item: CmsEntity) {
        val model: CmsModel? = (item.status as? CmsStatus.Loaded)?.let {
            it.model
        }
        if (model != null) {
            // If the local file cannot be resolved, the entry is marked Error and the selection is
            // not toggled. An entry without a Loaded model only toggles selection.
            val bundlePath = DownloadService.resolveLocalPath(model.source)
            if (bundlePath == null) {
                item.status = CmsStatus.Error
                showToastMessage("music error")
                return
            } else {
                playEntity(item)
            }
        }
        view.isSelected = !view.isSelected
    }

    private fun onCoatStatusChanged(item: CmsEntity) {
        // Updates for entries that are not in this adapter's list are ignored.
        val index = data.indexOf(item)
        if (index < 0) {
            return
        }
        if (item.status == CmsStatus.Error) {
            showToastByRes(R.string.video_res_load_failed)
        }
        // A pending item that finished loading is played, and the pending reference is cleared so
        // later updates do not replay it. Any other update only redraws the row.
        if (viewModel.musicViewModel.item == item && item.status is CmsStatus.Loaded) {
            playEntity(item)
            viewModel.musicViewModel.item = null
        } else {
            notifyItemChanged(index + headerLayoutCount)
        }
    }

    private fun onPlayingEntityChanged(item: CmsEntity?) {
        var oldIndex: Int
        // The old row is unmarked first, then the new one is marked. playingEntity is only set
        // when the new item is in data, so a null item clears the mark.
        playingEntity?.let {
            oldIndex = data.indexOf(it)
            if (oldIndex >= 0) {
                playingEntity = null
                notifyItemChanged(oldIndex + headerLayoutCount)
            }
        }
        var newIndex: Int
        item?.let {
            newIndex = data.indexOf(it)
            if (newIndex >= 0) {
                notifyItemChanged(newIndex + headerLayoutCount)
                playingEntity = item
            }
        }
    }

    /**
     * _对主轨道进行裁剪到它(如果需要的话)
     */
    private fun trimToTrack() {
        viewModel.playerViewModel.pause()
        // Acts only on the secondary coat. A duration below 30 requests removal and closing
        // instead of trimming.
        val coat = viewModel.musicViewModel.secondaryMusicCoat
        if (coat != null) {
            if (coat.duration < 30) {
                viewModel.musicViewModel.dismissTask = EditMusicViewModel.DismissTask.REMOVE_MUSIC_AND_CLOSED
            } else {
                if (mode == BusinessMode.SIMPLE) {
                    // In SIMPLE mode the length is the smaller of the furthest non-music end and
                    // the remaining source. For example, maxEnd 20000, selfDuration 60000 and
                    // selfStart 5000 give min(20000, 55000) = 20000.
                    val maxEnd = viewModel.elements.filter { it !is MusicCoat }.map { it.end }.maxOrNull() ?: 0L
                    viewModel.audioTrackViewModel.trimMusic(coat, coat.selfStart, min(maxEnd, coat.selfDuration - coat.selfStart))
                }
                onTrackUpdated()
            }
        }
    }

    fun onlyRemoveMusic() {
        // Only records the request in dismissTask; nothing is removed here.
        viewModel.musicViewModel.dismissTask = EditMusicViewModel.DismissTask.ONLY_REMOVE_MUSIC
    }

    abstract fun onTrackUpdated()

    fun startMusic(delay: Long = 400L) {
        start(delay)
    }

    fun start(delay: Long = 400L) {
        // Uses the secondary coat as it is at call time and does nothing when it is null. The
        // coroutine is bound to lifecycleScope, so a destroyed owner cancels the delayed start.
        val coat = viewModel.musicViewModel.secondaryMusicCoat ?: return
        lifecycleOwner.lifecycleScope.launch {
            delay(delay)
            viewModel.playerViewModel.start(coat.start, coat.end, coat.start)
        }
    }
}

/** The local file of a material: its loaded model's source (a local song's own path). */
fun CmsEntity.toPath(): String? = (status as? CmsStatus.Loaded)?.model?.source
