package com.ixsatix.gnb.constants

class GNBConstants {
    /**
     * Const values are inlined into callers, so edits need them recompiled.
     */
    companion object {
        const val GNB_EVENT_KEY = "IXSATIX_NATIVE_BRIDGE_EVENT_KEY"
        const val GNB_VERSION = "0.3.30"
    }
}
