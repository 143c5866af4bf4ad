/*
 * Checks that permission codes and touch points synced into one GDPermissionStorage are read back
 * by another instance and decide what GDPermissionImpl.handlePermission returns. The @After hook
 * clears them, since stored values reach every later storage instance, as this test itself relies
 * on.
 */
package com.ixsatix.permission

import com.ixsatix.permission.model.TouchPoint
import com.ixsatix.permission.shadow.GDPermission.PermissionCode
import com.ixsatix.permission.shadow.GDPermissionImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GDPermissionTest {

    /** The stored permissions outlive the test: a later test's user holds none. */
    @After
    fun forgetTheStoredPermissions() = GDPermissionStorage().clear()

    @Test
    fun storedOrgPermissionsDecideTheFlowAfterRestart() {
        val storage = GDPermissionStorage()
        storage.syncPermissionCodes(listOf("editor"))
        storage.syncTouchPoints(listOf(TouchPoint(2, "editor"), TouchPoint(1, "export")))

        // A second instance stands for a restart: it can only see what the first one stored.
        val restarted = GDPermissionStorage()
        val impl = GDPermissionImpl()
        val codes = restarted.getPermissions()
        val touchPoints = restarted.getTouchPoints()
        // "editor" is both a held code and a touch point, "export" is only a touch point, and
        // "share" is neither; each case gets a different code.
        assertEquals(PermissionCode.PERMISSION_ALLOW_HOW_ADMIN, impl.handlePermission("editor", codes, touchPoints))
        assertEquals(PermissionCode.PERMISSION_DISALLOW_SHOW, impl.handlePermission("export", codes, touchPoints))
        assertEquals(PermissionCode.PERMISSION_DISALLOW, impl.handlePermission("share", codes, touchPoints))
    }
}
