package com.nortavel.helper.widget.matting;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.ixsatix.module.ttxs.photoedit.views.matting.view.MagnifierMattingView;

/**
 * The loupe over the matting view while the finger draws: the picture around the finger, magnified as far as the
 * picture is shrunk on screen.
 */
class PreviewWindow {
    private final MatImageView view;
    private final MagnifierMattingView magnifier;
    private final PopupWindow window;

    PreviewWindow(MatImageView view) {
        this.view = view;
        magnifier = new MagnifierMattingView(view.getContext());
        // As wide as the screen, so the loupe (250 pixels square) can move aside from the finger.
        window = new PopupWindow(magnifier, ViewGroup.LayoutParams.MATCH_PARENT, 250);
        window.setTouchable(false);
    }

    /**
     * @param event       the touch on the view
     * @param sourceEvent the touch in the picture's pixels
     * @param preview     the picture as shown, over a checkerboard
     * @param ratio       picture pixels per screen pixel
     */
    void update(int mode, MotionEvent event, MotionEvent sourceEvent, Bitmap preview, float ratio) {
        if (!window.isShowing() && view.getWindowToken() != null) {
            window.showAtLocation(view, Gravity.TOP | Gravity.START, 0, 0);
        }
        magnifier.show(preview, preview, 1f, (int) sourceEvent.getX(), (int) sourceEvent.getY(),
                (int) event.getX(), (int) event.getY());
    }

    void dismiss() {
        magnifier.clear();
        window.dismiss();
    }
}
