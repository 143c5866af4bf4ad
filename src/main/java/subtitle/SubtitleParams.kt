package subtitle

import com.ixsatix.painter.core.model.PainterInfo

/**
 * One automatic caption's look: its text, font size and the page it goes on, with the paddings it keeps
 * from the page's edges (left, top, right, bottom); [markId] names the caption style of the app.
 */
class SubtitleParams private constructor(
    val markId: Int,
    val painterInfo: PainterInfo?,
    val text: String,
    val fontSize: Float,
    val paddings: List<Float>
) {

    class Builder {
        private var markId = 0
        private var painterInfo: PainterInfo? = null
        private var text = ""
        private var fontSize = 0f
        private var paddings: List<Float> = emptyList()

        fun setMarkId(markId: Int) = apply { this.markId = markId }

        fun setPainterInfo(painterInfo: PainterInfo) = apply { this.painterInfo = painterInfo }

        fun setText(text: String) = apply { this.text = text }

        fun setFontSize(fontSize: Float) = apply { this.fontSize = fontSize }

        fun setPaddings(paddings: List<Float>) = apply { this.paddings = paddings }

        fun build() = SubtitleParams(markId, painterInfo, text, fontSize, paddings)
    }
}
