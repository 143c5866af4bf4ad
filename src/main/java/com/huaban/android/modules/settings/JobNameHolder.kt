package com.huaban.android.modules.settings

/**
 * The name typed for the other-job entry of the job list, kept between the list's rows and the
 * screen's save.
 */
object JobNameHolder {
    var jobName: String? = null
}
