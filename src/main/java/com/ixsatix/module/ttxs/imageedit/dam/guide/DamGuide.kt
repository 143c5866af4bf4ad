package com.ixsatix.module.ttxs.imageedit.dam.guide

import app.common.storage.KeyValueStore

/** The add-to-library guides' shared record (the store DamAddFlowTipsGuide keeps its flag in). */
object DamGuide {

    /** The add-to-library popup was tapped: the user has found the entry the guides point at. */
    @JvmStatic
    fun markGuideClicked() {
        KeyValueStore.get("MARK_DAM_ADD_FLOW_GUIDE").putBoolean("guideClicked", true)
    }
}
