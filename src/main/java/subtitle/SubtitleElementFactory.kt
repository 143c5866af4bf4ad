package subtitle

import android.app.Activity
import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import router.SchemeRouter

/**
 * The automatic captions' text elements: one line of text, centred, as wide as the page less the
 * left and right paddings, standing on the bottom padding.
 */
class SubtitleElementFactory {

    fun createElement(activity: Activity, params: SubtitleParams): BaseElement =
        TextElementModel().also { applyParams(params, it) }

    /** Opens the captions' style mark [markId] in the image editor through its "/mark" route; [callback] runs once it is asked. */
    fun open(activity: Activity, markId: Int, callback: (() -> Unit)?) {
        SchemeRouter.navigate(activity, "/mark", mapOf("markId" to markId.toString()))
        callback?.invoke()
    }

    companion object {

        @JvmStatic
        fun applyParams(params: SubtitleParams, element: TextElementModel) {
            val page = params.painterInfo ?: return
            val left = params.paddings.getOrElse(0) { 0f }
            val right = params.paddings.getOrElse(2) { 0f }
            val bottom = params.paddings.getOrElse(3) { 0f }
            val height = params.fontSize * LINE_HEIGHT
            element.setContent(params.text)
            element.setFontSize(params.fontSize)
            element.setTextAlign("center")
            element.setLeftTopAndSize(left, page.height - bottom - height, page.width - left - right, height)
        }

        /** A line's height as a share of its font size. */
        private const val LINE_HEIGHT = 1.5f
    }
}
