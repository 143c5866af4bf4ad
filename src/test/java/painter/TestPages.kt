package painter

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.PainterInfo
import com.ixsatix.painter.editor.core.editor.PainterEditor

/** An editor over a 200 x 100 page of one layout at scale 1, holding the given elements. */
fun pageEditor(vararg elements: BaseElement): PainterEditor {
    val info = PainterInfo()
    info.width = 200
    info.height = 100
    val layout = PainterInfo.Layout.newInstance(info)
    layout.width = 200f
    layout.height = 100f
    info.addLayout(layout)
    info.scale = 1f
    val editor = PainterEditor(info)
    elements.forEach { editor.addElement(it) }
    return editor
}
