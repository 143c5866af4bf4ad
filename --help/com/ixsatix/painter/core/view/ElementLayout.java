package com.ixsatix.painter.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 图层
 */
final class ElementLayout extends BaseElementLayout {



    public ElementLayout(Context context) {
        super(context);
    }

    public ElementLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElementLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
