/*
 * Runs speech recognition over the main track's video coats through RecognitionService and turns
 * each result into subtitle elements timed to their source clip. Every emitted state's
 * recognitions are split first at sentence punctuation and then into lines by an estimated
 * character count per line; a sample subtitle element is cloned for each line. The finished states
 * reach statesLiveData on the main thread, and setLoading keeps the loading flag and
 * loadingLiveData in step. The held disposable lets cancelRecognition or a new recognize call stop
 * the previous run. getOverallStatus reduces the states to one status for callers.
 */
package com.ixsatix.video.clip.edit.viewmodel

import android.app.Activity
import android.text.TextPaint
import androidx.lifecycle.MutableLiveData
import com.ixsatix.foundations.framework.config.EnvironmentManager
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.core.model.clip.RelationInfo
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.model.GroupElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.Config
import com.ixsatix.video.clip.base.AppTypeUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.edit.model.SpeechRecognition
import com.ixsatix.video.clip.edit.model.SpeechRecognitionState
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus.CACHE
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus.NOAUDIO
import com.ixsatix.video.clip.edit.model.SpeechRecognitionStatus.SUCCEED
import com.ixsatix.video.clip.edit.model.SpeechWord
import com.ixsatix.video.clip.edit.service.RecognitionService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import com.ixsatix.video.clip.edit.coat.element.text.RecognitionElementModel
import subtitle.SubtitleElementFactory
import subtitle.SubtitleParams
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat
import java.util.UUID
import kotlin.math.roundToLong

class RecognitionViewModel(private val parent: EditViewModel) {

    /**
     * 语音识别服务
     */
    private val service by lazy {
        RecognitionService()
    }

    /**
     * 当前识别是否加载中
     */
    private var loading = false

    /**
     * 识别中间状态
     */
    private val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * 识别结果
     */
    private val statesLiveData = MutableLiveData<List<SpeechRecognitionState>?>()

    /**
     * Resolved once per instance from the environment: online and test both give 384286, anything
     * else gives 371863; the inner when over the app type has only an else branch, so the app type
     * does not change the result.
     */
    private val markId: Int by lazy {
        val appId = when {
            EnvironmentManager.getInstance().isOnline() -> when (AppTypeUtils.getAppType()) {
                else -> 384286
            }
            EnvironmentManager.getInstance().isTest() -> 384286
            else -> 371863
        }
        appId
    }

    private val painterHelper = SubtitleElementFactory()

    private var disposable: Disposable? = null

    /**
     * The sample element and every paragraph share this builder, so markId, painter info, font
     * size and paddings are identical and only the text differs.
     */
    private fun newTextBuilder(
        content: String,
        painterInfo: PainterInfo,
        subtitleFontSize: Float,
        subtitlePadding: List<Float>
    ): SubtitleParams.Builder {

        return SubtitleParams.Builder()
            .setMarkId(markId)
            .setPainterInfo(painterInfo)
            .setText(content)
            .setFontSize(subtitleFontSize)
            .setPaddings(subtitlePadding)
    }


    /**
     * Greedily packs words into lines whose summed text length stays within maxWidthCharCount;
     * with words "ab", "cd", "ef" and a limit of 4, "ab"+"cd" make 4 and fit, then "ef" would make
     * 6, so it starts a second line.
     */
    private fun splitRecognitionByWidth(
        recognition: SpeechRecognition, maxWidthCharCount: Int
    ): List<SpeechRecognition> {
        val result = ArrayList<SpeechRecognition>()
        var list = ArrayList<SpeechWord>()
        for (lineWord in recognition.words) {
            val charCount = list.sumBy { word -> word.text.length }
            // The current line is full, so it is closed and the word that did not fit starts the
            // next line (a first word too long for a line opens no empty line before it).
            if (list.isNotEmpty() && charCount + lineWord.text.length > maxWidthCharCount) {
                list.also {
                    result.add(recognition.copy(words = it))
                }
                list = arrayListOf(lineWord)
                continue
            }
            list.add(lineWord)
        }
        // A leftover line of at most one character is appended to the previous line's words rather
        // than standing alone; with no earlier line it is kept as the only line, even when empty.
        if (result.isNotEmpty() && list.sumBy { it.text.length } <= 1) {
            result.last().apply {
                words += list
            }
            return result
        }
        list.also {
            result.add(recognition.copy(words = it))
        }
        return result
    }

    /**
     * 一个 recognition 可能有多个子句，这里需要分段。
     */
    private fun splitRecognitionBySentence(recognition: SpeechRecognition): List<SpeechRecognition> {
        val result = ArrayList<SpeechRecognition>()
        var list = ArrayList<SpeechWord>()
        for (lineWord in recognition.words) {
            val words = listOf("，", "。", "？", "！", ",", ".", "?", "!")
            // Punctuation words close the current segment; commas and periods, full and half
            // width, are dropped, while question and exclamation marks stay at the end of their
            // sentence; two marks in a row such as "，。" close a second segment with an empty word
            // list.
            if (lineWord.text in words) {
                if (lineWord.text !in listOf("，", "。", ",", ".")) {
                    list.add(lineWord)
                }

                list.also {
                    result.add(recognition.copy(words = it))
                }
                list = ArrayList()
            } else {
                list.add(lineWord)
            }
        }
        // Words after the last punctuation form a final segment, but an empty tail adds nothing
        // here.
        if (list.isNotEmpty()) {
            result.add(recognition.copy(words = list))
        }
        return result
    }

    /**
     * 停止识别
     */
    fun cancelRecognition() {
        // Loading is cleared before disposing, so the doFinally in recognize that also fires on
        // dispose finds the value unchanged and setLoading returns early.
        setLoading(false)
        disposable?.dispose()
        disposable = null
    }

    /**
     * 获取整体识别状态
     */
    internal fun getOverallStatus(states: List<SpeechRecognitionState>): SpeechRecognitionStatus? {
        // states中一个或以上片段可以转文字
        for (item in states) {
            // Priority order: any SUCCEED with results wins, then any CACHE with results, then any
            // still-pending null status gives null, then NOAUDIO or a SUCCEED or CACHE without
            // results gives NOAUDIO; an empty list or only other statuses give ERROR, and [CACHE
            // with results, SUCCEED empty] gives CACHE.
            if (item.status == SUCCEED && !item.recognitions.isNullOrEmpty()) {
                return item.status
            }
        }
        for (item in states) {
            if (item.status == CACHE && !item.recognitions.isNullOrEmpty()) {
                return item.status
            }
        }
        // states中出现尚未得到结果的片段，结果遥遥无期，还在请求中...
        for (item in states) {
            if (item.status == null) {
                return null
            }
        }
        // states中一个或以上片段无法转文本，无声音
        for (item in states) {
            if (item.status == NOAUDIO) {
                return item.status
            }
            if ((item.status == SUCCEED) && item.recognitions.isNullOrEmpty()) {
                return NOAUDIO
            }
            if ((item.status == CACHE) && item.recognitions.isNullOrEmpty()) {
                return NOAUDIO
            }
        }

        return SpeechRecognitionStatus.ERROR
    }

    fun getTotalDuration(states: List<SpeechRecognitionState>): Long {
        // Each model's duration is scaled by its speed and rounded, so duration 1000 at speed 1.5
        // adds 1500; states without a model add 0.
        return states.sumOf { item ->
            item.model?.let { model ->
                (model.duration * model.speed).roundToLong()
            } ?: 0L
        }
    }

    fun getEditViewModel() = parent

    fun getStates() = statesLiveData

    fun isLoading() = loading

    fun getLoadingLiveData() = loadingLiveData

    fun showMarkDialog(activity: Activity) {
        painterHelper.open(activity, markId, null)
    }

    /**
     * 停止识别
     */
    fun stopRecognition() {
        cancelRecognition()
    }

    /**
     * 开始识别
     */
    fun recognize(activity: Activity) {
        // Recognition is refused only when a smartCaptions config exists and is disabled; a
        // missing config or a missing smartCaptions entry lets it proceed.
        Config.getFunctionConfig()?.let { config ->
            config.smartCaptions?.let {
                if (!it.enable) {
                    showToastByRes(R.string.video_edit_tool_maintenance)
                    return
                }
            }
        }

        // Disposing the previous run first keeps its late results from overwriting statesLiveData.
        cancelRecognition()

        val models = parent.mainTrackViewModel.elements.filterIsInstance<VideoCoat>()
        // With no video coats an empty list is published and the loading state is never set.
        if (models.isEmpty()) {
            statesLiveData.value = emptyList()
            return
        }

        setLoading(true)

        // This runs before observeOn, so it fills in each state's paragraphs before the state is
        // delivered to the main thread.
        disposable = service.recognizeModels(models).doOnNext { states ->
            // 构造 paragraph 所需
            val frameRect = parent.canvasViewModel.viewport
            val frameWidth = frameRect.width()
            val frameHeight = frameRect.height()

            // 竖屏则字号加大
            val subtitleFontSize =
                (frameWidth * if (frameWidth / frameHeight < 1) {
                    0.07f
                } else {
                    0.04f
                }).toFloat()
            // The bottom padding is 12% of the frame height, and left and right padding are each
            // twice the font size.
            val bottomMargin = frameHeight.toFloat() * 0.12f

            val painterInfo = parent.painterEditor.painterInfo
            val subtitlePaddingLeft = 2 * subtitleFontSize
            val subtitlePadding = listOf(
                subtitlePaddingLeft, 0f, subtitlePaddingLeft, bottomMargin
            )
            // 可容纳的文字宽度
            val maxWidth = (painterInfo.getWidth() - 2 * subtitlePaddingLeft)


            // Built once with placeholder text; every paragraph below is a clone of it with its
            // own text and timing.
            val textElementModel = painterHelper.createElement(
                activity,
                newTextBuilder(
                    "sample-text",
                    painterInfo,
                    subtitleFontSize,
                    subtitlePadding
                )
                    .build()
            )

            for (item in states) {
                // 缺少原始模型或结果时忽略这个片段
                val model = item.model ?: continue
                val recognitions = item.recognitions ?: continue

                // 根据原始句子分段，然后再拼接一段文本
                val recognition = recognitions.map { r ->
                    // 按照正常分组
                    splitRecognitionBySentence(r)
                }.flatten()
                val allText = recognition.joinToString("") { it.text }
                val textPaint = TextPaint().apply {
                    textSize = subtitleFontSize
                }
                // 根据文字密度、字体缩放大小、可用宽度重新进行样本文字计算，由于每个文字密度可能不一样最终计算的个数可能不是准的
                val averageMaxWidthEnCount =
                    (maxWidth / (textPaint.measureText(allText) / allText.length)).toInt()
                val paragraphs: List<SpeechRecognition> =
                    recognition.map {
                        splitRecognitionByWidth(it, averageMaxWidthEnCount)
                    }.flatten()

                for (paragraphItem in paragraphs) {
                    // Each clone gets a fresh identify and uuid so copies stay distinct; group
                    // elements renumber their children, and text elements receive this paragraph's
                    // text and the wrap width.
                    val replica = textElementModel.clone().apply {
                        this.identify = BaseElement.getNextIdentify()
                        this.uuid = UUID.randomUUID().toString()
                        if (this is GroupElementModel) {
                            resetSubElementIdentify()
                        } else if (this is TextElementModel) {
                            val builder = newTextBuilder(
                                paragraphItem.text,
                                painterInfo,
                                subtitleFontSize,
                                subtitlePadding
                            )
                            SubtitleElementFactory.applyParams(
                                builder.build(), this
                            )
                            this.autoSubtitleMaxWidth = maxWidth
                        }
                        isSelected = false
                        // Ties the subtitle to its source clip: with selfStart 2000, begin 500 and
                        // end 1800, it starts at 2500 and lasts 1300.
                        relationalInfo = RelationInfo().apply {
                            this.relationId = model.uuid
                            this.timeOffset = model.selfStart + paragraphItem.begin
                            this.naturalDuration = (paragraphItem.end - paragraphItem.begin)
                        }
                    }
                    paragraphItem.model = RecognitionElementModel(
                        element = replica, viewport = parent.canvasViewModel.viewport
                    )
                }

                item.paragraphs = paragraphs
            }
        }.observeOn(AndroidSchedulers.mainThread())
            .doFinally { setLoading(false) }.subscribe({ states ->
                statesLiveData.value = states
            }, {
                // A failed recognition only ends the loading state, through doFinally.
            })
    }

    /**
     * Equal values are ignored so observers see only changes; setting LiveData.value directly
     * means this must run on the main thread.
     */
    fun setLoading(value: Boolean) {
        if (loading == value) {
            return
        }
        loading = value
        loadingLiveData.value = value
    }


}
