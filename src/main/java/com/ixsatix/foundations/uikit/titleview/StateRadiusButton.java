package com.ixsatix.foundations.uikit.titleview;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text button of the title bars and editor toolbars.
 */
public class StateRadiusButton extends AppCompatTextView {

    public StateRadiusButton(Context context) {
        this(context, null);
    }

    public StateRadiusButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rounds the button's corners by radius pixels, whatever its background. */
    public void setRadius(int radius) {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        setClipToOutline(true);
    }
}
