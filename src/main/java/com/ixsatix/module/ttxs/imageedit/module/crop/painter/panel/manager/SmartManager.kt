package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.manager

import com.ixsatix.painter.core.model.PainterInfo

/**
 * The pages' smart layout while the canvas crop panel is open: switched off on entry so the
 * layouts keep still under the crop (the panel switches it on again when it applies a crop).
 */
class SmartManager(private val panelManager: CropPanelManager?) {

    fun restorePainterInfo(painterInfo: PainterInfo?) {
        painterInfo?.layouts?.forEach { it.setIsOpenSmart(false) }
    }
}
