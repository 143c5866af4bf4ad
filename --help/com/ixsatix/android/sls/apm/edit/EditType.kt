package com.ixsatix.android.sls.apm.edit

/**
 * COLLAGE_EDIT reports "multi_edit" rather than its own name; NONE reports empty.
 */
enum class EditType(var value: String) {
    /**
     * 取材
     */
    FLAT_EDIT("flat_edit"),

    /**
     * 口播
     */
    VIDEO_EDIT("video_edit"),

    /**
     * 取材模板
     */
    FLAT_TEMPLATE_EDIT("flat_template_edit"),

    /**
     * 口播模板
     */
    VIDEO_TEMPLATE_EDIT("video_template_edit"),

    /**
     * 拼图
     */
    COLLAGE_EDIT("multi_edit"),

    /**
     * 无
     */
    NONE(""),
}
