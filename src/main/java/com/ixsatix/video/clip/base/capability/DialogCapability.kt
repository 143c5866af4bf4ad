package com.ixsatix.video.clip.base.capability

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.ixsatix.video.R

/**
 * The editor screens' loading dialog (EditActivity, TemplateActivity: DialogCapabilityImpl).
 */
interface DialogCapability {

    fun showLoadingDialog(@StringRes title: Int = R.string.loading, activity: FragmentActivity)

    fun dismissLoadingDialog()
}
