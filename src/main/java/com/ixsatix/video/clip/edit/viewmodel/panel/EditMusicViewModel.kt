/*
 * Holds the music-panel state for one parent EditViewModel and republishes it to the UI through
 * MutableLiveData fields. Queued selections and the loading item live in an ItemCapabilityImpl
 * keyed "music", and item, itemData and selectedEntities all read through to it. Muting and load
 * cancellation are forwarded to the lazily created music and sound child view models. Any waveform
 * load replaces the previous one.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.service.AudioWaveService
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class EditMusicViewModel(
    private val parent: EditViewModel
) {
    var musicCoat: MusicCoat? = null

    var secondaryMusicCoat: MusicCoat? = null

    /**
     * The setter pushes to itemLiveData only when the entity changes, so setting the same one
     * again does not notify observers; setValue must run on the main thread.
     */
    var currentItem: CmsEntity? = null
        set(value) {
            if (field != value) {
                field = value
                itemLiveData.value = value
            }
        }

    private val itemCapability = ItemCapabilityImpl("music", parent)
    val itemLiveData = MutableLiveData<CmsEntity?>()

    /**
     * Unlike currentItem, every assignment republishes, even when the value repeats, so observers
     * react to each dismiss request.
     */
    var dismissTask: DismissTask = DismissTask.INIT
        set(value) {
            field = value
            dismissTaskLiveData.value = value
        }

    val dismissTaskLiveData = MutableLiveData<DismissTask>()

    private var selectedIds: List<Long> = emptyList()
    private val selectedIdsLiveData = MutableLiveData<List<Long>?>()

    private var waveJob: Job? = null
    val waveformLiveData = MutableLiveData<List<Pair<Long, Int>?>?>()

    /**
     * Separate from currentItem: reads and writes go to itemCapability, whose changes surface
     * through itemData rather than itemLiveData.
     */
    var item: CmsEntity?
        get() = itemCapability.current
        set(value) {
            itemCapability.current = value
        }
    val itemData: MutableLiveData<CmsEntity>
        get() = itemCapability.liveData
    val selectedEntities: MutableList<CmsEntity>
        get() = itemCapability.items


    /**
     * Each child view model is built on first access, so panels that are never opened create
     * nothing.
     */
    val localAudioViewModel by lazy {
        EditLocalAudioViewModel(parent)
    }

    val musicSelectedViewModel by lazy {
        MusicSelectedViewModel(parent)
    }

    val soundSelectedViewModel by lazy {
        SoundSelectedViewModel(parent)
    }

    fun setMuted(muted: Boolean) {
        musicSelectedViewModel.muted = muted
        soundSelectedViewModel.muted = muted
    }

    /**
     * Any running waveform job is cancelled first, so only the latest path's result is loaded.
     */
    fun loadWaveform(path: String, scope: CoroutineScope, callback: ((List<Pair<Long, Int>>) -> Unit)?) {
        waveJob?.let {
            it.cancel()
        }
        waveJob = AudioWaveService.loadWaveData(path, scope, callback)
    }

    fun release() {
        clearItems()
        musicSelectedViewModel.cancelLoad()
        soundSelectedViewModel.cancelLoad()
    }

    /**
     * Clears item, currentItem and secondaryMusicCoat and returns dismissTask to INIT; musicCoat
     * and queued selections are left as they are.
     */
    fun reset() {
        item = null
        currentItem = null
        secondaryMusicCoat = null
        dismissTask = DismissTask.INIT
    }

    fun selectItem(item: CmsEntity) {
        addItem(item)
    }

    fun addItem(item: CmsEntity) {
        itemCapability.enqueue(item)
    }

    fun clearItems() {
        itemCapability.cancelAll()
    }

    /**
     * No-op when no item is loading; otherwise its job is cancelled and detached, the selection
     * list is emptied, and the same entity is republished with status Idle.
     */
    fun resetCurrentItem() {
        val loadingEntity = item ?: return
        loadingEntity.job?.let {
            it.cancel()
        }
        loadingEntity.job = null
        selectedEntities.clear()
        itemData.value = loadingEntity.apply {
            status = CmsStatus.Idle
        }
    }

    enum class DismissTask {
        INIT,
        ONLY_CLOSED,
        REMOVE_MUSIC_AND_CLOSED,
        ONLY_REMOVE_MUSIC
    }
}
