package com.ixsatix.module.ttxs.imageedit.watermark

import app.common.storage.KeyValueStore
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.module.common.db.DataJsonStorage
import com.ixsatix.module.ttxs.imageedit.forgetKeptWatermarkContacts
import com.ixsatix.painter.editor.model.watermark.WatermarkContact
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.lidroid.xutils.db.sqlite.WhereBuilder
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import storage.JsonStorageDao

/**
 * The watermark contacts the user ticked are kept (unticked ones drop out), and the editor's route hands the kept title and
 * contacts of known types to the web editor's store, numbered in order.
 */
@RunWith(RobolectricTestRunner::class)
class WatermarkContactCacheManagerTest {

    private fun contact(type: String, text: String, checked: Boolean) = WatermarkContact().apply {
        this.type = type
        placeholdertext = text
        isCheck = checked
    }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** The kept contacts and title outlive the test (the contacts' database stays open): a later watermark starts without them. */
    @After
    fun forgetTheKeptContacts() {
        forgetKeptWatermarkContacts()
        KeyValueStore.get("WatermarkContactCacheManager").removeSync("H1")
        ShadowManager.getGDKVStorageBridge().getInstance(false, "WebEditor").removeSync("webEditorContactInfo")
    }

    @Test
    fun theTickedContactsAndTheTitleReachTheWebEditor() {
        val manager = WatermarkContactCacheManager()
        manager.setTitle("Shop")
        manager.saveCheckedContacts(
            listOf(contact("WeChat", "shop-wx", true), contact("phone", "123", false), contact("fax", "99", true), contact("mail", "a@b.c", true))
        )
        val context = IxsatixApplication.getContext()
        await {
            manager.title == "Shop" &&
                // an earlier test's forgotten row is there too, so the wait is for this one's contacts
                JsonStorageDao.query(context, DataJsonStorage::class.java, WhereBuilder.b("id", "=", "sticker_contacts"))
                    ?.data_gson?.contains("shop-wx") == true
        }

        manager.syncWebContactInfo()

        val store = ShadowManager.getGDKVStorageBridge().getInstance(false, "WebEditor")
        await { !store.getString("webEditorContactInfo", "").isNullOrEmpty() } // the store writes in the background
        val web = store.getString("webEditorContactInfo", "")
        val items = JSONArray(web)
        assertEquals(3, items.length())
        assertEquals("title", items.getJSONObject(0).getString("type"))
        assertEquals("Shop", items.getJSONObject(0).getString("content"))
        assertEquals("wechat", items.getJSONObject(1).getString("type"))
        assertEquals("shop-wx", items.getJSONObject(1).getString("content"))
        assertEquals(1, items.getJSONObject(1).getInt("index"))
        assertEquals("mail", items.getJSONObject(2).getString("type"))
        assertEquals(2, items.getJSONObject(2).getInt("index"))
    }
}
