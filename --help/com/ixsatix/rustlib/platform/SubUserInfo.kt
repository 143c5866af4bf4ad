package com.ixsatix.rustlib.platform

data class SubUserInfo (
    var `id`: String?,
    var `avatar`: Avatar?,
    var `mobile`: String?,
    var `name`: String?
) {
    companion object
}
