package com.ixsatix.module.ttxs.imageedit.common.database

import com.ixsatix.module.ttxs.imageedit.bean.MarkMaterialContentBean
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A template's content is kept in the editor's database and read back as editor pages: one page
 * per layout, its texts normalized (line breaks, writing mode), the content typed as the material.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditDatabaseTest {

    private val content = """{"type":"image","layouts":[{"width":1080,"height":1920,"elements":[
        {"type":"text","content":"Hello\r\nthere","writingMode":"vertical-rl","left":100,"top":200,"width":300,"height":120}]}]}"""

    /** Room refuses the main thread, as the editor's data managers keep off it: run on a worker. */
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        val worker = Thread { try { block() } catch (t: Throwable) { failure = t } }
        worker.start()
        worker.join()
        failure?.let { throw it }
    }

    @Test
    fun aTemplateKeptInTheDatabaseComesBackAsEditorPages() = offMainThread {
        val dao = PhotoEditDatabase.getInstance().markMaterialContentDao()
        dao.insert(MarkMaterialContentBean().apply {
            id = 4242L
            type = "image"
            this.content = this@PhotoEditDatabaseTest.content
            updatedAt = 1_700_000_000L
        })

        val bean = dao.queryById(4242L)!!
        bean.parseContent2ImageTemplateModel()
        val model = bean.imageTemplateModel!!
        model.convertLayouts2PainterInfoList("", 1L)

        val pages = model.painterInfoList
        assertEquals(1, pages.size)
        assertEquals(1080, pages[0].width)
        assertEquals(1920, pages[0].height)
        val text = pages[0].getAllElements(true).single() as TextElementModel
        assertEquals("Hello\nthere", text.content)
        assertEquals("vertical-lr", text.writingMode)
        assertEquals("image", model.editType)

        dao.delete(bean)
        assertNull(dao.queryById(4242L))
    }
}
