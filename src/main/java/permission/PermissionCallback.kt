package permission

/**
 * How a request for the photo permissions of the editor's pickers ends (PermissionHelper).
 */
interface PermissionCallback {
    /** The user answered; grantAll tells whether every permission asked for was granted. */
    fun onSuccess(grantAll: Boolean)

    /** No request could be made (the screen cannot ask); denyPermission is the one missing. */
    fun onFail(errorCode: Int, denyPermission: String?)
}
