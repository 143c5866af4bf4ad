/*
 * An element view that gets its edit render from an injected factory rather than from a subclass.
 * The factory constructor stores the factory. The attribute-set constructor leaves it null, and
 * createEditRender then returns null. Each update invalidates the view before the base class
 * handles it.
 */
package com.ixsatix.painter.core.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;

public class DelegateElementView<T extends BaseElement> extends BaseElementView<T>{

    /**
     * Null when the view is built through the attribute-set constructor.
     */
    private EditRenderFactory editRenderFactory;

    public DelegateElementView(Context context, @NonNull EditRenderFactory factory) {
        super(context);
        editRenderFactory = factory;
    }

    public DelegateElementView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setElement(@NonNull T element) {
        super.setElement(element);
    }

    @Nullable
    @Override
    protected EditRender<T> createEditRender() {
        return editRenderFactory == null ? null : editRenderFactory.createEditRender();
    }

    @Override
    public void invalidate() {
        super.invalidate();
    }

    @Override
    protected void onUpdate() {
        invalidate();
        super.onUpdate();
    }

    public interface EditRenderFactory {
        EditRender createEditRender();
    }
}
