package com.ixsatix.module.pay.platform.shadow

/**
 * Told whether a paid material may be used after the VIP recharge dialog: its id and whether it is free, or not.
 */
interface GDMaterialCheckListener {
    fun onCheckMaterialSuccess(materialId: Long, isFree: Boolean)

    fun onCheckMaterialFailure()
}
