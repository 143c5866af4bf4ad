package com.ixsatix.module.ttxs.imageedit.util

import app.common.storage.KeyValueStore

/**
 * The editor's reminder dots (title bar "more", crop grid, the more menu's new features, the
 * approval dot): each shows until the user has seen its feature, remembered in the key-value store.
 */
object ApprovalDotUtil {

    private const val STORE = "image_editor_dots"
    private const val EDIT_MORE = "edit_more"
    private const val CROP_GRID = "crop_grid"
    private const val IMAGE_ERASURE = "image_erasure"
    private const val COMMON_REPLACE = "common_replace"
    private const val VIDEO_VOICE = "video_voice"
    private const val APPROVAL = "approval"

    private fun isShow(key: String): Boolean = KeyValueStore.get(STORE).getBoolean(key, true)

    private fun setShow(key: String, show: Boolean) = KeyValueStore.get(STORE).putBoolean(key, show)

    @JvmStatic
    fun isEditMoreDotShow(): Boolean = isShow(EDIT_MORE)

    @JvmStatic
    fun setEditMoreDotShow(show: Boolean) = setShow(EDIT_MORE, show)

    @JvmStatic
    fun isCropGridDotShow(): Boolean = isShow(CROP_GRID)

    @JvmStatic
    fun setCropGridDotShown(show: Boolean) = setShow(CROP_GRID, show)

    @JvmStatic
    fun setImageErasureDotShow(show: Boolean) = setShow(IMAGE_ERASURE, show)

    @JvmStatic
    fun setCommonReplaceDotShow(show: Boolean) = setShow(COMMON_REPLACE, show)

    @JvmStatic
    fun setVideoVoiceDotShow(show: Boolean) = setShow(VIDEO_VOICE, show)

    @JvmStatic
    fun isApprovalDotVisible(): Boolean = isShow(APPROVAL)

    @JvmStatic
    fun setDotVisible(visible: Boolean) = setShow(APPROVAL, visible)

    private const val BORDER_STORE = "image_editor_border"
    private const val BORDER_WIDTH = "border_width"
    private const val BORDER_ALPHA = "border_alpha"

    /** The border width the user last set (share of the element's shorter side); a new border starts with it. */
    @JvmStatic
    fun reportBorderWidth(relativeWidth: Float) = KeyValueStore.get(BORDER_STORE).putFloat(BORDER_WIDTH, relativeWidth)

    /** The border alpha (0..255) the user last set; a new border starts with it. */
    @JvmStatic
    fun reportBorderAlpha(alpha: Int) = KeyValueStore.get(BORDER_STORE).putInt(BORDER_ALPHA, alpha)

    /** The kept border width, or -1 when the user set none. */
    @JvmStatic
    fun getBorderWidth(): Float = KeyValueStore.get(BORDER_STORE).getFloat(BORDER_WIDTH, -1f)

    /** The kept border alpha, or -1 when the user set none. */
    @JvmStatic
    fun getBorderAlpha(): Int = KeyValueStore.get(BORDER_STORE).getInt(BORDER_ALPHA, -1)
}
