package com.ixsatix.module.ttxs.imageedit.picture.effect

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.storage.KeyValueStore
import com.ixsatix.module.ttxs.imageedit.MaterialListApi
import com.ixsatix.module.ttxs.imageedit.MaterialListServer
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.picture.property.ImagePropertyFragment
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleMenuFragment
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.rustaccount.shadow.User
import com.ixsatix.shadowinterface.manager.ShadowManager
import com.ixsatix.video.clip.edit.png
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The style panel over an image, opened from its property bar. On its effect tab, the effects listed, after the "none" entry, are
 * the server's (the effect category of the editor's filters, position 4, and its list, from the API server on this machine,
 * fetched when the style panel opens), else the app's presets. An effect tapped in the list puts its effects on the image;
 * confirmed, the editor's undo takes them off and its redo puts them back. The material's id is one no other test uses:
 * the content manager keeps the materials it loaded, by id, for the whole run. On its mask tab, a mask tried and cancelled
 * leaves the image as it was, and the property bar under the panel is the only panel left.
 */
@RunWith(RobolectricTestRunner::class)
class ImageStyleEffectMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @get:Rule
    val api = MaterialListApi()

    private val realUser = ShadowManager.getUserBridge()

    /** Later editors are served no effects, keep none and load them for the signed-in account. */
    @After
    fun forgetEffects() {
        MaterialListServer.lists.remove("position=4")
        KeyValueStore.get("FilterDataManager").removeSync("image_effect")
        KeyValueStore.get("FilterDataManager").removeSync("image_mask")
        ShadowManager.register(User::class.java, realUser)
    }

    /**
     * An account of its own, [userId] (whose filter data manager no other test has loaded, nor will: it keeps the served
     * list), and the server's one category of the style panel's materials of [type], [category], listing material [id].
     */
    private fun serveOne(userId: Long, type: String, category: Int, id: Long) {
        ShadowManager.register(User::class.java, object : User by realUser {
            override fun getUserId() = userId
        })
        MaterialListServer.lists["position=4"] = """[{"id":$category,"name":"$type","config":{"type":"$type"},"children":[{"id":${category}0,"name":"All"}]}]"""
        MaterialListServer.lists["$category,${category}0"] =
            """[{"id":$id,"title":"$type $id","updatedAt":100,"preview":{"url":"https://img.example.test/$type/$id.png"}}]"""
    }

    /** The style panel's effect tab opened over an image of the page, and the effect at [position] tapped in its list of [count]. */
    private fun tapEffect(count: Int, position: Int): Pair<ImageEditorActivity, ImageBoxElementModel> {
        val image = ImageBoxElementModel().apply { url = folder.png("image.png"); setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val activity = folder.openPropertyBarOf(image)
        val manager = activity.getEditorManager()!!
        activity.tapPropertyItem(27)
        val style = manager.currentFragment as ImageStyleMenuFragment
        val effects = style.childFragmentManager.findFragmentByTag("ImageStyleEffectMenuFragment")!!
        val list = effects.requireView().findViewById<RecyclerView>(R.id.rv_photo_edit_image_style_effect)
        waitUntil { list.adapter!!.itemCount == count }
        assertEquals(count, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { (manager.currentEditor.findElement(image) as ImageBoxElementModel).hasImageEffects() }
        return activity to manager.currentEditor.findElement(image) as ImageBoxElementModel
    }

    @Test
    fun aServedEffectTappedInTheListLandsOnTheImage() {
        serveOne(4713L, "image_effect", 6, 7391)
        folder.keepStoreMaterial(7391, "image_effect",
            """{"model":{"type":"image","left":0,"top":0,"width":20,"height":20,"effectScale":1.5,""" +
                """"imageEffects":[{"enable":true,"stroke":{"enable":true,"color":"#FF0000FF","width":4}}]}}""")
        val (activity, applied) = tapEffect(2, 1)

        assertEquals("#FF0000FF", applied.imageEffects!![0].stroke.color)
        assertEquals(1.5f, applied.effectScale, 0f)
        val manager = activity.getEditorManager()!!
        manager.currentFragment!!.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(false to true, activity.undoThenRedo { (manager.currentEditor.findElement(applied) as ImageBoxElementModel).hasImageEffects() })
    }

    @Test
    fun aPresetTappedWhenNoEffectIsServedLandsOnTheImage() {
        // "none", then the four presets
        val (_, applied) = tapEffect(5, 1)

        assertEquals("#000000FF", applied.imageEffects!![0].stroke.color)
    }

    @Test
    fun aMaskTriedThenCancelledLeavesTheImageAsItWas() {
        serveOne(4752L, "image_mask", 5, 7392)
        val url = "https://img.example.test/masks/heart.png"
        folder.keepStoreMaterial(7392, "image_mask", """{"model":{"type":"image","left":0,"top":0,"width":20,"height":20,"url":"$url"}}""", url)
        val image = ImageBoxElementModel().apply { this.url = folder.png("image.png"); setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val activity = folder.openPropertyBarOf(image)
        val manager = activity.getEditorManager()!!
        activity.tapPropertyItem(26)
        val style = manager.currentFragment as ImageStyleMenuFragment
        val list = style.requireView().findViewById<RecyclerView>(R.id.rv_photo_edit_image_style_mask)
        waitUntil { list.adapter!!.itemCount == 2 }
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        fun mask() = (manager.currentEditor.findElement(image) as ImageBoxElementModel).mask
        waitUntil { mask() != null }

        style.requireView().findViewById<View>(R.id.iv_elementBottomMenu_left).performClick()
        fun panels() = activity.supportFragmentManager.fragments.filter { it is ImageMarkBaseFragment<*, *> }.map { it.javaClass }
        waitUntil { panels().none { it == ImageStyleMenuFragment::class.java } }
        assertNull(mask())
        assertEquals(listOf(ImagePropertyFragment::class.java), panels())
    }
}
