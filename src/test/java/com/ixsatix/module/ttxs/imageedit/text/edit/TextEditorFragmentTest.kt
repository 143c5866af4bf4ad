package com.ixsatix.module.ttxs.imageedit.text.edit

import android.view.View
import com.ixsatix.module.ttxs.imageedit.openImageEditorByRoute
import com.ixsatix.module.ttxs.imageedit.tapItem
import com.ixsatix.module.ttxs.imageedit.tapSwatch
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.imageedit.view.property.BasePropertyLayout
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.video.clip.edit.png
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The text editor's tab bar switches its pages; a swatch of its colour page gives the text that colour. */
@RunWith(RobolectricTestRunner::class)
class TextEditorFragmentTest {

    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun theColourTabShowsTheColourPageWhoseBlackSwatchMakesTheTextBlack() {
        val manager = openImageEditorByRoute(folder.png("page.png")).getEditorManager()!!
        val text = TextElementModel().apply { content = "Hello"; width = 20f; height = 10f; color = "#FFFFFFFF" }
        manager.currentEditor.addElement(text)
        manager.currentEditor.selectElement(text)
        ShadowLooper.idleMainLooper()
        manager.openTextMenuPage(text, 0)
        ShadowLooper.idleMainLooper()
        val page = (manager.currentFragment as TextEditorFragment).requireView()

        page.findViewById<BasePropertyLayout<*>>(R.id.tab_title_layout).tapItem(0)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.tab_color_layout).visibility)
        page.findViewById<ColorPickerListView>(R.id.text_color_pick_listview).tapSwatch("#FF000000")

        // the element keeps its colours as #RRGGBBAA: opaque black
        assertEquals("#000000FF", text.color)
    }
}
