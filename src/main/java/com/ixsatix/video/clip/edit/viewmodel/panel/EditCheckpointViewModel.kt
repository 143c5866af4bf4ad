/*
 * Holds the editing state for rhythm checkpoints on one music clip and converts between
 * clip-relative progress and the absolute times stored in musicCoat.rhythmPoint. Setting position
 * or checkpointType publishes the new value through LiveData and recomputes whether any checkpoint
 * lies within CHECKPOINT_PRECISION of the progress. addAutoCheckpoint analyzes the local audio
 * once into autoCheckpoints. A later call applies a type, which picks beats, every fourth beat or
 * beats merged with onsets as the automatic points. Manual add and remove edit the rhythmPoint
 * lists, then refreshCheckpoints rebuilds the visible list and reassigning position refreshes the
 * nearby flag.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import androidx.lifecycle.MutableLiveData
import com.ixsatix.painter.editor.model.clip.RhythmicalPoint
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.model.AutoCheckpoints
import com.ixsatix.video.clip.edit.service.CheckpointService
import com.ixsatix.video.clip.edit.service.DownloadService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.math.absoluteValue

class EditCheckpointViewModel(val musicCoat: MusicCoat, position: Long) {

    companion object {
        private const val CHECKPOINT_PRECISION = 150L
    }

    var autoCheckpoints: AutoCheckpoints? = null

    /**
     * 当前进度
     */
    var position = 0L
        set(value) {
            // The value is clamped to 0..duration, so with duration 10000 an input of -50 becomes
            // 0 and 12000 becomes 10000.
            field = value.coerceAtLeast(0L).coerceAtMost(musicCoat.duration)
            positionLiveData.value = field
            updateNearCheckpoint(field)
        }

    /**
     * 检查点类型
     */
    var checkpointType: RhythmicalPoint.Type? = null
        set(value) {
            field = value

            // The automatic points are rebuilt only when the type differs from the stored option.
            // In init the stored option is assigned back to itself, so that path skips the rebuild
            // and only republishes.
            if (value != musicCoat.rhythmPoint?.option) {
                if (musicCoat.rhythmPoint == null) {
                    musicCoat.rhythmPoint = RhythmicalPoint()
                }
                if (musicCoat.rhythmPoint?.autoRhythmicalPoints == null) {
                    musicCoat.rhythmPoint?.autoRhythmicalPoints = mutableListOf()
                }
                musicCoat.rhythmPoint?.option = value
                musicCoat.rhythmPoint?.autoRhythmicalPoints = when (value) {
                    RhythmicalPoint.Type.FAST -> beatsOrEmpty()
                    RhythmicalPoint.Type.BASE -> barBeats
                    RhythmicalPoint.Type.DYNAMIC -> mergeBeatsAndOnsets()
                    else -> emptyList()
                }.toMutableList()
                // Manual points strictly closer than CHECKPOINT_PRECISION to any new automatic
                // point are dropped. With an automatic point at 1000, a manual point at 1100 is
                // removed and one at 1150 is kept.
                musicCoat.rhythmPoint?.manualRhythmicalPoints?.removeAll {
                    musicCoat.rhythmPoint?.autoRhythmicalPoints!!.any { point ->
                        (point - it).absoluteValue < CHECKPOINT_PRECISION
                    }
                }
                refreshCheckpoints()
            }

            typeLiveData.value = value
            updateNearCheckpoint(position)
        }

    /**
     * 缩放级别
     */
    var scale = 1f
        set(value) {
            field = value
            scaleObservable.value = value
        }
    val scaleObservable: MutableLiveData<Float> by lazy { MutableLiveData<Float>().apply { value = scale } }
    private val checkpointServiceLazy by lazy { CheckpointService() }
    private val checkpointService: CheckpointService
        get() = checkpointServiceLazy

    /**
     * 当前进度
     */
    val positionLiveData = MutableLiveData<Long>().apply { value = this@EditCheckpointViewModel.position }

    /**
     * 检查点类型，检查点本身来自自动检查加上手工添加，更新这个checkpointType也会更新checkpoints
     */
    val typeLiveData = MutableLiveData<RhythmicalPoint.Type>().apply { value = checkpointType }

    /**
     * 用于通知检查点被刷新，此变量同步检查点刷新
     */
    private var checkpoints = emptyList<Long>()
    val checkpointsLiveData = MutableLiveData<List<Long>>().apply { value = checkpoints }

    /**
     * 根据检查点自动更新，用于是否添加检查点时判断
     */
    val nearCheckpointLiveData = MutableLiveData<Boolean>()

    /**
     * Incoming position is absolute and is made clip-relative by subtracting start. The nearby
     * flag is first computed against an empty list, then recomputed by the checkpointType setter
     * after refreshCheckpoints.
     */
    init {
        this.position = position - musicCoat.start
        refreshCheckpoints()
        this.checkpointType = musicCoat.rhythmPoint?.option
    }

    /**
     * 当前进度附近没有检查点时为 true，仅在值变化时通知
     */
    private fun updateNearCheckpoint(position: Long) {
        // The bound is inclusive here, while the removal step in the checkpointType setter uses a
        // strict bound.
        val noneNearby = checkpoints.none {
            (it - position).absoluteValue <= CHECKPOINT_PRECISION
        }
        // Assigning only on change avoids notifying observers with an identical value.
        if (nearCheckpointLiveData.value != noneNearby) {
            nearCheckpointLiveData.value = noneNearby
        }
    }

    /**
     * Keeps indices 3, 7, 11 and so on, which are the 4th, 8th and 12th beats.
     */
    private val barBeats: List<Long>
        get() = autoCheckpoints?.let { checkpoints ->
            checkpoints.beats.filterIndexed { index, _ -> (index + 1) % 4 == 0 }
        } ?: emptyList()

    private fun mergeBeatsAndOnsets(): List<Long> {
        return autoCheckpoints?.let { checkpoints ->

            val beats = checkpoints.beats
            val onsets = checkpoints.onsets

            // Every beat is kept. An onset is added only if nothing already in the growing list is
            // within precision, so earlier onsets also suppress later ones. With beats [1000] and
            // onsets [1100, 1300, 1400], only 1300 is added.
            mutableListOf<Long>().apply {
                addAll(beats)
                onsets.forEach { onset ->
                    if (none { beat -> (beat - onset).absoluteValue <= CHECKPOINT_PRECISION }) {
                        add(onset)
                    }
                }
            }
        } ?: emptyList()
    }

    private fun beatsOrEmpty() = autoCheckpoints?.beats ?: emptyList()

    private fun refreshCheckpoints() {
        val autoPoints = musicCoat.rhythmPoint?.autoRhythmicalPoints ?: emptyList()
        val manualPoints = musicCoat.rhythmPoint?.manualRhythmicalPoints ?: emptyList()
        // Stored points are shifted by selfStart and kept only inside 0..duration. With selfStart
        // 2000, point 2500 becomes 500 and point 1900 is dropped.
        val points = (autoPoints + manualPoints).map {
            it - musicCoat.selfStart
        }.filter {
            it in 0..musicCoat.duration
        }
        setCheckpoints(points)
    }

    private fun setCheckpoints(checkpoints: List<Long>) {
        this.checkpoints = checkpoints
        checkpointsLiveData.value = checkpoints
    }

    /**
     * 加入自动检查点
     */
    suspend fun addAutoCheckpoint(type: RhythmicalPoint.Type?): Boolean {
        // When analysis is already present, only the type is applied. On the analysis path the
        // type is not applied, and true only means analysis produced data.
        return if (autoCheckpoints != null) {
            checkpointType = type
            true
        } else try {
            withContext(Dispatchers.IO) {
                // An unresolved path leaves autoCheckpoints null, which yields false. Any
                // exception also yields false.
                if (DownloadService.resolveLocalPath(musicCoat.path) != null) {
                    autoCheckpoints = checkpointService.analyze(DownloadService.resolveLocalPath(musicCoat.path)!!)
                }
            }
            autoCheckpoints != null
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 加入手动检查点
     */
    fun addManualCheckpoint() {
        if (musicCoat.rhythmPoint == null) {
            musicCoat.rhythmPoint = RhythmicalPoint()
        }
        if (musicCoat.rhythmPoint?.manualRhythmicalPoints == null) {
            musicCoat.rhythmPoint?.manualRhythmicalPoints = mutableListOf()
        }
        // The time is stored in absolute form and is not checked for duplicates.
        musicCoat.rhythmPoint?.manualRhythmicalPoints?.add(position + musicCoat.selfStart)
        refreshCheckpoints()
        // Reassigning runs the setter again so the nearby flag reflects the refreshed checkpoints.
        position = position
    }

    /**
     * 移除离当前进度最近的检查点
     */
    fun removeNearestCheckpoint() {
        var nearest: Long? = null

        // Keeps the candidate with the smallest clip-relative distance within precision. On a tie
        // the earlier candidate stays.
        musicCoat.getBeatTimes().forEach {
            val distance = (it - musicCoat.selfStart - position).absoluteValue
            if (distance <= CHECKPOINT_PRECISION) {
                nearest = nearest?.let { beat ->
                    val nearestDistance = (beat - musicCoat.selfStart - position).absoluteValue
                    if (distance < nearestDistance) {
                        it
                    } else {
                        beat
                    }
                } ?: it
            }
        }

        // The match is removed from the automatic list if it is there, otherwise from the manual
        // list.
        nearest?.let {
            if (musicCoat.rhythmPoint?.autoRhythmicalPoints?.contains(it) == true) {
                musicCoat.rhythmPoint?.autoRhythmicalPoints?.remove(it)
            } else {
                musicCoat.rhythmPoint?.manualRhythmicalPoints?.remove(it)
            }
            refreshCheckpoints()
            position = position
        }
    }

    /**
     * Returns "手动" only when manual points exist and there are no automatic ones. Otherwise the
     * label follows the option, and a null option yields an empty list.
     */
    fun getCheckpointLabels() = mutableListOf<String>().also { labels ->
        when {
            musicCoat.rhythmPoint?.manualRhythmicalPoints?.isNotEmpty() == true && musicCoat.rhythmPoint?.autoRhythmicalPoints.isNullOrEmpty() -> {
                labels.add("手动")
            }
            else -> {
                when {
                    musicCoat.rhythmPoint?.option == RhythmicalPoint.Type.BASE -> labels.add("节拍")
                    musicCoat.rhythmPoint?.option == RhythmicalPoint.Type.DYNAMIC -> labels.add("旋律")
                    musicCoat.rhythmPoint?.option == RhythmicalPoint.Type.FAST -> labels.add("节奏")
                }
            }

        }
    }
}
