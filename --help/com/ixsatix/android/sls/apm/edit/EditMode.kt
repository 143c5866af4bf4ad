package com.ixsatix.android.sls.apm.edit

/**
 * NONE carries an empty string, so its value is blank.
 */
enum class EditMode(var value: String) {
    /**
     * 简单模式
     */
    SIMPLE("simple"),

    /**
     * 自定义模式
     */
    CUSTOM("custom"),

    /**
     * 无
     */
    NONE(""),
}
