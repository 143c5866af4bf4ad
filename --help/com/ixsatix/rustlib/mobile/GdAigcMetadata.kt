package com.ixsatix.rustlib.mobile

data class GdAigcMetadata (
    var exif: String?,
    var xmp: String?
) {
    companion object
}
