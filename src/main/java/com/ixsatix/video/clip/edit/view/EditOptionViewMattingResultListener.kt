/*
 * Passes matting results back into the editor. When the matting service delivers its result
 * intent, the listener hands it to the shared matting handler together with the activity, view
 * model and path it was built with.
 */
package com.ixsatix.video.clip.edit.view

import android.content.Intent
import com.ixsatix.video.clip.edit.EditActivity
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.utils.ClipMattingBusinessUtils
import matting.MattingService

class EditOptionViewMattingResultListener (
    private val activity: EditActivity,
    private val model: EditViewModel,
    private val path: String
    ) : MattingService.MattingResultListener {

    override fun onResult(intent: Intent) {
        ClipMattingBusinessUtils.handleMattingResult(activity,intent,model,path)
    }
}
