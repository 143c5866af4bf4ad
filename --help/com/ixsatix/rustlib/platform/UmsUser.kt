package com.ixsatix.rustlib.platform

data class UmsUser (
    var `id`: String?,
    var `name`: String?,
    var `expiresAt`: String?,
    var `isActived`: Boolean?,
    var `isExpired`: Boolean?,
    var `isFree`: Boolean?,
    var `vipId`: String?,
    var `title`: String?,
    var `description`: String?,
    var `level`: String?,
    var `version`: String?,
    var `app`: String?
) {
    companion object
}
