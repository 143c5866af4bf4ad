package com.ixsatix.painter.core.view;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.PainterInfo;

/**
 * Hands the page (its layouts) and its element adapter to the painter view. The page is asked
 * for each time, so it may be swapped, for example on undo.
 */
public class LayoutAdapter {

    /**
     * Supplies the current page.
     */
    public interface PainterInfoProvider {
        @NonNull
        PainterInfo getPainterInfo();
    }

    @NonNull
    private final PainterInfoProvider provider;
    @NonNull
    private final ElementAdapter elementAdapter;

    public LayoutAdapter(@NonNull PainterInfoProvider provider) {
        this.provider = provider;
        this.elementAdapter = new ElementAdapter(this);
    }

    @NonNull
    public PainterInfo getPainterInfo() {
        return provider.getPainterInfo();
    }

    @NonNull
    public ElementAdapter getElementAdapter() {
        return elementAdapter;
    }
}
