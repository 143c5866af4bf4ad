package com.ixsatix.module.ttxs.imageedit.util

import android.app.Activity
import com.ixsatix.module.common.events.balance.BalanceResultEvent
import com.ixsatix.shadowinterface.manager.ShadowManager

/** The save-and-share page of one exported page image (the share step of the editor's export). */
object ExportLauncher {

    /**
     * Opens it on sharePath; cropGridNum is the grid the page is cut into for a crop-grid share,
     * primaryId the material the work was made from.
     */
    @JvmStatic
    fun launch(activity: Activity, sharePath: String, cropGridNum: Int, primaryId: Long, balanceResultEvent: BalanceResultEvent?) {
        val params = HashMap<String, Any>()
        params["image_path"] = sharePath
        params["crop_grid_num"] = cropGridNum
        params["material_id"] = primaryId
        balanceResultEvent?.let { params["balance_result"] = it }
        ShadowManager.getPlatformBridge().startImageSaveShareActivity(activity, 0, params)
    }
}
