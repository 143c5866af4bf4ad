package com.ixsatix.painter.editor.view.crop;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

/**
 * FrameLayout that hosts an image box element view.
 */
public class CropContainerView extends FrameLayout {

    public CropContainerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public CropContainerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CropContainerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Children may draw past their own bounds; the clip set in onSizeChanged still limits
        // drawing to this container.
        setClipChildren(false);
    }

    public BaseElementView addElementView(@NonNull ImageBoxElementModel element) {
        // The element builds its own view with this container passed in. The cast throws if that
        // view is not a BaseElementView.
        BaseElementView elementView = (BaseElementView) element.createElementView(this);
        addView(elementView);
        return elementView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Redone on every size change so the clip follows the current size, e.g. 300x200 gives
        // Rect(0, 0, 300, 200).
        setClipBounds(new Rect(0, 0, w, h));
    }
}
