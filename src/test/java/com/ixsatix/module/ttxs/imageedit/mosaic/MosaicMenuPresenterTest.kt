/*
 * Tests the mosaic presenter under Robolectric. The first test takes the category flagged isDam
 * and checks three things: its id is "custom", its first entry has display type 1 and function
 * type "mosaic", and no other entry in it has display type 1. The second test attaches a recording
 * view and prepares a resource that has only a markId. It then expects the completion callback
 * with the same element model and no failure.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The mosaic panel's materials: its "custom" category (the user's stored mosaics) opens with the default mosaic entry, and a
 * picked mosaic material without an image of its own is ready at once.
 */
@RunWith(RobolectricTestRunner::class)
class MosaicMenuPresenterTest {

    /**
     * Keeps the last argument of each callback so the assertions can tell which one fired; both
     * stay null until a callback runs.
     */
    private class RecordingView : MosaicMenuContract.View {
        var ready: MosaicElementModel? = null
        var failed: ImageMarkResourceBean? = null

        override fun onPrepareResourceComplete(resourceBean: ImageMarkResourceBean, model: MosaicElementModel) {
            ready = model
        }

        override fun onPrepareResourceFailed(resourceBean: ImageMarkResourceBean) {
            failed = resourceBean
        }
    }

    @Test
    fun theCustomCategoryOpensWithTheDefaultMosaicEntryOnce() {
        // first throws if no category is flagged isDam, which fails the test.
        val custom = MosaicMenuPresenter().getMosaicCategories().first { it.isDam }

        assertEquals("custom", custom.id)
        val first = custom.list[0]
        assertEquals(1, first.displayType)
        assertEquals("mosaic", first.functionType)
        // Counting display type 1 across the whole list also catches a duplicated default entry,
        // not just a missing one.
        assertEquals(1, custom.list.count { it.displayType == 1 })
    }

    @Test
    fun aMosaicWithoutImageIsReadyAtOnce() {
        val view = RecordingView()
        val presenter = MosaicMenuPresenter()
        presenter.attachView(view)
        val element = MosaicElementModel()

        presenter.prepareResource(ImageMarkResourceBean().apply { markId = 5 }, element)

        // assertSame rather than equals: the presenter must hand back the very element it was
        // given.
        assertSame(element, view.ready)
        // Both checks run straight after prepareResource with no waiting, so the callback must
        // fire before that call returns.
        assertNull(view.failed)
    }
}
