/*
 * Contract for models that expose a material ID.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep

@Keep
interface CmsMaterial {

    /**
     * 当前Model的ID
     */
    val materialId: Long
}
