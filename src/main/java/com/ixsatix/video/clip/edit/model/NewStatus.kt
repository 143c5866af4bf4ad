/*
 * Decides whether a feature is still flagged as new, using a per-option clicked flag stored in
 * preferences. Construction computes the flag only for a real start time. The flag is cleared if
 * more than 30 days have passed since that time or if the option was already clicked.
 */
package com.ixsatix.video.clip.edit.model

import com.ixsatix.foundations.framework.application.IxsatixApplication
import java.text.SimpleDateFormat
import prefs.Preferences2 as SpUtils

/**
 * description: 新功能类，标记是否是新功能，数据存放在sp中
 *   optionName: 新功能名称
 *   isVipLimited:  是否vip限制
 *   newFunctionStartTime:  新功能开始时间，用于判断过期(30天)
 *
 */
class NewStatus(
    private val optionName: String,
    val isVipLimited: Boolean = false,
    val newFunctionStartTime: String = ""
) {

    companion object {
        // 30天
        private const val NEW_FUNCTION_EXPIRE_DURATION = 30L * 24 * 3600 * 1000
    }

    /**
     * The setter stores the negation as the clicked flag. Setting false therefore marks the option
     * clicked for later instances.
     */
    var isNewFunction: Boolean = false
        set(value) {
            SpUtils.putBoolean(
                IxsatixApplication.c(), optionName + "_isNewFunctionClicked",
                !value
            )
            field = value
        }

    init {
        // An empty or "-1" start time skips the check, leaving the flag false and writing nothing.
        // Any other text that does not match the pattern makes parse throw.
        if (newFunctionStartTime != "" && newFunctionStartTime != "-1") {
            val format = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
            val startTimestamp = format.parse(newFunctionStartTime).time
            val currentTimestamp = System.currentTimeMillis()
            //是否已过期
            val isExpired = currentTimestamp - startTimestamp > NEW_FUNCTION_EXPIRE_DURATION
            val isClicked = SpUtils.getBoolean(
                IxsatixApplication.c(), optionName + "_isNewFunctionClicked",
                false
            )
            // Assigned through the setter, so an expired but unclicked option is also stored as
            // clicked.
            isNewFunction = !(isExpired || isClicked)
        }
    }
}
