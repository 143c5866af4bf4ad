package com.ixsatix.module.ttxs.imageedit.bean

import com.ixsatix.painter.editor.element.path.model.PathElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ImageMarkResourceBeanTest {

    private fun element(category: Int, markId: Long = 0, sourceId: String? = null) = PathElementModel().apply {
        markCategoryType = category
        this.markId = markId
        this.sourceId = sourceId
    }

    /** A material is the one on the canvas by the element's category: own records by source id, others by category and mark id. */
    @Test
    fun resourceMatchesTheElementMadeFromIt() {
        val bean = ImageMarkResourceBean().apply {
            categoryType = 1
            markId = 42
            sourceId = "s-1"
        }

        assertTrue(bean.isResourceEquals(element(1, markId = 42)))
        assertFalse(bean.isResourceEquals(element(1, markId = 43)))
        assertFalse(bean.isResourceEquals(element(2, markId = 42)))
        assertTrue(bean.isResourceEquals(element(3, sourceId = "s-1")))
        assertFalse(bean.isResourceEquals(element(3, sourceId = "s-2")))
        assertFalse(bean.isResourceEquals(null))
    }

    /** A QR code image path is read against its resource's folder unless it is already absolute. */
    @Test
    fun qrcodeImageUrlPrefersAbsolutePaths() {
        assertEquals("/x.png", ImageMarkResourceBean.getQrcodeImageUrl("7", "a.png", "/x.png"))
        assertEquals("http://h/a.png", ImageMarkResourceBean.getQrcodeImageUrl("7", "http://h/a.png", "b.png"))
        assertTrue(ImageMarkResourceBean.getQrcodeImageUrl("7", "a.png", null).endsWith("/resources/7/a.png"))
        assertEquals("", ImageMarkResourceBean.getQrcodeImageUrl("7", null, null))
    }
}
