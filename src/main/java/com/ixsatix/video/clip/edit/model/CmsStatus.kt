/*
 * Tracks a CMS item's state: idle, failed, loading with progress, or loaded model.
 */
package com.ixsatix.video.clip.edit.model

sealed class CmsStatus {

    object Idle : CmsStatus()

    object Error : CmsStatus()

    data class Loading(val progress: Float) : CmsStatus()

    data class Loaded(val model: CmsModel) : CmsStatus()

}
