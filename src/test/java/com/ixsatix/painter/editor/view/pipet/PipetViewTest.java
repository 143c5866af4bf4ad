/*
 * Checks PipetView and PipetDialog by the colour strings they report to an OnColorPickedListener,
 * collected in a list. The view test paints a 200 x 100 bitmap red on the left half and blue on
 * the right, then hands it to the view. The view's first layout reports a pick before any touch,
 * and a tap then reports a later one. The dialog test shows PipetDialog in a fragment activity
 * over a bitmap of one colour. It expects the first pick to carry that exact colour as an
 * #AARRGGBB string.
 */
package com.ixsatix.painter.editor.view.pipet;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixsatix.foundations.sdk.core.DensityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pipette job: the pipette view picks the colour of the page picture under its circle, first at
 * the centre, then where it is tapped.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PipetViewTest {

    @Test
    public void picksColourFromThePicture() {
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(page);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        canvas.drawRect(0, 0, 100, 100, paint);
        paint.setColor(Color.BLUE);
        // The halves meet at x = 100: pixels left of it are red, those from 100 on are blue.
        canvas.drawRect(100, 0, 200, 100, paint);

        // Picks arrive through the listener in order, and the list keeps every one of them.
        List<String> picked = new ArrayList<>();
        PipetView pipetView = new PipetView(RuntimeEnvironment.getApplication());
        pipetView.setBitmap(page);
        pipetView.setOnColorPickedListener(new PipetDialog.OnColorPickedListener() {
            @Override
            public void onColorPicked(@NonNull String color) {
                picked.add(color);
            }

            @Override
            public void onDismiss() {
            }
        });

        // The view is sized to the bitmap's 200 x 100, which puts its centre at (100, 50), the
        // point the first pick is expected from.
        pipetView.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        pipetView.layout(0, 0, 200, 100);
        // First measure: the circle starts at the view's centre (100, 50), on the blue half.
        assertEquals("#FF0000FF", picked.get(0));

        // Both events share the down time, and the up follows 50 ms later, making a short tap at
        // (30, 40).
        long now = SystemClock.uptimeMillis();
        pipetView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 30f, 40f, 0));
        pipetView.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 30f, 40f, 0));
        // (30, 40) is on the red half; reading the last entry means any picks reported between the
        // first one and the tap do not matter.
        assertEquals("#FFFF0000", picked.get(picked.size() - 1));
    }

    /**
     * The pipette's dialog, as the editor opens it over its screenshot, hands back the page's own
     * colour, not one rounded to fewer bits.
     */
    @Test
    public void theDialogPicksThePagesExactColour() {
        Bitmap page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        // An opaque colour whose channels all differ, so rounding any channel to fewer bits would
        // change the reported string.
        page.eraseColor(0xFF336699);
        List<String> picked = new ArrayList<>();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int top = DensityUtil.getStatusBarHeight();
        // A 200 x 100 rectangle starting at the status bar's height, used as both the content and
        // the container rect.
        Rect area = new Rect(0, top, 200, top + 100);

        new PipetDialog().setSourceBitmap(page).setContentRect(area).setContainerRect(area)
                .setOnColorPickedListener(new PipetDialog.OnColorPickedListener() {
                    @Override public void onColorPicked(@NonNull String color) { picked.add(color); }
                    @Override public void onDismiss() { }
                }).show(activity.getSupportFragmentManager());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // shown and laid out

        // The first pick comes from the dialog's initial layout, with no touch.
        assertEquals("#FF336699", picked.get(0));
    }
}
