/*
 * Checks the account observers' callbacks and the account state they leave behind. Email sign-in
 * and the organisation info fetch call back asynchronously, so each test waits on a latch for up
 * to ten seconds. Each then expects an error reply with no data, the manager still signed out, and
 * no VIP status. Leaving a team calls back before leaveTeam returns, with a null reply.
 */
package com.ixsatix.rustaccount

import android.app.Activity
import app.reply.BridgeReply
import com.ixsatix.rustaccount.gnb.impl.RustGNBLoginServiceObserverImpl
import com.ixsatix.rustaccount.gnb.impl.RustGNBOrganizationServiceObserverImpl
import com.ixsatix.rustlib.RustLibManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class RustAccountManagerTest {

    @Test
    fun signInIsRefusedAndTheAppStaysSignedOutWithoutVip() {
        val done = CountDownLatch(1)
        // Written inside the callback and read only after the latch, which orders the write before
        // the read.
        var secret: Map<String, Any>? = null
        var reply: BridgeReply? = null
        RustGNBLoginServiceObserverImpl().loginWithEmailPassword("huaban", "a@b.example", "secret") { map, error ->
            secret = map
            reply = error
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertNull(secret)
        assertNotNull(reply)
        // The failed sign-in must leave no login state behind.
        assertFalse(RustAccountManager.isLogin2())
        assertNull(RustAccountManager.getLoginInfo())
        assertFalse(RustLibManager.account.isVip())
        assertTrue(RustLibManager.account.isVipExpired())
    }

    @Test
    fun organizationInfoIsMissingWhileSignedOut() {
        val done = CountDownLatch(1)
        var reply: BridgeReply? = null
        RustGNBOrganizationServiceObserverImpl().organizationProviderDidFetchOrganizationInfo { _, error ->
            reply = error
            done.countDown()
        }
        assertTrue(done.await(10, TimeUnit.SECONDS))
        assertNotNull(reply)
        assertNull(RustLibManager.account.getOrgInfo())
    }

    @Test
    fun leavingTheTeamReplies() {
        Robolectric.buildActivity(Activity::class.java).setup()
        var replied = false
        // Starts non-null, so the null asserted later can only come from the callback.
        var reply: BridgeReply? = BridgeReply("no reply")
        RustGNBOrganizationServiceObserverImpl().leaveTeam("mine") {
            replied = true
            reply = it
        }
        // Checked with no wait, so the callback must have run before leaveTeam returned.
        assertTrue(replied)
        assertNull(reply)
    }
}
