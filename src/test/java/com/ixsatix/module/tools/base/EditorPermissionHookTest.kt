/*
 * Checks checkEditorPermission with the user and permission bridges swapped for delegates that
 * sign in a member and deny the editor permission. An organisation member gets the editor
 * permission dialog, whose right button logs out with force. A personal account sees no dialog.
 * The real bridges are taken when the test class is built and put back after each test.
 */
package com.ixsatix.module.tools.base

import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.tools.base.dialog.EditorPermissionDialog
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.permission.shadow.GDPermission
import com.ixsatix.rustaccount.shadow.GDLoginCallback
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class EditorPermissionHookTest {

    /**
     * Kept so tearDown can restore them. The delegates below forward every other call to these.
     */
    private val realUser: User = ShadowManager.getUserBridge()
    private val realPermission: GDPermission = ShadowManager.getGDPermissionBridge()
    /**
     * The force flag of each logout call, in order.
     */
    private val logouts = ArrayList<Boolean>()

    private fun signIn(org: Boolean) {
        // The organisation gives this member no editor permission (the cache another test filled is not read).
        ShadowManager.register(GDPermission::class.java, object : GDPermission by realPermission {
            override fun hasEditorPermissionFromCache() = false
        })
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun isLogin() = true
            override fun isOrg() = org
            // Records the force flag and makes no real logout, so the callback is never run.
            override fun logout(force: Boolean, callback: GDLoginCallback<com.ixsatix.base.account.shadow.LoginInfo>?) {
                logouts += force
            }
        })
    }

    @After
    fun tearDown() {
        // Restores the real bridges so later tests in the process do not see the fake sign-in.
        ShadowManager.register(User::class.java, realUser)
        ShadowManager.register(GDPermission::class.java, realPermission)
    }

    /** An organisation member without the editor permission is stopped by the dialog; its right button signs out. */
    @Test
    fun anOrgMemberWithoutEditorPermissionGetsTheDialogThatSignsOut() {
        signIn(org = true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        checkEditorPermission(activity)
        // Idling runs the posted work that shows the dialog.
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is EditorPermissionDialog && dialog.isShowing)
        dialog.findViewById<android.view.View>(R.id.tv_right).performClick()
        ShadowLooper.idleMainLooper()

        // Exactly one logout, and it is forced.
        assertEquals(listOf(true), logouts)
        assertTrue(!dialog.isShowing)
    }

    @Test
    fun aPersonalAccountIsNotStopped() {
        signIn(org = false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        checkEditorPermission(activity)
        ShadowLooper.idleMainLooper()

        // No dialog was shown at all in this test.
        assertNull(ShadowDialog.getLatestDialog())
    }
}
