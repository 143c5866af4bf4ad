package com.ixsatix.rustlib.platform

data class LastUserInfo (
    var nickname: String,
    var avatar: String,
    var grantType: Int
) {
    companion object
}
