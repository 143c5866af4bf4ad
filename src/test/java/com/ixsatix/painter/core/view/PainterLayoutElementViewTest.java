/*
 * Drives a PainterLayout through a LayoutAdapter over a 400 x 300 page with one layout, and checks
 * the element views it builds. The adapter reads the page through a lambda, so later changes to
 * the same PainterInfo are seen. After each change the main looper is idled so posted work runs.
 * An element added to the model gets a view once the element adapter is notified. The page is then
 * measured, laid out and captured, and its pixels are read relative to the layout container's
 * position.
 */
package com.ixsatix.painter.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.editor.model.ImageElementModel;
import com.ixsatix.painter.editor.view.image.ImageElementView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Element views and page render jobs: the painter view shows one view per element of the page, at
 * the element's place, and a view for an element added later; the page it shows is captured to a
 * bitmap with each element's picture at its place.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PainterLayoutElementViewTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Builds an image element whose 10 x 5 picture fills a 100 x 50 box at (left, top); each call
     * writes its own uniquely named file.
     */
    private ImageElementModel image(float left, float top, int color) throws Exception {
        Bitmap picture = Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        File file = folder.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageElementModel element = new ImageElementModel();
        element.setImagePath(file.getAbsolutePath());
        element.setLeftTopAndSize(left, top, 100f, 50f);
        return element;
    }

    @Test
    public void elementViewsFollowThePage() throws Exception {
        PainterInfo info = new PainterInfo();
        info.setWidth(400);
        info.setHeight(300);
        PainterInfo.Layout layout = PainterInfo.Layout.newInstance(info);
        layout.setWidth(400f);
        layout.setHeight(300f);
        info.addLayout(layout);
        // With scale 1, the asserted view bounds and pixel positions equal the element's page
        // coordinates.
        info.setScale(1f);
        ImageElementModel first = image(10f, 20f, Color.RED);
        info.addElement(0, first);

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PainterLayout painterLayout = new PainterLayout(activity);
        // The 800 x 600 content area is larger than the 400 x 300 page, so the container can sit
        // at an offset, read further down.
        activity.setContentView(painterLayout, new ViewGroup.LayoutParams(800, 600));
        LayoutAdapter adapter = new LayoutAdapter(() -> info);
        painterLayout.setPainterAdapter(adapter);
        // Runs what was posted to the main looper before the container and its element views are
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        LayoutContainerView container = painterLayout.getLayoutContainerView();
        assertNotNull(container);
        ElementView view = container.findElementView(first);
        assertTrue(view instanceof ImageElementView);
        // The view sits at the element's box: (10, 20), 100 x 50.
        assertEquals(10, ((View) view).getLeft());
        assertEquals(20, ((View) view).getTop());
        assertEquals(100, ((View) view).getWidth());

        ImageElementModel second = image(200f, 100f, Color.BLUE);
        // The first argument is the layout index; the returned index is the element's place in
        // that layout, and both are passed on to the element adapter.
        int index = info.addElement(0, second);
        adapter.getElementAdapter().notifyElementAdded(0, index);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(container.findElementView(second) instanceof ImageElementView);

        // The captured page shows each picture in its element's box, and the page elsewhere.
        painterLayout.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        // Measures and lays out by hand at 800 x 600, so the capture below draws with fixed
        // bounds.
        painterLayout.layout(0, 0, 800, 600);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap page = painterLayout.captureBitmap(false);
        assertNotNull(page);
        int[] origin = new int[2];
        container.getLocationInWindow(origin);
        int[] own = new int[2];
        painterLayout.getLocationInWindow(own);
        // x and y are the container's offset inside painterLayout, which is the captured bitmap's
        // frame. Adding page coordinates to them gives bitmap pixels: the red box spans (10, 20)
        // to (110, 70), so (x + 60, y + 45) lies inside it.
        int x = origin[0] - own[0];
        int y = origin[1] - own[1];
        assertEquals(Color.RED, page.getPixel(x + 60, y + 45));
        // The blue box spans (200, 100) to (300, 150), and (250, 125) is its centre.
        assertEquals(Color.BLUE, page.getPixel(x + 250, y + 125));
        // (150, 45) lies right of the red box and above-left of the blue one, so it shows the bare
        // page.
        assertEquals(Color.WHITE, page.getPixel(x + 150, y + 45));
    }
}
