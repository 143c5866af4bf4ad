/*
 * Backs the export settings panel: it offers fixed GIF size and video definition options, starts
 * from the option that matches the editor's current export type, and writes each new selection
 * back to that export type and to an observable. The companion computes output pixel sizes. It
 * fits a definition's resolution to the canvas viewport aspect and, for GIFs with a size cap,
 * shrinks the result using an estimated file size. canExport compares that size against the source
 * sizes of track elements. updateWhenDismissed compares the starting and selected options and
 * records one history entry when they differ.
 */
package com.ixsatix.video.clip.edit.viewmodel.panel

import android.annotation.SuppressLint
import android.graphics.RectF
import androidx.annotation.StringRes
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.BusinessMode
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.model.media.Definition
import com.ixsatix.video.clip.edit.model.media.ExportType
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import app.common.log.AppLogger as Logger
import kotlin.math.roundToInt
import kotlin.math.sqrt

class VideoExportViewModel(private val editViewModel: EditViewModel) : ViewModel() {

    class ExportOption(
        val type: ExportType,
        @StringRes val titleRes: Int,
        @StringRes val analysisRes: Int,
        val isMark: Boolean = false,
    ) {

        /**
         * Equality covers all four fields, so isSelected and the history diff match options by
         * content; hashCode below mixes the same fields so equal options hash alike.
         */
        override fun equals(other: Any?): Boolean {
            val otherOption = other as? ExportOption
            return otherOption != null && type == otherOption.type && titleRes == otherOption.titleRes &&
                analysisRes == otherOption.analysisRes && isMark == otherOption.isMark
        }

        override fun toString(): String {
            return "Option(type=$type, titleRes=$titleRes, analysisRes=$analysisRes, mark=$isMark)"
        }

        override fun hashCode(): Int {
            return ((type.hashCode() * 31 + titleRes.hashCode()) * 31 + analysisRes.hashCode()) * 31 + isMark.hashCode()
        }
    }

    companion object ExportResolver {
        /**
         * Keeps one side of the definition's resolution and derives the other from the viewport
         * aspect, swapping the pair first for a landscape viewport. Example with a resolution pair
         * of 720 and 1280 and a 1000x500 viewport: it is swapped to 1280x720, the target ratio
         * 1.78 is below the view ratio 2.0, so the width stays 1280 and the height becomes
         * 500*1280/1000 = 640.
         */
        fun calcResolution(definition: Definition, viewport: RectF): Pair<Int, Int> {
            var targetWidth = definition.resolution.first
            var targetHeight = definition.resolution.second
            var viewWidth = viewport.width()
            var viewHeight = viewport.height()
            if (viewWidth > viewHeight) {
                targetWidth = definition.resolution.second
                targetHeight = definition.resolution.first
            }

            val targetRatio = targetWidth.toFloat() / targetHeight.toFloat()
            val viewRatio = viewWidth / viewHeight
            // When the target is wider than the view, its height is kept and the width scales;
            // otherwise the width is kept and the height scales. A zero view side yields 0 for the
            // derived side instead of dividing by zero.
            val ok = targetRatio - viewRatio > 0
            return if (ok) {
                (if (viewHeight == 0f) 0 else (viewWidth * targetHeight / viewHeight).roundToInt()) to targetHeight
            } else {
                targetWidth to (if (viewWidth == 0f) 0 else (viewHeight * targetWidth / viewWidth).roundToInt())
            }
        }

        fun calcExportResolution(type: ExportType, duration: Long, viewport: RectF): Pair<Int, Int> {
            return when (type) {
                is ExportType.Video -> calcResolution(type.definition, viewport)
                is ExportType.Gif -> {
                    val definition = Definition.P720 // 默认按照720p计算
                    val (width, height) = calcResolution(definition, viewport)
                    if (type.size == 0L) {
                        // 原始大小
                        width to height
                    } else {
                        val fps = 15
                        val pixels = width * height
                        val bpp = 3f
                        val density = 6.8f
                        // Estimated size in bytes is pixels * 3 * 6 * frames, with 15 frames per
                        // second of the millisecond duration, then divided by 8 and by 6.8. For
                        // 1280x720 over 2000 ms this comes to about 9,148,235.
                        val bitRate = pixels * bpp * 6 * (fps * (duration / 1000f))
                        val fileSize = bitRate / 8 / density
                        if (fileSize <= type.size.toFloat()) {
                            // 不需要压缩，依然使用原始大小
                            width to height
                        } else {
                            // 需要压缩 [压缩比例 = 计算大小 / 目标大小]
                            // 等比例压缩比例值的 ^2 为压缩后的大小
                            val radio = sqrt(fileSize / type.size.toFloat())
                            (width / radio).toInt() to (height / radio).toInt()
                        }
                    }
                }
            }
        }
    }

    /**
     * Order matters, because createDefaultOption and selectDefaultGifOption pick entries by index:
     * the 1 MB entry is first and the size 0 (original) entry is last.
     */
    val gifOptions = listOf(
        ExportOption(ExportType.Gif(1024 * 1024L), R.string.video_export_gif_size_1MB, R.string.video_export_gif_size_1MB_analysis, true),
        ExportOption(ExportType.Gif(2 * 1024 * 1024L), R.string.video_export_gif_size_2MB, R.string.video_export_gif_size_2MB_analysis, false),
        ExportOption(ExportType.Gif(5 * 1024 * 1024L), R.string.video_export_gif_size_5MB, R.string.video_export_gif_size_5MB_analysis, false),
        ExportOption(ExportType.Gif(0), R.string.video_export_gif_size_original, R.string.video_export_gif_size_original, false),
    )

    /**
     * Index 0 is 480p, 1 is 720p and 2 is 1080p, and createDefaultOption and
     * selectDefaultVideoOption rely on these positions.
     */
    val videoOptions = listOf(
        ExportOption(ExportType.Video(Definition.P480), R.string.video_export_480p, R.string.video_export_480p_analysis, false),
        ExportOption(ExportType.Video(Definition.P720), R.string.video_export_720p, R.string.video_export_720p_analysis, false),
        ExportOption(ExportType.Video(Definition.P1080), R.string.video_export_1080p, R.string.video_export_1080p_analysis, true),
    )

    /**
     * Both are built from the export type at construction, and the initial one is never
     * reassigned, so it serves as the baseline for getOptionDiffResId. Both must stay declared
     * after the option lists, which createDefaultOption reads during initialization.
     */
    private val initialOption: ExportOption = createDefaultOption()
    var selectedOption: ExportOption = createDefaultOption()
        private set

    /**
     * Created on first access and seeded with whatever is selected at that moment.
     */
    private val currentOptionObservable: MutableLiveData<ExportOption> by lazy { MutableLiveData(selectedOption) }
    val currentOptionLiveData get() = currentOptionObservable

    /**
     * Recomputed on each read from the latest end time among the elements.
     */
    val sourceSize get() = editViewModel.elements.maxEndTime()

    /**
     * Read once at construction, so this holds the selectionRange object that is present then.
     */
    val resolution = editViewModel.selectionRange

    val businessMode = editViewModel.businessMode

    val isNormalMode: Boolean get() = editViewModel.businessMode == BusinessMode.NORMAL

    /**
     * Unlisted GIF sizes fall back to the 1 MB option, and definitions other than 480p and 1080p
     * fall back to 720p.
     */
    private fun createDefaultOption(): ExportOption = when (val type = editViewModel.exportType) {
        is ExportType.Gif -> when (type.size) {
            0L -> gifOptions.last()
            2 * 1024 * 1024L -> gifOptions[1]
            5 * 1024 * 1024L -> gifOptions[2]
            else -> gifOptions.first()
        }

        is ExportType.Video -> when (type.definition) {
            Definition.P480 -> videoOptions[0]
            Definition.P1080 -> videoOptions[2]
            else -> videoOptions[1]
        }
    }

    /**
     * Returns -1 for no change, the format string when switching between video and GIF, and the
     * quality string for any other change, including one GIF size to another.
     */
    @StringRes
    private fun getOptionDiffResId(): Int = when {
        // 没有任何修改
        this.initialOption == this.selectedOption -> -1
        // 从视频 -> GIF
        this.initialOption.type is ExportType.Video && this.selectedOption.type is ExportType.Gif -> R.string.video_clip_export_format
        // 从GIF -> 视频
        this.initialOption.type is ExportType.Gif && this.selectedOption.type is ExportType.Video -> R.string.video_clip_export_format
        // 默认都是视频内部质量的修改
        else -> R.string.video_clip_export_quality
    }

    /**
     * On dismissal, records at most one history entry through historyViewModel.update, and nothing
     * when the selection equals the starting option.
     */
    fun updateWhenDismissed() {
        val resId = getOptionDiffResId()
        Logger.log("VideoExportViewModel", "[doUpdateWhenDismissed] checkdiff result=$resId")
        if (resId != -1) {
            editViewModel.historyViewModel.update(resId, true)
        }
    }

    fun getSelectedAnalysisRes(): Int {
        return selectedOption.analysisRes
    }

    /**
     * Uses the canvas viewport and the elements' latest end time as the duration. Returns true
     * only if some crop-capable element on the main or pip track has a source smaller than the
     * export size on both axes; with no such elements it returns false.
     */
    fun canExport(exportType: ExportType): Boolean {
        val viewport = editViewModel.canvasViewModel.viewport
        val (width, height) = calcExportResolution(exportType, editViewModel.elements.maxEndTime(), viewport)
        return (editViewModel.mainTrackViewModel.elements + editViewModel.pipTrackViewModel.elements)
            .filterIsInstance<CropCapability>()
            .any {
                width > it.sourceWidth() && height > it.sourceHeight()
            }
    }

    fun isSelected(candidate: ExportOption): Boolean {
        return selectedOption == candidate
    }

    @SuppressLint("SetTextI18n")
    fun selectOption(value: ExportOption) {
        selectedOption = value
        // Setting LiveData.value directly requires the main thread.
        currentOptionLiveData.value = selectedOption
        // Writing the type back to the editor means a new instance's createDefaultOption starts
        // from this choice.
        editViewModel.exportType = selectedOption.type
    }

    fun selectDefaultGifOption() {
        // Index 0 is the 1 MB GIF option.
        selectOption(gifOptions[0])
    }
    
    fun selectDefaultVideoOption() {
        // Index 1 is 720p, not the marked 1080p entry.
        selectOption(videoOptions[1])
    }

    override fun onCleared() {
        super.onCleared()
        Logger.log("VideoExportViewModel", "[onCleared]")
    }
}
