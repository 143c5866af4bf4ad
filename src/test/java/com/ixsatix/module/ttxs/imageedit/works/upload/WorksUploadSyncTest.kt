package com.ixsatix.module.ttxs.imageedit.works.upload

import com.ixsatix.module.ttxs.imageedit.bean.record.ImageEditorModel
import com.ixsatix.module.ttxs.imageedit.works.RepositoryType
import com.ixsatix.module.ttxs.imageedit.works.WorksModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import works.WorksReUploadSuccessEvent

/**
 * A work saved while offline and uploaded again: the open editor's model of that work takes the server's
 * record (id, repository, hash); the upload of another work leaves it as it is.
 */
@RunWith(RobolectricTestRunner::class)
class WorksUploadSyncTest {

    private fun uploaded(localWorkId: String) = WorksModel(
        localWorkId = localWorkId, id = 42L, type = "plog", contentHash = "h2", client = "android", title = "",
        repositoryType = RepositoryType.PERSON, repositoryId = "r1", folderId = null, contentFormat = "json"
    )

    @Test
    fun theReuploadOfTheOpenWorkGivesItsModelTheServersRecordAndAnotherWorksDoesNot() {
        val model = ImageEditorModel().apply { localWorkId = "7"; contentHash = "h1" }

        WorksUploadSync.applyReupload(WorksReUploadSuccessEvent(uploaded("8")), model)
        assertEquals(listOf<Any?>(0L, RepositoryType.DRAFT, null, "h1"),
            listOf(model.workId, model.repositoryType, model.repositoryId, model.contentHash))

        WorksUploadSync.applyReupload(WorksReUploadSuccessEvent(uploaded("7")), model)
        assertEquals(listOf<Any?>(42L, RepositoryType.PERSON, "r1", "h2"),
            listOf(model.workId, model.repositoryType, model.repositoryId, model.contentHash))
    }
}
