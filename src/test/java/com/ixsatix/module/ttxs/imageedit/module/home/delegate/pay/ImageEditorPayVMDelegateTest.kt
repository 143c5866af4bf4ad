/*
 * Opens the editor on a temporary PNG and taps the title bar's remove-logo button twice. The first
 * tap uses the real user bridge, and the second uses a delegate whose login info carries a
 * MATERIAL_REMOVE_LOGO_ACTIVITY right. Between taps, the watermark button's visibility is checked.
 * restoreUser registers the captured bridge again after the test, so the delegate does not leak
 * into other tests.
 */
package com.ixsatix.module.ttxs.imageedit.module.home.delegate.pay

import android.view.View
import com.ixsatix.base.account.shadow.LoginInfo
import com.ixsatix.base.account.shadow.UserRightEntity
import com.ixsatix.module.ttxs.imageedit.openImageEditorOn
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.edit.png
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The title bar's remove-watermark tap takes the page's watermark off only for a user who holds the logo-removal right. */
@RunWith(RobolectricTestRunner::class)
class ImageEditorPayVMDelegateTest {

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Captured when the test instance is built, before the test registers anything.
     */
    private val realUser = ShadowManager.getUserBridge()

    @After
    fun restoreUser() = ShadowManager.register(User::class.java, realUser)

    @Test
    fun theRemoveWatermarkTapLeavesTheWatermarkOnUnlessTheRightIsHeld() {
        val activity = openImageEditorOn(folder.png("page.png"))
        val watermark = activity.findViewById<View>(R.id.fl_mark_fullscreen_watermark_edit_btn)
        val removeLogo = activity.findViewById<View>(R.id.edit_remove_logo)
        // The page uses a material at risk: its watermark shows.
        activity.setVisibility(View.VISIBLE)

        removeLogo.performClick()
        ShadowLooper.idleMainLooper()
        // Without the right, the tap leaves the watermark where it was.
        assertEquals(View.VISIBLE, watermark.visibility)

        val right = UserRightEntity().apply { rightCode = UserRightEntity.MATERIAL_REMOVE_LOGO_ACTIVITY; setIsExpire(1) }
        val rights = LoginInfo().apply { setUserRights(listOf(right)) }
        // Only getLoginInfo is replaced. Every other member still answers from the real bridge.
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun getLoginInfo() = rights
        })
        removeLogo.performClick()
        ShadowLooper.idleMainLooper()
        // With the right held, the same tap hides the watermark.
        assertEquals(View.GONE, watermark.visibility)
    }
}
