package com.ixsatix.rustlib.platform

/**
 * Permission levels keyed by unsigned byte codes 0 through 5.
 */
enum class GdPermissionCode(val value: UByte) {
    
    PERMISSION_ALLOW_NOT_TOUCH_POINT(0u),
    PERMISSION_ALLOW_SHOW(1u),
    PERMISSION_ALLOW_SHOW_ADMIN(2u),
    PERMISSION_DISALLOW(3u),
    PERMISSION_DISALLOW_SHOW(4u),
    PERMISSION_DISALLOW_SHOW_ADMIN(5u);
    companion object
}
