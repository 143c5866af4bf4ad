/*
 * Checks that RotateStateHelper keeps a saved rotate state and that computeSwitchState turns the
 * switch on only for a logged-in VIP who is not an organisation member. setUp puts a delegate in
 * place of the registered User bridge, and tearDown registers the real bridge again. The delegate
 * answers login, VIP and organisation from the three fields below, so each assertion can flip one
 * field and ask again.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.utils

import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RotateStateHelperTest {

    /**
     * The bridge registered before this test, put back in tearDown so that later tests see the
     * real user.
     */
    private lateinit var realUser: User
    /**
     * The delegate reads these fields on every call, so a change made after registration takes
     * effect at once.
     */
    private var login = false
    private var vip = false
    private var org = false

    @Before
    fun setUp() {
        realUser = ShadowManager.getUserBridge()
        // "User by realUser" forwards every other User member to the real bridge.
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun isLogin() = login
            override fun isVip() = vip
            override fun isOrg() = org
        })
    }

    @After
    fun tearDown() {
        ShadowManager.register(User::class.java, realUser)
    }

    @Test
    fun theKeptSmartSwitchIsOnOnlyForAMember() {
        RotateStateHelper.saveRotateState(true, true)
        // the store writes in the background
        val until = System.currentTimeMillis() + 5000
        // Polls every 20 ms for up to 5 s. A read made straight after saving could still see the
        // old value.
        while (!RotateStateHelper.getRotateState(true) && System.currentTimeMillis() < until) Thread.sleep(20)
        assertTrue(RotateStateHelper.getRotateState(true))
        // The saved true shows only through the true argument.
        assertFalse(RotateStateHelper.getRotateState(false))

        // Saved state true, but not logged in, gives false. Logged in without VIP still gives
        // false, and VIP gives true.
        assertFalse(RotateStateHelper.computeSwitchState(true))
        login = true
        assertFalse(RotateStateHelper.computeSwitchState(true))
        vip = true
        assertTrue(RotateStateHelper.computeSwitchState(true))
        assertFalse(RotateStateHelper.computeSwitchState(false))
        // an organisation member needs the organisation's grant, whatever the personal VIP says
        org = true
        // The organisation flag turns the switch off even with VIP still set.
        assertFalse(RotateStateHelper.computeSwitchState(true))
    }
}
