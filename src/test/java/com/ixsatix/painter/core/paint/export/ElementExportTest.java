/*
 * Checks that GDElementExporter renders an image element at the element's own size, not at its
 * source picture's size, and writes the result to the given path. The test writes an 8 x 4 red PNG
 * to a temporary folder and points a 40 x 20 element at it. It then starts an export whose
 * callback fills one-slot arrays and releases a latch. The test thread waits on the latch, then
 * checks both the returned bitmap and the decoded file.
 */
package com.ixsatix.painter.core.paint.export;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.ExportCallback;
import com.ixsatix.painter.editor.model.ImageElementModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Render and export jobs: an image element is rendered to a bitmap of its size and written to an
 * image file.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class ElementExportTest {

    /**
     * A fresh folder for each test, removed afterwards, so the picture and export files never
     * clash between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void imageElementIsRenderedAndWrittenToFile() throws Exception {
        Bitmap source = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.RED);
        File picture = folder.newFile("picture.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            source.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        ImageElementModel element = new ImageElementModel();
        element.setImagePath(picture.getAbsolutePath());
        // The element is five times the picture's size on each axis, so the asserted 40 x 20
        // result can only come from the element's box.
        element.setWidth(40f);
        element.setHeight(20f);
        File target = new File(folder.getRoot(), "export.png");

        CountDownLatch done = new CountDownLatch(1);
        // One-slot arrays let the anonymous callback hand values back, since it can only capture
        // effectively final locals.
        Bitmap[] result = new Bitmap[1];
        String[] path = new String[1];
        Exception[] failure = new Exception[1];
        new GDElementExporter<>(element, target.getAbsolutePath(), false).export(new ExportCallback<Bitmap>() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap, @Nullable String filePath) {
                result[0] = bitmap;
                path[0] = filePath;
                done.countDown();
            }

            @Override
            public void onFail(@Nullable Exception e) {
                failure[0] = e;
                done.countDown();
            }
        });
        // A false return means neither callback ran within ten seconds; the checks below would
        // otherwise read empty slots.
        assertTrue(done.await(10, TimeUnit.SECONDS));

        assertEquals(null, failure[0]);
        assertNotNull(result[0]);
        assertEquals(40, result[0].getWidth());
        assertEquals(20, result[0].getHeight());
        // (20, 10) is the centre of the 40 x 20 result, well inside the red picture whatever
        // scaling is used.
        assertEquals(Color.RED, result[0].getPixel(20, 10));
        assertEquals(target.getAbsolutePath(), path[0]);
        Bitmap written;
        try (FileInputStream in = new FileInputStream(target)) {
            written = BitmapFactory.decodeStream(in);
        }
        assertEquals(40, written.getWidth());
        assertEquals(Color.RED, written.getPixel(5, 5));
    }
}
