package com.ixsatix.painter.editor.element.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixsatix.gdcanvasview.effects.model.GradientStop;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.core.editor.PainterEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/**
 * Page background colours set through the editor: one colour is stored in the page's RGBA form,
 * several make a linear gradient with evenly spread stops, an unchanged colour commits nothing,
 * and undo brings the old colour back.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundColorTest {

    private static GradientStop stop(String color, float offset) {
        GradientStop stop = new GradientStop();
        stop.setColor(color);
        stop.setOffset(offset);
        return stop;
    }

    @Test
    public void coloursAndGradientsAreCommittedToTheBackground() {
        PainterInfo info = new PainterInfo();
        info.addLayout(PainterInfo.Layout.newInstance(info));
        info.setScale(1f);
        PainterEditor editor = new PainterEditor(info);
        editor.addElement(new BackgroundElementModel());

        BackgroundHelper.applyBackgroundColors(editor, Collections.singletonList("#FFFF0000"), -90f, true);
        assertEquals("#FF0000FF", editor.getBackgroundElement().getColor());
        assertNull(editor.getBackgroundElement().getGradient());

        // The same colour again leaves the history as it is: one undo gives the white page.
        BackgroundHelper.applyBackgroundColors(editor, Collections.singletonList("#FFFF0000"), -90f, true);
        assertTrue(editor.undo());
        assertEquals(BackgroundElementModel.DEF_BG_COLOR, editor.getBackgroundElement().getColor());
        assertTrue(editor.redo());

        BackgroundHelper.applyBackgroundColors(editor, Arrays.asList("#FF000000", "#FF00FF00", "#FFFFFFFF"), 45f, true);
        GradientInfo gradient = editor.getBackgroundElement().getGradient();
        assertNotNull(gradient);
        GradientInfo expected = new GradientInfo();
        expected.setType("linear");
        expected.setAngle(45f);
        expected.setStops(Arrays.asList(stop("#000000FF", 0f), stop("#00FF00FF", 0.5f), stop("#FFFFFFFF", 1f)));
        assertTrue(expected.valueEquals(gradient));
        assertFalse(editor.canRedo());
    }
}
