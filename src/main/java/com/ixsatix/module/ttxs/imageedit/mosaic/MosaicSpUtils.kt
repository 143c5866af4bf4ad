/*
 * Persists the mosaic menu's last choices: shape, stroke progress, record id and mark id. These go
 * in a named key-value store, and the shape-guide flag goes in the default store. Both stores are
 * created lazily on first use. Each getter has its own fallback when nothing was saved:
 * "mosaicBrush", 50, null, or -1.
 */
package com.ixsatix.module.ttxs.imageedit.mosaic

import com.ixsatix.foundations.sdk.core.NumberUtils
import app.common.storage.KeyValueStore
import com.ixsatix.gdstorage.shadow.AbsShadowGDKVStorage
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean

object MosaicSpUtils {
    private const val SP_NAME = "mark_mosaic_fragment_v1"
    private const val KEY_SHAPE = "shape"
    private const val KEY_STROKE_PROGRESS = "stroke_progress"
    private const val KEY_RECORD_ID = "record_id"
    private const val KEY_MARK_ID = "mark_id"
    private const val KEY_SHAPE_GUIDE = "mosaic_shape_guide"

    private val mKVStorageInstance: AbsShadowGDKVStorage by lazy {
        KeyValueStore.get(SP_NAME)
    }
    /**
     * The guide flag is read from the app's default store.
     */
    private val mKVStorageInstanceForOldVersion: AbsShadowGDKVStorage by lazy {
        KeyValueStore.getInstance()
    }

    @JvmStatic
    fun saveShape(shapeType: String, strokeProgress: Int, bean: ImageMarkResourceBean?) {
        mKVStorageInstance.also {
            it.putString(KEY_SHAPE, shapeType)
            it.putInt(KEY_STROKE_PROGRESS, strokeProgress)
            // Stores recentId when the bean is recent and damId otherwise, both as strings. A null
            // bean stores "0".
            it.putString(KEY_RECORD_ID, bean?.run { if (isRecent) recentId.toString() else damId.toString() } ?: "0")
            // A null bean stores "0", so after any save getMarkId reads 0, not its -1 default. The
            // -1 only appears when nothing was ever saved.
            it.putString(KEY_MARK_ID, (bean?.markId ?: 0L).toString())
        }
    }

    @JvmStatic
    fun getMarkId(): Long {
        return NumberUtils.toLong(mKVStorageInstance.getString(KEY_MARK_ID, "-1"))
    }

    @JvmStatic
    fun getShape(): String? {
        return mKVStorageInstance.getString(KEY_SHAPE, "mosaicBrush")
    }

    @JvmStatic
    fun getStrokeProgress(): Int {
        return mKVStorageInstance.getInt(KEY_STROKE_PROGRESS, 50)
    }

    @JvmStatic
    fun getRecordId(): String? {
        return mKVStorageInstance.getString(KEY_RECORD_ID, null)
    }

    @JvmStatic
    fun isShapeGuideShown(): Boolean {
        // Returns true when the flag was never written.
        return mKVStorageInstanceForOldVersion.getBoolean(KEY_SHAPE_GUIDE, true)
    }

    @JvmStatic
    fun setShapeGuideShown(guideShown: Boolean) {
        mKVStorageInstanceForOldVersion.putBoolean(KEY_SHAPE_GUIDE, guideShown)
    }
}
