package com.ixsatix.video.clip.apm

import com.ixsatix.android.sls.apm.edit.EditMode
import com.ixsatix.video.clip.base.BusinessMode

/**
 * The clip editor's values as the APM records name them.
 */
object ApmValueMapper {

    /** The simple editor records as "simple", the full one as "custom". */
    fun mapEditMode(mode: BusinessMode): EditMode =
        if (mode == BusinessMode.SIMPLE) EditMode.SIMPLE else EditMode.CUSTOM
}
