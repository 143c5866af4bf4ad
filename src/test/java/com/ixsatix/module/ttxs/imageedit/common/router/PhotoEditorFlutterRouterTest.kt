package com.ixsatix.module.ttxs.imageedit.common.router

import android.app.Activity
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import router.playDart
import router.pushedRoute
import router.stopPlayingDart

/**
 * The editor opens the material store (and similar materials) as Flutter pages through the app's
 * router: the material type and the page asking go along; template materials carry the template and
 * work; an org member looking for text, stickers, watermarks or borders gets the store's search page.
 */
@RunWith(RobolectricTestRunner::class)
class PhotoEditorFlutterRouterTest {

    private val routes = mutableListOf<Pair<String, Map<*, *>>>()
    private lateinit var realUser: User
    private var org = false

    @Before
    fun setUp() {
        playDart { call -> call.pushedRoute()?.let { routes += it } }
        realUser = ShadowManager.getUserBridge()
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun isOrg() = org
        })
    }

    @After
    fun tearDown() {
        stopPlayingDart()
        ShadowManager.register(User::class.java, realUser)
    }

    @Test
    fun theMaterialStoreOpensForTheEditorsMaterialType() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        PhotoEditorFlutterRouter.openMaterialStore(activity, "image_template", "t1", 88, 3, 9, 100, 11)
        val (path, params) = routes.single()
        assertEquals("/gd_material_store", path)
        assertEquals("image_template", params["material_type"])
        assertEquals(activity.javaClass.name, params["page_id"])
        assertEquals(88L, params["template_id"])
        assertEquals(9L, params["work_id"])
        assertEquals("图片模板编辑器", params["editor_type"])

        routes.clear()
        PhotoEditorFlutterRouter.openMaterialStore(activity, "", "", 0, 0, 0, 101, 11)
        assertEquals("word", routes.single().second["material_type"])
        assertEquals("图片标记编辑器", routes.single().second["editor_type"])
        assertEquals(null, routes.single().second["template_id"])

        org = true
        routes.clear()
        PhotoEditorFlutterRouter.openMaterialStore(activity, "sticker", "", 0, 0, 0, 102, 11)
        assertEquals("/gd_material_store_search", routes.single().first)
    }
}
