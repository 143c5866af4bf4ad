/*
 * Opens the spacing dialog on a text model inside a bare FragmentActivity and drives its two seek
 * bars through their shadowed change listeners. Both tests rely on one mapping: progress 0 to 100
 * spans letter spacing of -0.5 to 2 font sizes and line height of 0.5 to 2.5. The listener
 * receives letter spacing multiplied back by the font size, while line height is reported as it
 * stands.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit

import android.widget.SeekBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The text spacing panel: it opens on the text's letter spacing (as a multiple of its font size)
 * and line height, and a drag reports the new spacing back in the text's own units.
 */
@RunWith(RobolectricTestRunner::class)
class TextSpacingDialogTest {

    @Test
    fun opensOnTheTextsSpacingAndReportsADragInTheTextsUnits() {
        val text = TextElementModel().apply {
            fontSize = 24f
            letterSpacing = 12f
            lineHeight = 1.2f
        }
        val reported = mutableListOf<Pair<Int, Float>>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TextSpacingDialog().setElementData(text)
            .setOnSetSpacingListener { type, value -> reported.add(type to value) }
        dialog.show(activity.supportFragmentManager)
        // show commits the fragment transaction asynchronously, so the main looper is drained
        // before the dialog and its views are read.
        ShadowLooper.idleMainLooper()
        val window = dialog.dialog!!

        val word = window.findViewById<SeekBar>(R.id.sb_text_edit_typo_word_space)
        val line = window.findViewById<SeekBar>(R.id.sb_text_edit_typo_line_space)
        assertEquals(40, word.progress) // 12 / 24 = 0.5 on [-0.5, 2]
        assertEquals("0.5", window.findViewById<TextView>(R.id.tv_text_word_space_value).text.toString())
        assertEquals(35, line.progress) // 1.2 on [0.5, 2.5]
        assertEquals("1.2", window.findViewById<TextView>(R.id.tv_text_line_space_value).text.toString())

        // Calling the listener directly with fromUser true imitates a drag without moving the bar
        // itself, so the value label checked below must be set from the progress handed to the
        // listener.
        shadowOf(word).onSeekBarChangeListener.onProgressChanged(word, 80, true)
        shadowOf(line).onSeekBarChangeListener.onProgressChanged(line, 100, true)
        // Each call is reported once and in call order, so index 0 holds the word bar's report and
        // index 1 the line bar's.
        assertEquals(TextSpacingDialog.TYPE_WORD_SPACING, reported[0].first)
        assertEquals(36f, reported[0].second, 0.001f) // 0.8 * 2.5 - 0.5 = 1.5 font sizes
        assertEquals(TextSpacingDialog.TYPE_LINE_SPACING to 2.5f, reported[1])
        assertEquals("1.5", window.findViewById<TextView>(R.id.tv_text_word_space_value).text.toString())
    }

    @Test
    fun outOfRangeSpacingShowsAtTheBoundAndTheProgramsOwnProgressIsNotReported() {
        val text = TextElementModel().apply {
            fontSize = 10f
            letterSpacing = 100f
            lineHeight = 0.1f
        }
        val reported = mutableListOf<Pair<Int, Float>>()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TextSpacingDialog().setElementData(text)
            .setOnSetSpacingListener { type, value -> reported.add(type to value) }
        dialog.show(activity.supportFragmentManager)
        ShadowLooper.idleMainLooper()
        val window = dialog.dialog!!

        // 100 / 10 gives 10 font sizes, above the maximum of 2, so the bar pins at 100; a line
        // height of 0.1 lies below 0.5 and pins at 0.
        assertEquals(100, window.findViewById<SeekBar>(R.id.sb_text_edit_typo_word_space).progress)
        assertEquals(0, window.findViewById<SeekBar>(R.id.sb_text_edit_typo_line_space).progress)
        // Setting the opening progress from code must reach no listener, and the clamped value
        // must not be written back into the model's letter spacing.
        assertEquals(emptyList<Pair<Int, Float>>(), reported)
        assertEquals(100f, text.letterSpacing, 0f)
    }
}
