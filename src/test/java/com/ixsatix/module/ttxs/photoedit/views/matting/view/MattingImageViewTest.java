/*
 * Tests MattingImageView's save and preview, MattingPreView's background drawing and
 * NewMattingView's pinch handling, using real native graphics. laidOutView gives a 200 x 200 view
 * holding the test image. maskFile writes a 50 x 50 mask, white on its left half and black on its
 * right, to a temporary folder. The save test expects the written cut-out to keep the red left
 * side and make the right side fully transparent. With no mask, save must fail once and preview
 * must report the tip string. The last two tests check that the chosen background reaches the
 * preview's far corner, and that spreading two fingers raises the image's scale.
 */
package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import mattingcontract.ImageSaveContract;

/**
 * Matting save job: the matting view cuts its image out with the server's mask (white keeps, black
 * drops) and writes the cut-out where the screen asks; its preview shows a chosen background over
 * the whole view, and a pinch before any preview zooms the image.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MattingImageViewTest {
    /**
     * TemporaryFolder deletes the mask and the outputs after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MattingImageView laidOutView(Bitmap image) {
        MattingImageView view = new MattingImageView(RuntimeEnvironment.getApplication());
        // Measures and lays out at 200 x 200 before the bitmap is set, so the view has its size
        // when it receives the image.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setImageBitmap(image);
        return view;
    }

    private String maskFile() throws Exception {
        // The checks below expect the mask to be stretched over the 100 x 100 image. Image x 10
        // maps to mask x 5, which is white, and x 90 maps to mask x 45, which is black.
        Bitmap mask = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, 25, 50, paint);
        paint.setColor(Color.BLACK);
        canvas.drawRect(25, 0, 50, 50, paint);
        File file = folder.newFile("mask.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mask.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void saveWritesTheImageCutOutByTheMask() throws Exception {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.RED);
        MattingImageView view = laidOutView(image);
        // Gives the view a list of one path plus the mask file. The next test shows that with
        // neither, canSave is false and save fails.
        view.setMaskPaths(Collections.singletonList(new Path()), maskFile());
        // The out directory does not exist yet, so the file appears only if save creates it.
        String output = new File(folder.getRoot(), "out/matting.png").getPath();
        final List<String> saved = new ArrayList<>();

        view.save(new ImageSaveContract.MattingOutputCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap, @Nullable String path) {
                saved.add(path);
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                throw new AssertionError(e);
            }
        }, output, true);

        // Checked right after save returns, so the callback must already have run, with the
        // requested path.
        assertEquals(Collections.singletonList(output), saved);
        Bitmap written = BitmapFactory.decodeFile(output);
        assertNotNull(written);
        assertEquals(Color.RED, written.getPixel(10, 50));
        // Only alpha is checked, because the dropped side must be fully transparent.
        assertEquals(0, Color.alpha(written.getPixel(90, 50)));
    }

    @Test
    public void withoutStrokesSaveFailsAndPreviewReportsTheTip() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MattingImageView view = laidOutView(image);
        // A fresh view with no mask paths cannot save.
        assertFalse(view.canSave());
        final List<Exception> failures = new ArrayList<>();
        view.save(new ImageSaveContract.MattingOutputCallback() {
            @Override
            public void onSuccess(@Nullable Bitmap bitmap, @Nullable String path) {
                throw new AssertionError("saved without a mask");
            }

            @Override
            public void onFailure(@NonNull Exception e) {
                failures.add(e);
            }
        }, null, false);
        // Exactly one failure, and onSuccess never ran.
        assertEquals(1, failures.size());

        final List<String> errors = new ArrayList<>();
        view.preview(new MattingImageView.OnPreviewCallback() {
            @Override
            public void onSuccess() {
                throw new AssertionError("previewed without a mask");
            }

            @Override
            public void onError(String message) {
                errors.add(message);
            }
        }, false);
        // The message must equal the tip resource string, compared by value.
        assertEquals(Collections.singletonList(view.getResources().getString(
                com.ixsatix.module.ttxs.photoedit.R.string.mark_matting_preview_fail_tip)), errors);
    }

    @Test
    public void previewBackgroundCoversAViewOfAnotherShape() {
        MattingPreView preview = new MattingPreView(RuntimeEnvironment.getApplication());
        // layout without measure sets the 200 x 100 bounds directly.
        preview.layout(0, 0, 200, 100);
        // The 400 x 50 background is wider and flatter than the view. A fit-width scale of 0.5
        // would make it only 25 tall. Covering the view needs max(200/400, 100/50) = 2, giving 800
        // x 100.
        Bitmap background = Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        preview.setBackgroundBitmap(background, false);
        // A 10 x 10 cut-out with an identity matrix. Only the background's corner is checked.
        preview.setPreviewData(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), new Matrix(), 10, 10);
        Bitmap shown = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        // (199, 99) is the view's last pixel, which turns blue only when the background covers the
        // whole view.
        assertEquals(Color.BLUE, shown.getPixel(199, 99));
    }

    /** Two fingers at y 200, at left and right, as a MotionEvent of the given action. */
    private static MotionEvent twoFingers(int action, float left, float right) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = i == 0 ? left : right;
            coords[i].y = 200;
        }
        // Pointer count 2, x and y precision 1, and the remaining fields zero.
        return MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void aPinchOnTheMattingScreenBeforeAnyPreviewZoomsTheImage() {
        NewMattingView screen = new NewMattingView(RuntimeEnvironment.getApplication());
        MattingImageView image = screen.getMattingImageView();
        image.setImageBitmap(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        screen.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1000, 1000);
        // The scale after layout fits the 400 x 400 image into the 1000 x 1000 screen. The pinch
        // is measured against it.
        float fitted = image.getCurrentScale();

        // The first finger goes down at (150, 200). The second joins at x 250, with its pointer
        // index 1 shifted into the action.
        screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 150, 200, 0));
        screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 150, 250));
        // Spans 300, 400 and 500 centred on x 200 put the fingers at 50/350, 0/400 and -50/450.
        // The distance grows on each move from the starting 100.
        for (int span = 300; span <= 500; span += 100) {
            screen.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 200 - span / 2f, 200 + span / 2f));
        }
        assertTrue(image.getCurrentScale() > fitted);
        // The pinch zoomed the image and did not bring up the preview.
        assertFalse(screen.isPreViewVisible());
    }
}
