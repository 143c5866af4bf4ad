package com.ixsatix.module.ttxs.imageedit.launch

import app.common.storage.KeyValueStore
import com.huaban.android.manager.PrivacyPolicyHelper
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.data.MarkFunctionFilterManager
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import config.AppConfigManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * At consent (the init list runs it once a process, so the test makes its call) the image editor's start loads the
 * editor's own function filters (position 11) from the API server (the one on this machine): the panels' categories are
 * the server's, and the list is kept for the next start.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditLaunchAfterAgreeTest {

    private lateinit var api: String
    private lateinit var realUser: User
    private val store get() = KeyValueStore.get("MarkFunctionFilterManager")

    @Before
    fun setUp() {
        api = AppConfigManager.getInstance().getConfig().api
        AppConfigManager.getInstance().getConfig().api = "http://localhost:${MaterialListServer.server.address.port}"
        PrivacyPolicyHelper.saveAgreement(IxsatixApplication.getContext())
        // An account of its own gets its own data managers, made now on this server (an earlier test may have made the
        // signed-in account's).
        realUser = ShadowManager.getUserBridge()
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun getUserId() = 4711L
        })
        store.removeSync("filterInfo11")
    }

    @After
    fun tearDown() {
        store.removeSync("filterInfo11")
        ShadowManager.register(User::class.java, realUser)
        AppConfigManager.getInstance().getConfig().api = api
    }

    @Test
    fun atConsentTheImageEditorsFunctionFiltersComeFromTheServer() {
        MaterialListServer.lists["position=11"] =
            """[{"id":7,"name":"Arrow","config":{"type":"arrow"},"children":[{"id":70,"name":"All"},{"id":71,"name":"Bold"}]}]"""

        PhotoEditLaunchAfterAgree().init(IxsatixApplication.getApplication())

        val filters = MarkFunctionFilterManager.getInstance()
        waitUntil { filters.getCategoryFilterByType("arrow", 11) != null }
        // the arrow panel's categories, as it asks for them
        val categories = filters.getCategoryBeanListByType("arrow", 11, 0L)
        assertEquals(listOf("7,70", "7,71"), categories.map { it.id })
        assertEquals(listOf("All", "Bold"), categories.map { it.catName })
        assertTrue(store.getString("filterInfo11", null)!!.contains("Bold"))
    }
}
