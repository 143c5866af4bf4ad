/*
 * Adapts an element's own mask to the fill capability, reading the mask path, its mode (ALPHA when
 * no mask exists), its natural duration and the material id stored under the "Picture container"
 * key. Both update entry points converge on updateElementMaskImpl, which either removes the mask
 * or stores a locally resolved path, ratio-adapted for PNG masks that carry an id. It then
 * replaces the stored material id. The old entry point first builds the mask info from a bare URL.
 */
package com.ixsatix.video.clip.edit.coat.element.capability

import com.ixsatix.painter.core.model.BaseElement
import com.ixsatix.painter.core.model.MaskMode
import com.ixsatix.painter.core.model.MaskResourceType
import com.ixsatix.painter.core.model.OwnMaskInfo
import com.ixsatix.video.clip.edit.coat.removeOwnMask
import com.ixsatix.video.clip.edit.coat.createOwnMask
import com.ixsatix.video.clip.edit.coat.getSameRatioMask
import com.ixsatix.video.clip.edit.failIfDebug
import com.ixsatix.video.clip.edit.model.extension.clearMaterialIds
import com.ixsatix.video.clip.edit.model.extension.getMaterialId
import com.ixsatix.video.clip.edit.model.extension.putMaterialId
import com.ixsatix.video.clip.edit.service.DownloadService
import app.common.log.AppLogger as Logger

class MaskCapabilityImpl(private val element: BaseElement, private val inverted: Boolean) : FillableCapability {

    /**
     * Resolved to a local path on every read, so it changes as soon as the element's mask url
     * changes.
     */
    override val mask: String?
        get() {
            return DownloadService.resolveLocalPath(getMaskUrl())
        }

    override val mode: MaskMode
        get() = getMaskMode()


    override val naturalDurationOrNull: Long?
        get() = getNaturalDuration()

    override val materialId: Long?
        get() = element.getMaterialId("Picture container")

    private fun getMaskUrl(): String? {
        Logger.info("LittleTest", "fetchMask")
        return element.ownMask?.url
    }

    private fun getMaskMode(): MaskMode {
        return element.ownMask?.mode ?: MaskMode.ALPHA
    }

    private fun getNaturalDuration(): Long? {
        return element.ownMask?.naturalDuration
    }

    /**
     * Existing ids are always cleared first, so passing null leaves the element with no material
     * id under this key.
     */
    fun updateMaskId(newId: Long?) {
        Logger.info("VMask-CapabilityImpl", "[updateMaskID] set mask id -> $newId")
        element.clearMaterialIds("Picture container")
        if (newId != null) {
            element.putMaterialId(newId, "Picture container")
        }
    }

    /**
     * A null info and an info with an empty url both remove the mask, yet the id is still written.
     * Otherwise the url must resolve locally, because a null path throws NullPointerException at
     * the non-null assertion. Ratio adaptation applies only when an id is given and the resource
     * is PNG.
     */
    private suspend fun updateElementMaskImpl(ownMaskInfo: OwnMaskInfo?, maskId: Long?) {
        Logger.debug("VMask-CapabilityImpl", "[updateElementMaskImpl] oldMask:$mask newMask:${ownMaskInfo?.url}")
        when {
            ownMaskInfo == null -> {
                element.removeOwnMask()
                updateMaskId(maskId)
            }
            ownMaskInfo.url.isNullOrEmpty() -> {
                element.removeOwnMask()
                updateMaskId(maskId)
            }
            else -> {
                ownMaskInfo.url = DownloadService.resolveLocalPath(ownMaskInfo.url)!!
                ownMaskInfo.url = if (maskId != null && ownMaskInfo.resourceType == MaskResourceType.PNG) {
                    Logger.debug("VMask-CapabilityImpl", "[updateElementMaskImpl] need perform ratio adpation")
                    element.getSameRatioMask(ownMaskInfo)
                } else {
                    ownMaskInfo.url
                }
                element.ownMask = ownMaskInfo
                updateMaskId(maskId)
            }
        }
    }

    /**
     * 通知 vm 通过新的方法更新蒙板
     */
    suspend fun updateMaskVmNew(maskInfo: OwnMaskInfo?, maskId: Long?) {
        Logger.debug("VMask-CapabilityImpl", "[updateMask-VM-NEW], mask:${maskInfo?.url} maskID:$maskId")
        updateElementMaskImpl(maskInfo, maskId)
    }

    /**
     * An empty url removes the mask. A url that has no local path only reaches failIfDebug,
     * leaving both the mask and the material id unchanged.
     */
    override suspend fun updateMaskVmOld(maskUrl: String?, maskId: Long?) {
        Logger.debug("VMask-CapabilityImpl", "[updateMask-VM-OLD], mask:$maskUrl maskID:$maskId")
        when {
            maskUrl.isNullOrEmpty() -> {
                updateElementMaskImpl(null, maskId)
            }
            else -> {
                val maskPath = DownloadService.resolveLocalPath(maskUrl)
                if (maskPath.isNullOrEmpty()) {
                    failIfDebug("[updateMask-VM-OLD] input mask is empty, or it does not map into a local path $maskUrl")
                } else {
                    val maskInfo = element.createOwnMask(maskPath)
                    updateElementMaskImpl(maskInfo, maskId)
                }
            }
        }
    }

    companion object

}
