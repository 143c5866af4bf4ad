/*
 * Exercises PainterEditor on a 200 x 100 page with one layout, and GDElementExporter on a group.
 * The first test adds two image elements, moves one by setting its left and committing it, then
 * walks the history back and forth. Positions are read from the editor's own list through find,
 * which matches elements by isTheSame rather than by reference. The second test builds a 200 x 100
 * group with a red and a blue child, renders it with no output path, and samples the returned
 * bitmap.
 */
package com.ixsatix.painter.editor.core.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.core.paint.ExportCallback;
import com.ixsatix.painter.core.paint.export.GDElementExporter;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.ImageElementModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Editor jobs: elements added to a page through the editor, one moved and committed, undone and
 * redone; a group of the page's elements rendered to a bitmap that shows both.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PainterEditorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each element is 40 x 20 at (left, top) and shows an 8 x 4 picture of one colour; a new file
     * per call keeps the pictures apart.
     */
    private ImageElementModel image(int color, float left, float top) throws Exception {
        Bitmap picture = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageElementModel element = new ImageElementModel();
        element.setImagePath(file.getAbsolutePath());
        element.setLeftTopAndSize(left, top, 40f, 20f);
        return element;
    }

    private static PainterInfo page() {
        PainterInfo info = new PainterInfo();
        info.setWidth(200);
        info.setHeight(100);
        PainterInfo.Layout layout = PainterInfo.Layout.newInstance(info);
        layout.setWidth(200f);
        layout.setHeight(100f);
        info.addLayout(layout);
        info.setScale(1f);
        return info;
    }

    /**
     * Returns the editor's element that isTheSame as the given one, or null when none matches; a
     * missing element then makes the caller's getLeft throw.
     */
    private static BaseElement find(PainterEditor editor, BaseElement element) {
        for (BaseElement e : editor.getAllElements(false)) {
            if (e.isTheSame(element)) {
                return e;
            }
        }
        return null;
    }

    @Test
    public void elementsAreAddedMovedUndoneAndRedone() throws Exception {
        PainterEditor editor = new PainterEditor(page());
        assertTrue(editor.isEmpty());
        assertFalse(editor.canUndo());

        ImageElementModel red = image(Color.RED, 0f, 0f);
        ImageElementModel blue = image(Color.BLUE, 100f, 50f);
        editor.addElement(red);
        editor.addElement(blue);
        assertEquals(2, editor.getAllElements(false).size());
        // The later element lies on top.
        assertTrue(editor.getAllElements(false).get(1).isTheSame(blue));
        assertTrue(editor.containsElement(blue));

        editor.selectElement(blue);
        assertTrue(editor.isSelected(blue));
        // The move is made on the model object directly; commitElement is what records it in the
        // editor and its history.
        blue.setLeft(150f);
        editor.commitElement(blue);
        assertEquals(150f, find(editor, blue).getLeft(), 0.001f);

        // This undo reverts the commit: blue goes back to left 100, and the selection is cleared.
        assertTrue(editor.undo());
        assertNull(editor.getSelectedElement());
        assertEquals(100f, find(editor, blue).getLeft(), 0.001f);
        assertTrue(editor.canRedo());
        assertTrue(editor.redo());
        assertEquals(150f, find(editor, blue).getLeft(), 0.001f);

        // After the redo, the first undo reverts the move and the second removes blue, leaving
        // only red; so each add counts as one history step.
        assertTrue(editor.undo());
        assertTrue(editor.undo());
        assertEquals(1, editor.getAllElements(false).size());
    }

    @Test
    public void groupOfElementsIsRenderedToBitmap() throws Exception {
        // The group's box covers the whole 200 x 100 area, and the samples below are taken at the
        // children's page coordinates.
        GroupElementModel group = new GroupElementModel();
        group.setLeftTopAndSize(0f, 0f, 200f, 100f);
        // The second argument is the index inside the group; blue, at index 1, comes after red.
        group.addElement(image(Color.RED, 0f, 0f), 0);
        group.addElement(image(Color.BLUE, 100f, 50f), 1);

        CountDownLatch done = new CountDownLatch(1);
        Bitmap[] result = new Bitmap[1];
        Exception[] failure = new Exception[1];
        // With a null path only the returned bitmap is checked, and this callback ignores
        // filePath.
        new GDElementExporter<>(group, null, false).export(new ExportCallback<Bitmap>() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap, @Nullable String filePath) {
                result[0] = bitmap;
                done.countDown();
            }

            @Override
            public void onFail(@Nullable Exception e) {
                failure[0] = e;
                done.countDown();
            }
        });
        // The wait is capped at twenty seconds, so a render that never calls back fails here
        // instead of hanging.
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNull(failure[0]);
        assertNotNull(result[0]);
        assertEquals(200, result[0].getWidth());
        // (20, 10) is the centre of red's 40 x 20 box at the origin, and (120, 60) is the centre
        // of blue's box at (100, 50).
        assertEquals(Color.RED, result[0].getPixel(20, 10));
        assertEquals(Color.BLUE, result[0].getPixel(120, 60));
        // (180, 10) lies outside both children, so the render must leave uncovered areas fully
        // transparent.
        assertEquals(0, Color.alpha(result[0].getPixel(180, 10)));
    }
}
