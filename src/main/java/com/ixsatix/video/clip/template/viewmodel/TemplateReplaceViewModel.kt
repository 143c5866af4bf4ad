/*
 * Lets the user swap the media of editable main-track and picture-in-picture elements, one at a
 * time in a crop editor, then compresses and applies all swaps in one batch. Choosing an element
 * saves the state of the one being left, then loads a saved crop model or opens a fresh replace
 * crop. Before the first swap, each element's crop model and coat are backed up per uuid, and the
 * picked source path is recorded. startCompress copies each picked file into the materials
 * directory, points the backed-up models at the copies, then runs bulkConvert on the main thread.
 * bulkConvert rebuilds every backed-up coat, hands the old/new pairs to the main track and reports
 * completion through finished.
 */
package com.ixsatix.video.clip.template.viewmodel

import com.ixsatix.video.clip.base.BusinessMode
import android.graphics.RectF

import androidx.collection.ArrayMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.ixsatix.foundations.sdk.core.ImageUtils2 as FileUtils2
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.compressMediaFile
import com.ixsatix.video.clip.edit.cacheKeyWithExtension
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.FillableCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageElement
import com.ixsatix.video.clip.edit.coat.resolveDisplayTime
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.template.utils.ReplaceRule

import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat

import coroutine.resumeSafely

import app.common.log.AppLogger as Logger

import model.FrameItem

import analytics.Analytics

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeout

import org.json.JSONObject

import java.io.File
import java.util.UUID

/**
 * Owns per-uuid backup, path and replacement state that the crop, player, track and history view
 * models of editViewModel read or update.
 */
class TemplateReplaceViewModel(val editViewModel: EditViewModel) : ViewModel() {

    /**
     * 当前选中的元素对象
     */
    var currentCoat: ElementCoat? = null

    /**
     * Maps a coat uuid to a clone of its crop element (null when no crop element existed) and the
     * coat itself; bulkConvert walks exactly these entries.
     */
    private val backupModels = ArrayMap<String, Pair<ImageBoxElementModel?, ElementCoat>>()
    /**
     * Maps a coat uuid to the user-picked source file; an entry here is what makes bulkConvert use
     * the backed-up model's url as the new path.
     */
    private val replacePaths = ArrayMap<String, String>()
    /**
     * Filled by convertCoat as (old, new) pairs; a null first means the coat object was kept
     * rather than replaced.
     */
    private val replacedPairs = ArrayList<Pair<ElementCoat?, ElementCoat>>()

    private val finishedLiveData = MutableLiveData<Boolean>()
    private val progressLiveData = MutableLiveData<Int>()
    private val errorLiveData = MutableLiveData<String?>()

    /**
     * buildNewCoat tries these in this order and stops at the first one whose result has first ==
     * true, so their order decides which rule handles a given pair of media types.
     */
    private val converters = listOf<suspend (ElementCoat, String, RectF, EditViewModel) -> Pair<Boolean, ElementCoat>>(
        ReplaceRule::replaceImage,
        ReplaceRule::imageToAnimatedImage,
        ReplaceRule::imageToVideo,
        ReplaceRule::animatedImageToImage,
        ReplaceRule::replaceAnimatedImage,
        ReplaceRule::animatedImageToVideo,
        ReplaceRule::videoToImage,
        ReplaceRule::videoToAnimatedImage,
        ReplaceRule::replaceVideo,
    )

    /**
     * 可替换的主轨道和画中画轨道元素
     */
    val frames: List<FrameItem> by lazy(LazyThreadSafetyMode.NONE) {
        // Keeps only editable, unfrozen, non-placeholder elements on the main or pip track; being
        // lazy, the list is fixed at first access.
        editViewModel.elements.filter {
            (it.getTrack() == Track.Main || it.getTrack() == Track.Pip) && (it !is ShapeCoat) && !it.isFrozen && it.element.isEditable
        }.sortedWith(
            Comparator { o1, o2 ->
                if (o1.start == o2.start) {
                    // Equal starts fall back to z-order, e.g. two elements at start 0 with zIndex
                    // 2 and 5 sort as 2 then 5.
                    o1.zIndex - o2.zIndex
                } else {
                    (o1.start - o2.start).toInt()
                }
            }
        ).map {
            FrameItem.from(it, it.uuid)
        }
    }

    val finished: LiveData<Boolean> = finishedLiveData
    val progress: LiveData<Int> = progressLiveData
    val error: LiveData<String?> = errorLiveData

    private fun saveOriginal(coat: ElementCoat) {
        // The first backup per uuid wins, so repeated path picks keep the state from before the
        // first swap.
        if (backupModels[coat.uuid] != null) return

        val oldModel = editViewModel.cropViewModel.cropElement?.clone()
        backupModels[coat.uuid] = Pair(oldModel, coat)
    }

    private suspend fun convertCoat(coat: ElementCoat, path: String?) {
        val oldCoat = coat
        // With no replacement path, image elements still get a copy under a new uuid; other coat
        // types stay the same object.
        var newCoat = if (path == null) {
            // 没有替换路径时，图片元素复制为新 uuid 的元素
            when (coat) {
                is ImageElement -> coat.duplicate(UUID.randomUUID().toString())
                else -> coat
            }
        } else {
            buildNewCoat(coat, path)
        }
        // The rebuilt coat keeps the old timeline slot and display time so swapping media does not
        // move or retime the clip.
        newCoat.start = oldCoat.start
        newCoat.duration = oldCoat.duration
        newCoat.element.metaInfo["displayTime"] = oldCoat.element.metaInfo["displayTime"]

        // 复原图片元素属性信息
        restoreProperties(oldCoat.uuid, newCoat)

        Logger.log("LittleTest", "newCoat`s mask = ${(newCoat as? FillableCapability)?.mask}")

        // 关掉文字编辑框
        val imageBox = (newCoat as? ImageElement)?.element as? ImageBoxElementModel
        if (imageBox != null && imageBox.isEditMode) {
            imageBox.setEditMode(false)
        }

        // The same object means nothing was created, so there is no old coat to remove.
        if (newCoat == oldCoat) {
            replacedPairs += Pair(null, newCoat)
        } else {
            replacedPairs += Pair(oldCoat, newCoat)
        }
        // Keeps the selection pointing at the live coat after the swap.
        if (currentCoat == oldCoat) {
            currentCoat = newCoat
        }
    }

    private fun isSameTransform(coat: ElementCoat): Boolean {
        // Reads the transform of the coat's own image box model, but only when the coat supports
        // cropping; any other coat yields null, which makes the result false.
        val oldTransform = ((coat as? CropCapability)?.let { coat.element } as? ImageBoxElementModel)?.imageTransform
        val newTransform = editViewModel.cropViewModel.cropElement?.imageTransform
        return oldTransform != null && oldTransform.valueEquals(newTransform)
    }

    private suspend fun buildNewCoat(coat: ElementCoat, path: String): ElementCoat {
        var newCoat = coat
        // If no converter accepts the pair, the original coat is returned unchanged.
        for (converter in converters) {
            val result = converter.invoke(coat, path, editViewModel.canvasViewModel.getCanvasBounds(), editViewModel)
            if (result.first) {
                newCoat = result.second
                break
            }
        }
        return newCoat
    }

    private suspend fun bulkConvert() {
        backupModels.forEach { (uuid, pair) ->
            val newPath = if (replacePaths.containsKey(uuid)) {
                pair.first?.url
            } else {
                null
            }
            convertCoat(pair.second, newPath)
        }

        // Hands all pairs collected across this and earlier runs to the main track in one call.
        editViewModel.mainTrackViewModel.replaceElementPairs(replacedPairs)

        // 等待播放器刷新回调，最多 1500ms
        try {
            // Seeks to the current time and resumes when the player's one-shot callback fires; a
            // timeout or other failure is caught and logged, and completion is reported anyway.
            withTimeout(1500) {
                val t = editViewModel.playerViewModel.getCurrentTime()
                suspendCancellableCoroutine<Unit> { cont ->
                    editViewModel.playerViewModel.addOneShotCallback { cont.resumeSafely(Unit) }
                    editViewModel.playerViewModel.seekSnapped(t, false)
                }
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }

        // 稍作延迟后再通知完成
        delay(100)

        // Written with value rather than postValue because startCompress calls this inside
        // withContext(Dispatchers.Main).
        finishedLiveData.value = true
    }

    /**
     * 复原图片元素属性信息
     */
    private fun restoreProperties(uuid: String, coat: ElementCoat) {
        // Only croppable coats get their geometry back, and only when a backed-up model exists for
        // the uuid.
        if (coat !is CropCapability) return

        val oldModel = backupModels[uuid]?.first ?: return
        val oldCoat = backupModels[uuid]?.second as? CropCapability ?: return
        val element = coat.element
        val oldElement = (oldCoat as ElementCoat).element
        // Position and size come from the old coat's element, while the natural size and image
        // transform come from the backed-up crop model.
        element.left = oldElement.left
        element.top = oldElement.top
        element.width = oldElement.width
        element.height = oldElement.height
        (element as? ImageBoxElementModel)?.let {
            it.naturalWidth = backupModels[uuid]?.first?.naturalWidth ?: 0f
            it.naturalHeight = backupModels[uuid]?.first?.naturalHeight ?: 0f
            (oldElement as? ImageBoxElementModel)?.let { old -> it.copyCropModeOriginData(old) }
            it.setImageTransform(oldModel.imageTransform.clone())
        }
    }

    /**
     * 当前 coat 是否已有替换路径
     */
    fun hasReplacePath(uuid: String): Boolean {
        return replacePaths[uuid] != null
    }

    /**
     * 切换到指定元素进行裁剪替换
     */
    suspend fun replaceCropCoat(coat: ElementCoat) {
        // Persists the element being left before switching; this runs even when the same element
        // is chosen again.
        saveCurrentState()
        if (coat == currentCoat) return

        // An element seen before reuses its saved crop model instead of entering a fresh replace
        // crop; a non-croppable one is only selected and returns before the player pauses.
        val oldModel = backupModels[coat.uuid]
        if (oldModel != null) {
            currentCoat = coat
            val model = oldModel.first
            if (coat !is CropCapability) return
            if (model != null) {
                editViewModel.cropViewModel.attachCrop(coat, model)
            }
        } else {
            updateCoatImage(coat)
            currentCoat = coat
        }

        // Pauses the player at the time where the chosen element is visible, so the preview shows
        // it.
        editViewModel.playerViewModel.pause(coat.resolveDisplayTime(editViewModel.businessMode, editViewModel.playerViewModel.getCurrentTime()))
    }

    /**
     * 为当前元素设置替换路径
     */
    fun setCurrentLocalPath(path: String) {
        // Updates the crop preview before recording; with no current coat, only the preview
        // changes.
        editViewModel.cropViewModel.updateLocalImagePath(path, true)
        currentCoat?.let { coat ->
            saveOriginal(coat)
            replacePaths[coat.uuid] = path
        }
    }

    fun backupCurrent() {
        val coat = currentCoat ?: return
        // Skips the backup when the crop transform is unchanged, otherwise replaces any earlier
        // backup for this uuid.
        if (isSameTransform(coat)) return

        val currentModel = editViewModel.cropViewModel.cropElement?.clone()
        backupModels[coat.uuid] = Pair(currentModel, coat)
    }

    fun startCompress(): Job {
        progressLiveData.postValue(0)

        val beans = mutableListOf<Pair<String, String>>()
        replacePaths.forEach { (uuid, path) ->
            beans += Pair(uuid, path)
        }
        // The path list and beans share indices, so selectPaths[i] is compressed into
        // resultBeans[i].second.
        val selectPaths = beans.map { it.second }

        return viewModelScope.launch(Dispatchers.IO) {
            try {
                val resultBeans = beans.map {
                    Pair(it.first, File(Config.getMaterialsDir(), it.second.cacheKeyWithExtension()).absolutePath)
                }

                for (i in selectPaths.indices) {
                    // Cancelling the returned Job stops before the next file and skips
                    // bulkConvert.
                    if (!isActive) return@launch

                    compressMediaFile(File(selectPaths[i]), File(resultBeans[i].second)) {
                        // Progress for file i adds the callback's value to i and scales by the
                        // file count, so each file covers an equal share of the range.
                        progressLiveData.postValue((((i + it) / selectPaths.size) * 100).toInt())
                    }
                }

                // Models and LiveData are updated on the main thread, where bulkConvert then runs.
                withContext(Dispatchers.Main) {
                    resultBeans.forEach { pair ->
                        backupModels[pair.first]?.let { pairs ->
                            pairs.first?.url = pair.second
                            pairs.first?.setLocalImagePath(pair.second, false)
                        }
                    }
                    bulkConvert()
                }
            } catch (t: Throwable) {
                t.printStackTrace()
                // Cancellation ends quietly; any other failure is reported through error with its
                // message.
                if (t is CancellationException) {
                    return@launch
                }
                errorLiveData.postValue(t.message)
            }
        }
    }

    fun showReplaceHistory() {
        // A single replacement gets a pip or video label from its track; two or more get the batch
        // label.
        val replaceRes = if (backupModels.size == 1) {
            if (backupModels.values.first().second.getTrack() == Track.Pip) {
                R.string.video_clip_pip_replace
            } else {
                R.string.video_clip_video_replace
            }
        } else {
            R.string.video_clip_batch_replace
        }
        editViewModel.historyViewModel.update(replaceRes)
    }

    fun isBackupEmpty(): Boolean {
        return backupModels.isEmpty()
    }

    /**
     * 更新元素属性信息
     */
    suspend fun updateCoatImage(coat: ElementCoat) {
        if (coat !is CropCapability) return

        editViewModel.cropViewModel.attachCrop(coat, editViewModel.cropViewModel.enterReplaceCrop(coat))
    }

    /**
     * 恢复编辑框状态
     */
    fun resetEditor() {
        editViewModel.cropViewModel.clear()
    }

    fun findCoatByUuid(uuid: String?): ElementCoat? {
        return editViewModel.elements.firstOrNull { it.uuid == uuid }
    }

    fun getBackupUrl(uuid: String): String? {
        return backupModels[uuid]?.first?.getUrl()
    }

    fun reportBatchReplaceResult(replaceNum: Int) {
        var jpgCount = 0
        var gifCount = 0
        var mp4Count = 0

        // Counts the picked paths by type; webp files count as animated images alongside gif, and
        // anything not video or animated counts as a still image.
        for ((_, path) in replacePaths) {
            when {
                FileUtils2.isVideo(path) -> mp4Count++
                FileUtils2.isGif(path) || FileUtils2.isWebp(path) -> gifCount++
                else -> jpgCount++
            }
        }

        val parameters = JSONObject()
        parameters.put("静态图", jpgCount)
        parameters.put("动态图", gifCount)
        parameters.put("视频", mp4Count)
        parameters.put("material_id", editViewModel.historyViewModel.ownerId)
        parameters.put("total_num", frames.size)
        parameters.put("replace_num", replaceNum)
        // new_work is 0 only in SIMPLE business mode.
        parameters.put("new_work", if (!(editViewModel.businessMode == BusinessMode.SIMPLE)) 1 else 0)

        Analytics.report(editViewModel.businessMode, -1, null, "视频批量替换完成", "视频剪辑编辑器", parameters.toString())
    }

    fun saveCurrentState(save: Boolean = true) {
        currentCoat?.let {
            // Backs up the current coat only if its crop transform differs from the coat's own;
            // save = false skips pushing the coat back to the main track.
            if (!isSameTransform(it)) {
                saveOriginal(it)
            }
            if (save) {
                editViewModel.mainTrackViewModel.updateElements(listOf(it))
            }
        }
    }
}
