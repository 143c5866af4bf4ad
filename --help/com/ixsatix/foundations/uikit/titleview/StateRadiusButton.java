package com.ixsatix.foundations.uikit.titleview;

import android.content.Context;
import android.util.AttributeSet;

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
}
