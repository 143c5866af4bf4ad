/*
 * CMS item parsed by Moshi with two renamed keys; the transient job, model and status hold runtime
 * state only.
 */
package com.ixsatix.video.clip.edit.model

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.squareup.moshi.Json
import kotlin.jvm.Transient
import kotlinx.coroutines.Job

@Keep
class CmsEntity(
    val id: Long = 0,
    val type: String = "",
    val title: String = "",
    val preview: CmsPreview? = null,
    var content: String? = null,
    val price: Int? = 0,
    @Json(name = "user_over_role") val userOverRole: Int = 0,
    @Json(name = "updated_at") val updatedAt: Long = 0L,
) : MultiItemEntity {

    @Transient
    var job: Job? = null

    @Transient
    var model: CmsModel? = null

    @Transient
    var status: CmsStatus = CmsStatus.Idle

    val forFree: Boolean
        get() = userOverRole == 0 && price == 0

    val forVip: Boolean
        get() = userOverRole > 0

    /**
     * Here a null price counts as 0, but forFree needs a price of exactly 0, so a null price with
     * role 0 is neither free nor coin.
     */
    val forCoin: Boolean
        get() = (price ?: 0) > 0 && userOverRole == 0

    /**
     * An id of 0 gives item type 0, and any other id gives type 1.
     */
    override fun getItemType(): Int = if (id == 0L) 0 else 1
}
