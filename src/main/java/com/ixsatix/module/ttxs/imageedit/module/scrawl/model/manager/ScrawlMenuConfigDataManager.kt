/*
 * Saves and restores scrawl menu settings in the key-value store "scrawl_fragment_v2".
 * getCacheConfig rebuilds a ScrawlMenuConfig from the stored shape and four progress values. It
 * then asks ScrawlStyleConfigShapeStyleManager for that shape's last style id and its color.
 * saveSpValues writes the same five values back; style data is kept in the style manager's own
 * store.
 */
package com.ixsatix.module.ttxs.imageedit.module.scrawl.model.manager

import app.common.storage.KeyValueStore

import com.ixsatix.module.ttxs.imageedit.module.scrawl.config.ScrawlMenuConfig

object ScrawlMenuConfigDataManager {

    private const val SP_NAME = "scrawl_fragment_v2";

    private const val KEY_SHAPE = "scrawl_shape";
    private const val KEY_SIZE_PROGRESS = "size_progress";
    private const val KEY_BACKGROUND_PROGRESS = "background_progress";
    private const val KEY_ROUND_PROGRESS = "round_progress";
    private const val KEY_NORMAL_BACKGROUND_PROGRESS = "normal_background_progress";

    /**
     * A value of -1 means the progress was never saved. Each setter runs only for values of 0 or
     * more, so unsaved progress keeps the config's own default. With nothing stored, the shape
     * becomes "brush".
     */
    fun getCacheConfig(): ScrawlMenuConfig {
        ScrawlMenuConfig().apply {
            val shape = KeyValueStore.get(SP_NAME)
                .getString(KEY_SHAPE, "brush");
            val sizeProgress = KeyValueStore.get(SP_NAME)
                .getInt(KEY_SIZE_PROGRESS, -1);
            val backgroundProgress = getScrawlMenuPropertyConfigBgProgress()
            val roundProgress = KeyValueStore.get(SP_NAME)
                .getInt(KEY_ROUND_PROGRESS, -1);
            val normalBgProgress = KeyValueStore.get(SP_NAME)
                .getInt(KEY_NORMAL_BACKGROUND_PROGRESS, -1);
            setShape(shape)
            if (sizeProgress >= 0) {
                setSizeProgress(sizeProgress)
            }
            if (roundProgress >= 0) {
                setRoundProgress(roundProgress)
            }
            if (backgroundProgress >= 0) {
                setBackgroundProgress(backgroundProgress)
            }
            if (normalBgProgress >= 0) {
                setNormalBackgroundProgress(normalBgProgress)
            }
            if (shape != null) {
                setStyleId(ScrawlStyleConfigShapeStyleManager.getLastStyleStyleId(shape))
                // A style id of 0 skips the color lookup. Any other id, including one parsed from
                // the "-1" default, looks up a stored color, which falls back to an empty string.
                if (getStyleId() != 0L) {
                    setStyleColor(
                        ScrawlStyleConfigShapeStyleManager.getScrawlStyleColor(
                            shape, getStyleId()
                        )
                    )
                }
            }
            return this
        }
    }

    /**
     * Also used by getCacheConfig. Returns -1 when no background progress has been saved.
     */
    fun getScrawlMenuPropertyConfigBgProgress(): Int {
        return KeyValueStore.get(SP_NAME)
            .getInt(KEY_BACKGROUND_PROGRESS, -1)
    }

    /**
     * Writes every field unconditionally. A negative progress held by the config is stored as
     * well, and the next getCacheConfig ignores it.
     */
    fun saveSpValues(mMenuConfig: ScrawlMenuConfig) {
        KeyValueStore.get(SP_NAME).apply {
            putString(KEY_SHAPE, mMenuConfig.getShape())
            putInt(KEY_SIZE_PROGRESS, mMenuConfig.getSizeProgress())
            putInt(KEY_BACKGROUND_PROGRESS, mMenuConfig.getBackgroundProgress())
            putInt(KEY_ROUND_PROGRESS, mMenuConfig.getRoundProgress())
            putInt(KEY_NORMAL_BACKGROUND_PROGRESS, mMenuConfig.getNormalBackgroundProgress())
        }
    }
}
