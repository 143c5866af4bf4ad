package com.ixsatix.module.ttxs.imageedit.util.template

import androidx.annotation.StringDef
import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper
import com.ixsatix.foundations.sdk.utils.Debouncer
import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlin.jvm.JvmStatic

/**
 * 滴管点击曝光埋点工具类
 *
 */
object PipetTrackUtil {
    private val debouncer: Debouncer by lazy {
        Debouncer()
    }

    /**
     * Each click is tracked at once, with no debouncing.
     */
    @JvmStatic
    fun trackButtonClick(@ButtonSource buttonSource: String, isImageMark: Boolean) {
        GdDataWrapper.newWrapper()
            .eventName("button_click")
            .eventId(29018)
            .fill("editor_type", getEditorType(isImageMark))
            .fill("button_page", "编辑器内")
            .fill("button_source", buttonSource)
            .result()
            .track()
    }

    @JvmStatic
    fun exposeUpload(@ButtonSource buttonSource: String, isImageMark: Boolean) {
        // Exposures go through the one shared debouncer with a 1500 ms window; the trailing ()
        // invokes what debounce returns.
        debouncer.debounce(1500, coroutineScope = CoroutineScope(Dispatchers.Main)) {
            GdDataWrapper.newWrapper()
                .eventName("button_expose")
                .eventId(29039)
                .fill("editor_type", getEditorType(isImageMark))
                .fill("button_page", "编辑器内")
                .fill("button_source", buttonSource)
                .result()
                .track()
        }()
    }

    @JvmStatic
    fun cancelExposure() {
        // The debouncer is shared, so this cancels pending exposures from every button source.
        debouncer.cancel()
    }

    /**
     * The two strings are sent as the editor_type value, so editing them changes the reported
     * data.
     */
    @BizAnalyticConstants.EditorType
    private fun getEditorType(isImageMark: Boolean) = if (isImageMark) "图片标记编辑器" else "图片模板编辑器"

    @StringDef(
        ButtonSource.IMAGE_STYLE,
        ButtonSource.SVG,
        ButtonSource.SCRAWL,
        ButtonSource.BACKGROUND_COLOR,
        ButtonSource.WATERMARK,
        ButtonSource.TEXT
    )
    /**
     * SOURCE retention only limits callers at lint time; at runtime these are plain Strings sent
     * as button_source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ButtonSource {
        companion object {
            const val IMAGE_STYLE = "图片特效-取色器"
            const val SVG = "SVG-取色器"
            const val SCRAWL = "圈点-取色器"
            const val BACKGROUND_COLOR = "背景色-取色器"
            const val WATERMARK = "水印-取色器"
            const val TEXT = "文字-取色器"
        }
    }
}
