package com.ixsatix.module.ttxs.imageedit.picture.effect

import androidx.recyclerview.widget.RecyclerView
import app.common.storage.KeyValueStore
import com.ixsatix.module.ttxs.imageedit.keepStoreMaterial
import android.view.View
import com.ixsatix.module.ttxs.imageedit.openPropertyBarOf
import com.ixsatix.module.ttxs.imageedit.tapPropertyItem
import com.ixsatix.module.ttxs.imageedit.undoThenRedo
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleMenuFragment
import com.ixsatix.module.ttxs.imageedit.waitUntil
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The style panel's effect tab over an image, opened from its property bar: the effects listed are the kept list of the
 * filter data manager, after its "none" entry, and an effect tapped in the list puts the effect material's effects on the
 * image; confirmed, the editor's undo takes them off and its redo puts them back. The material's id is
 * one no other test uses: the content manager keeps the materials it loaded, by id, for the whole run.
 */
@RunWith(RobolectricTestRunner::class)
class ImageStyleEffectMenuFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun anEffectTappedInTheListLandsOnTheImage() {
        KeyValueStore.get("FilterDataManager").putString("image_effect",
            """[{"id":7391,"title":"Outline","updatedAt":100,"preview":{"url":"https://img.example.test/effects/7391.png"}}]""")
        folder.keepStoreMaterial(7391, "image_effect",
            """{"model":{"type":"image","left":0,"top":0,"width":20,"height":20,"effectScale":1.5,""" +
                """"imageEffects":[{"enable":true,"stroke":{"enable":true,"color":"#FF0000FF","width":4}}]}}""")
        val image = ImageBoxElementModel().apply { url = folder.png("image.png"); setLeftTopAndSize(0f, 0f, 20f, 15f) }
        val activity = folder.openPropertyBarOf(image)
        val manager = activity.getEditorManager()!!
        activity.tapPropertyItem(27)

        val style = manager.currentFragment as ImageStyleMenuFragment
        val effects = style.childFragmentManager.findFragmentByTag("ImageStyleEffectMenuFragment")!!
        val list = effects.requireView().findViewById<RecyclerView>(R.id.rv_photo_edit_image_style_effect)
        assertEquals(2, list.adapter!!.itemCount)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 200)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val page = manager.currentEditor.getPainterInfo()
        waitUntil { (page.findElement(image) as ImageBoxElementModel).hasImageEffects() }

        val applied = page.findElement(image) as ImageBoxElementModel
        assertTrue(applied.hasImageEffects())
        assertEquals("#FF0000FF", applied.imageEffects!![0].stroke.color)
        assertEquals(1.5f, applied.effectScale, 0f)
        style.requireView().findViewById<View>(R.id.iv_elementBottomMenu_right).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(false to true, activity.undoThenRedo { (manager.currentEditor.findElement(image) as ImageBoxElementModel).hasImageEffects() })
    }
}
