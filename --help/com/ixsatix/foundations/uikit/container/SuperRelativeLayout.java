package com.ixsatix.foundations.uikit.container;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * RelativeLayout under the name the view bindings give their root.
 */
public class SuperRelativeLayout extends RelativeLayout {

    public SuperRelativeLayout(Context context) {
        this(context, null);
    }

    public SuperRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
