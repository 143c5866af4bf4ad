/*
 * Inflates the whole editor screen binding under an AppCompat theme and takes its title bar, so
 * the bar is wired as in the screen's own layout. Each TitleActionListener call is recorded by
 * name. One tap on each button, with save tapped twice in a row, must give one entry per call in
 * tap order.
 */
package com.ixsatix.module.ttxs.imageedit.view.title

import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.ActivityImageEditorBinding
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The editor screen's title bar (in the screen's own layout) hands its taps to the screen and takes a
 * quick second save tap as one.
 */
@RunWith(RobolectricTestRunner::class)
class MarkEditTitleLayoutTest {

    private class Taps : TitleActionListener {
        val taps = mutableListOf<String>()
        override fun onBackTap() { taps += "back" }
        override fun onPreviewTap() { taps += "preview" }
        override fun onSaveTap() { taps += "save" }
        override fun onCropGridTap() { taps += "cropGrid" }
        override fun onMoreClick() { taps += "more" }
        /**
         * The close callback is recorded as removeLogo because the remove-logo button is the one
         * expected to fire it.
         */
        override fun onCloseTap() { taps += "removeLogo" }
    }

    private fun inflate(): MarkEditTitleLayout {
        val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar)
        return ActivityImageEditorBinding.inflate(LayoutInflater.from(context)).titleBarLayout
    }

    @Test
    fun titleBarTapsReachTheScreenOnce() {
        val titleBar = inflate()
        val listener = Taps()
        titleBar.setEditTitleListener(listener)

        titleBar.findViewById<View>(R.id.edit_back).performClick()
        titleBar.findViewById<View>(R.id.edit_save).performClick()
        // The two save clicks run back to back with no time passing between them, so the second
        // falls inside any window the bar uses to drop repeats.
        titleBar.findViewById<View>(R.id.edit_save).performClick()
        titleBar.findViewById<View>(R.id.edit_crop_grid).performClick()
        titleBar.findViewById<View>(R.id.edit_more).performClick()
        titleBar.findViewById<View>(R.id.edit_remove_logo).performClick()

        // Preview is never tapped, so "preview" must not appear, and "save" appears only once.
        assertEquals(listOf("back", "save", "cropGrid", "more", "removeLogo"), listener.taps)
    }
}
