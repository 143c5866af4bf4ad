package com.ixsatix.module.ttxs.photoedit.views.matting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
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
 * the whole view.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class MattingImageViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MattingImageView laidOutView(Bitmap image) {
        MattingImageView view = new MattingImageView(RuntimeEnvironment.getApplication());
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        view.setImageBitmap(image);
        return view;
    }

    private String maskFile() throws Exception {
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
        view.setMaskPaths(Collections.singletonList(new Path()), maskFile());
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

        assertEquals(Collections.singletonList(output), saved);
        Bitmap written = BitmapFactory.decodeFile(output);
        assertNotNull(written);
        assertEquals(Color.RED, written.getPixel(10, 50));
        assertEquals(0, Color.alpha(written.getPixel(90, 50)));
    }

    @Test
    public void withoutStrokesSaveFailsAndPreviewReportsTheTip() {
        Bitmap image = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        MattingImageView view = laidOutView(image);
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
        assertEquals(Collections.singletonList(view.getResources().getString(
                com.ixsatix.module.ttxs.photoedit.R.string.mark_matting_preview_fail_tip)), errors);
    }

    @Test
    public void previewBackgroundCoversAViewOfAnotherShape() {
        MattingPreView preview = new MattingPreView(RuntimeEnvironment.getApplication());
        preview.layout(0, 0, 200, 100);
        Bitmap background = Bitmap.createBitmap(400, 50, Bitmap.Config.ARGB_8888);
        background.eraseColor(Color.BLUE);
        preview.setBackgroundBitmap(background, false);
        preview.setPreviewData(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), new Matrix(), 10, 10);
        Bitmap shown = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        preview.draw(new Canvas(shown));
        assertEquals(Color.BLUE, shown.getPixel(199, 99));
    }
}
