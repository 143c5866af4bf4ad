/*
 * Holds painter elements waiting to be added to the DAM library and later sends them all through
 * ImageMarkDamDataManager.addElementToLibrary. The queue lives in a process-wide object, and only
 * removeUploadElementFromQueue takes entries out of it.
 */
package com.ixsatix.module.ttxs.imageedit.common.data

import com.ixsatix.painter.core.model.BaseElement

object ImageMarkDamService {

    private var uploadElementQueue: MutableList<BaseElement> = mutableListOf()

    /**
     * 将素材添加到上传到dam的队列中
     */
    fun addUploadElementToQueue(element: BaseElement?) {
        if (element != null) {
            uploadElementQueue.add(element)
        }
    }

    fun removeUploadElementFromQueue(element: BaseElement) {
        var iterator = uploadElementQueue.iterator()
        while (iterator.hasNext()) {
            var it = iterator.next()
            // Matches on recordId and identify, not on reference, so every queued copy with the
            // same pair is removed.
            if (it.recordId == element.recordId && it.identify == element.identify) {
                iterator.remove()
            }
        }
    }

    /**
     * 上传暂存的素材
     */
    fun uploadElementToDam() {
        if (uploadElementQueue.isEmpty()) {
            return
        }
        // The queue is left as is after the loop, so a second call sends the same elements again.
        for (element in uploadElementQueue) {
            ImageMarkDamDataManager.addElementToLibrary(
                    element,
                    element.parent?.width ?: 0f, element.parent?.height ?: 0f,
                    true,
                    null,
                    null
            )
        }
    }
}
