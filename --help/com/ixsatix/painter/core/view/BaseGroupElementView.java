package com.ixsatix.painter.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import com.ixsatix.painter.core.utils.DebugSwitch;


/**
 * A view for a group element whose children are the views of the group's elements. Redraw,
 * relayout and renderer clearing are passed down to them.
 */
public abstract class BaseGroupElementView<T extends BaseGroupElement> extends BaseElementView<T> implements GroupElementView {

    public BaseGroupElementView(Context context) {
        super(context);
        init();
    }

    public BaseGroupElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseGroupElementView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // With clipping off, child element views can draw beyond the group's bounds.
        setClipChildren(false);
    }

    @Override
    @Nullable
    public ElementView findElementView(@Nullable BaseElement element) {
        if (element == null) return null;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof ElementView) {
                final ElementView childView = (ElementView) child;
                if (childView.isElementTheSame(element)) {
                    return childView;
                }

                // A nested group is searched only when it is also an ElementView.
                if(child instanceof GroupElementView) {
                    ElementView elementView = ((GroupElementView) child).findElementView(element);
                    if(elementView != null) {
                        return elementView;
                    }
                }
            }

        }
        return null;
    }

    @Override
    public void clearElementRenderer() {
        super.clearElementRenderer();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof BaseElementView) {
                ((BaseElementView)child).clearElementRenderer();
            }
        }
    }

    @Override
    protected void updateClonedElement(@NonNull T element) {
        super.updateClonedElement(element);
        try {
            // Children are matched to the group's elements by index, so the view order must follow
            // element.getElements(). A count or type mismatch throws. In debug mode the error is
            // rethrown. Otherwise it is reported, and children after the failing one are not
            // updated.
            for (int i = 0; i < getChildCount(); i++) {
                BaseElementView child = (BaseElementView) getChildAt(i);
                BaseElement childElement = element.getElements().get(i);
                child.updateClonedElement(childElement);
            }
        } catch (Exception error) {
            error.printStackTrace();
            if(DebugSwitch.isDebugMode()) {
                throw error;
            } else {
                ShadowManager.getCrashReportBridge().postCatchedException(error);
            }
        }
    }

    @Override
    public void invalidate() {
        super.invalidate();

        // Children are invalidated too, so each one rebuilds its own drawing rather than only the
        // group's.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.invalidate();
        }
    }

    @Override
    public void relayout() {
        super.relayout();
        for (int i = 0; i < getChildCount(); i++) {
            BaseElementView child = (BaseElementView) getChildAt(i);
            child.relayout();
        }
    }

    @Override
    public void setElement(@NonNull T element) {
        super.setElement(element);
        // The child views are rebound every time a new group element is set.
        ElementViewUtils.bindElements(this, element.getElements());
    }



}
