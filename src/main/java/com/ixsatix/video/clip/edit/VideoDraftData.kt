/*
 * Wraps a local work id so video drafts fit the editor draft interface.
 */
package com.ixsatix.video.clip.edit

import com.ixsatix.module.ttxs.imageedit.draft.IEditorDraftData

class VideoDraftData(val localId: String) : IEditorDraftData {
    override fun getLocalWorkId(): String = localId
}
