/*
 * Checks PainterInfoUtil2.applySize on pageEditor's 200 x 100 page, which holds one image at (100,
 * 50) sized 40 x 20. For a 100 x 100 preset the scale is min(100/200, 100/100) = 0.5, so the page
 * content becomes 100 x 50 with (100 - 50) / 2 = 25 px above it. The element therefore moves to
 * (50, 25 + 25) = (50, 50) and shrinks to 20 x 10.
 */
package painter

import com.ixsatix.painter.editor.core.editor.PainterEditor
import com.ixsatix.painter.editor.model.ImageElementModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PainterInfoUtil2Test {

    @Test
    fun aPresetSizeScalesThePageIntoItAndCentresIt() {
        val editor = pageEditor(ImageElementModel().apply { setLeftTopAndSize(100f, 50f, 40f, 20f) })

        // a 100 x 100 preset: the 200 x 100 page is halved and sits 25 px down
        PainterInfoUtil2.applySize(editor, 100, 100, false, editor.painterInfo.clone())

        assertEquals(100, editor.painterInfo.width)
        assertEquals(100, editor.painterInfo.height)
        assertEquals(100f, editor.painterInfo.layouts[0].width, 0f)
        val element = editor.getAllElements(false).single()
        assertEquals(50f, element.left, 0.01f)
        assertEquals(50f, element.top, 0.01f)
        assertEquals(20f, element.width, 0.01f)
        assertEquals(10f, element.height, 0.01f)
    }
}
