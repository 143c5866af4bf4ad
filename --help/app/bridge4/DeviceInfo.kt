package app.bridge4

import android.content.Context
import android.view.View
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankCauseType
import com.ixsatix.webcontainer.services.blank.GDWebContainerBlankMonitorType

/**
 * How a web container shows a blank (white-screen) page: GDWebContainerBlankConfig.blankStrategy
 * picks BlankViewVisible or BlankViewHidden, and WebFragmentMonitorManager reports and draws
 * through it.
 */
interface DeviceInfo {
    fun isBlankHandled(): Boolean

    fun onBlankReported(
        causeType: GDWebContainerBlankCauseType,
        monitorType: GDWebContainerBlankMonitorType,
        currentUrl: String,
        sourceUrl: String
    )

    fun createView(
        ctx: Context,
        causeType: GDWebContainerBlankCauseType,
        monitorType: GDWebContainerBlankMonitorType,
        clickAction: (() -> Unit)?,
        goBackAction: (() -> Unit)?
    ): View
}
