package com.ixsatix.painter.editor.view.base;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.view.BaseElementView;

/**
 * Abstract base for image element views; it only forwards the three standard View constructors.
 */
public abstract class BaseImageElementView<T extends BaseElement> extends BaseElementView<T> {

    public BaseImageElementView(Context context) {
        super(context);
    }

    public BaseImageElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
