/*
 * Keeps the list of local audio files offered in the edit panel, stored as paths in KeyValueStore
 * and published both as a plain list and through LiveData. loadLocal reads stored paths on the IO
 * dispatcher, turns existing files into loaded CmsEntity records and publishes them back on the
 * view model scope. mergeEntities puts the given items first, keeps earlier entries that differ
 * from all of them, saves the combined paths and publishes. setEntities updates the field and the
 * LiveData together, so both stay equal when changes go through it.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.ixsatix.foundations.sdk.core.FileUtils
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.edit.baseName
import com.ixsatix.video.clip.edit.model.CmsEntity
import com.ixsatix.video.clip.edit.model.CmsModel
import com.ixsatix.video.clip.edit.model.CmsPreview
import com.ixsatix.video.clip.edit.model.CmsStatus
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.sdk.KeyValueStore
import com.valdelix.util.GDMediaUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class EditLocalAudioViewModel(private val viewModel: EditViewModel) {

    companion object {
        private const val LOCAL_MUSIC_KEY = "key_local_music"
        private const val MERGE_OLD_DATA = "merge_old_data"
        private const val PREFIX_LOCAL_AUDIO = "local_audio_"

        /**
         * The media duration is divided by 1000, so 183000 becomes 183; the title is the base name
         * with every occurrence of the prefix removed, so "local_audio_song" gives "song".
         */
        fun toCmsEntity(file: File): CmsEntity {
            val duration: Long = GDMediaUtil.getMediaDuration(file.absolutePath) / 1000
            val source = file.absolutePath
            return CmsEntity(
                title = file.path.baseName().replace(PREFIX_LOCAL_AUDIO, ""),
                preview = CmsPreview(duration = duration),
            ).also {
                // Marked as already loaded, with id 0 and the absolute path as source, so no
                // download step is needed.
                it.status = CmsStatus.Loaded(CmsModel.CmsMusicModel(0L, source))
            }
        }
    }

    private var entities: List<CmsEntity> = arrayListOf()
    private val entitiesLiveData: MutableLiveData<List<CmsEntity>> = MutableLiveData()

    /**
     * Observers get an empty list rather than no value before the first load.
     */
    init {
        entitiesLiveData.value = emptyList()
    }

    fun getEntities(): List<CmsEntity> = entities

    fun getEntitiesLiveData(): MutableLiveData<List<CmsEntity>> = entitiesLiveData

    /**
     * Runs on the IO dispatcher from loadLocal, so it must not touch the LiveData.
     */
    private fun scanLocalEntities(): List<CmsEntity> {
        val localPathList = KeyValueStore.getList(LOCAL_MUSIC_KEY)
        val isMerged = KeyValueStore.getBoolean(MERGE_OLD_DATA)
        // Pick up local audio files left in the data directory only once
        val oldLocalPathList = if (!isMerged) {
            val paths = FileUtils.listFiles(Config.dataDir)
                ?.filter { it.path.baseName().startsWith(PREFIX_LOCAL_AUDIO) }
                ?.mapNotNull { it.path } ?: emptyList()
            KeyValueStore.putBoolean(MERGE_OLD_DATA, true)
            paths
        } else {
            emptyList()
        }
        // Duplicates and missing files are dropped only from the returned entities; with stored
        // [a, b] and data-dir files [b, c] the list holds [a, b, b, c].
        val resultLocalPathList = localPathList!!.plus(oldLocalPathList)
        return resultLocalPathList.distinct().filter {
            File(it).exists()
        }.map {
            toCmsEntity(File(it))
        }.also {
            // The stored path list is rewritten only on the pass that picked up data-dir files.
            if (!isMerged) {
                KeyValueStore.putList(LOCAL_MUSIC_KEY, resultLocalPathList)
            }
        }
    }

    /**
     * Example: an earlier entry with the same title as an item but another source path is kept
     * after the given items.
     */
    fun mergeEntities(items: List<CmsEntity>) {
        val newEntities = entities
        // Keep the given items and add previous entries that are not among them
        val mergeEntities = arrayListOf<CmsEntity>().apply {
            addAll(items)
            newEntities.forEach { item ->
                val newSourcePath = (item.status as? CmsStatus.Loaded)?.model?.source
                // An earlier entry counts as a duplicate only when title and source path both
                // match one item.
                val isUnique = items.map { newItem ->
                    val oldSourcePath = (newItem.status as? CmsStatus.Loaded)?.model?.source
                    (item.title == newItem.title) && newSourcePath == oldSourcePath
                }.all { it == false }
                if (isUnique) {
                    add(item)
                }
            }
        }
        // Entries without a loaded source stay in the list but are left out of the saved paths.
        KeyValueStore.putList(LOCAL_MUSIC_KEY, mergeEntities.map { (it.status as? CmsStatus.Loaded)?.model?.source }.filterNotNull())
        setEntities(mergeEntities)
    }

    fun loadLocal() {
        viewModel.viewModelScope.launch {
            val list = withContext(Dispatchers.IO) {
                scanLocalEntities().toMutableList()
            }
            setEntities(list)
        }
    }

    /**
     * Sets LiveData.value directly, so it has to be called on the main thread.
     */
    fun setEntities(values: List<CmsEntity>) {
        entities = values
        entitiesLiveData.value = values
    }

}
