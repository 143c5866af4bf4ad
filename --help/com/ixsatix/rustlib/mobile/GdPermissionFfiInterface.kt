package com.ixsatix.rustlib.mobile

/**
 * The permission lists of the signed-in user and organization.
 */
public interface GdPermissionFfiInterface {
    
    fun `init`(): GdPermissionResponseModel
    
    fun `permissionTypeWithCode`(`code`: String): com.ixsatix.rustlib.platform.GdPermissionCode
    
    fun `refreshPermission`(): GdPermissionResponseModel
    
    companion object
}
