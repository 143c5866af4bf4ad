/*
 * Wraps one record in a no-argument callback that asks the activity to copy it.
 */
package com.ixsatix.video.clip.history

import com.ixsatix.video.clip.history.model.Record

private class CopyRecordAction(
    private val activity: EditHistoryNewActivity,
    private val record: Record
) : () -> Unit {
    override fun invoke() {
        activity.copy(record)
    }
}
