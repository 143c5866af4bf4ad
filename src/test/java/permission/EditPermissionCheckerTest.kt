/*
 * Swaps the User and GDPermission bridges registered in ShadowManager for delegating objects that
 * override only sign-in, organisation membership and the cached editor permission. Each test then
 * calls EditPermissionChecker.check and reads FeatureConfig's flags and the latest dialog. setUp
 * clears any permission dialog left open, and tearDown registers the real bridges again, so later
 * tests see the real account.
 */
package permission

import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.tools.base.dialog.EditorPermissionDialog
import com.ixsatix.module.tools.base.setPermissionDialog
import com.ixsatix.permission.shadow.GDPermission
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import config.FeatureConfig
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/**
 * The image editor's save checks what the signed-in account holds: an organisation member needs the
 * editor permission (else the permission dialog stops the save), a personal account passes, and an
 * organisation member's work goes through approval.
 */
@RunWith(RobolectricTestRunner::class)
class EditPermissionCheckerTest {

    /**
     * Captured when the test instance is built, before signIn replaces the bridges, so tearDown
     * can restore them.
     */
    private val realUser: User = ShadowManager.getUserBridge()
    private val realPermission: GDPermission = ShadowManager.getGDPermissionBridge()

    private fun signIn(org: Boolean, editorPermission: Boolean) {
        // Kotlin's "by" delegation forwards every member not overridden here to the real bridge.
        ShadowManager.register(GDPermission::class.java, object : GDPermission by realPermission {
            override fun hasEditorPermissionFromCache() = editorPermission
        })
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun isLogin() = true
            override fun isOrg() = org
        })
    }

    @Before
    fun setUp() {
        // A dialog another test left open would keep this one from showing.
        setPermissionDialog(null)
    }

    @After
    fun tearDown() {
        ShadowManager.register(User::class.java, realUser)
        ShadowManager.register(GDPermission::class.java, realPermission)
    }

    @Test
    fun anOrgMemberWithoutTheEditorPermissionIsStoppedByTheDialog() {
        signIn(org = true, editorPermission = false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // check returns false, and the dialog is shown through the main looper.
        assertFalse(EditPermissionChecker.check(activity, null))
        // Runs the posted work, so the dialog is showing before getLatestDialog is read.
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog is EditorPermissionDialog && dialog.isShowing)
        assertFalse(FeatureConfig.isOrgExportAllowed())
        assertFalse(FeatureConfig.isApprovalPassed())
        // Dismissing keeps the dialog from staying open into another test.
        dialog.dismiss()
    }

    @Test
    fun anOrgMemberWithTheEditorPermissionMayEditButHisWorkAwaitsApproval() {
        signIn(org = true, editorPermission = true)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        assertTrue(EditPermissionChecker.check(activity, null))
        assertTrue(FeatureConfig.isOrgEditAllowed())
        assertFalse(FeatureConfig.isApprovalPassed())
        // No dialog was created on this path.
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun aPersonalAccountPassesWithoutTheOrganisationRights() {
        signIn(org = false, editorPermission = false)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        assertTrue(EditPermissionChecker.check(activity, null))
        assertFalse(FeatureConfig.isOrgEditAllowed())
        assertTrue(FeatureConfig.isApprovalPassed())
    }
}
