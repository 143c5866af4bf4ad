package com.ixsatix.painter.editor.util

import com.ixsatix.gdstorage.GDStorage
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import kotlin.jvm.JvmStatic

object PipetSpUti {
    /**
     * The storage is created on first access.
     */
    private val mKVInstance: AbsShadowGDKVStorage by lazy {
        GDStorage.getStorage(true, "pipet", "pipet")
    }

    @JvmStatic
    fun isGuideShown(): Boolean {
        return mKVInstance.getBoolean("is_showed_guide", false)
    }

    @JvmStatic
    fun setGuideShown(isShown: Boolean) {
        // The flag is persisted, so it survives restarts.
        mKVInstance.putBoolean("is_showed_guide", isShown)
    }
}
