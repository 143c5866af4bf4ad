package com.ixsatix.foundations.framework.toast.dtoast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;

/**
 * A toast with the caller's own view: set the view, its text and the gravity, then show() (from
 * any thread: the toast is made and shown on the main thread).
 */
public class DToast {

    private final Context context;
    private View view;
    private int gravity = -1;
    private int xOffset;
    private int yOffset;

    private DToast(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DToast make(Context context) {
        return new DToast(context);
    }

    public DToast setView(View view) {
        this.view = view;
        return this;
    }

    /** The text of the TextView with this id in the view. */
    public DToast setText(@IdRes int id, CharSequence text) {
        TextView textView = view == null ? null : view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public DToast setGravity(int gravity, int xOffset, int yOffset) {
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        return this;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(() -> {
            Toast toast = new Toast(context);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            if (gravity != -1) {
                toast.setGravity(gravity, xOffset, yOffset);
            }
            toast.show();
        });
    }
}
