package com.ixsatix.painter.core.config;

import androidx.annotation.NonNull;

import strategy.PainterStrategy;
import strategy.PainterStrategyManager;

/**
 * Editor-wide switches, set by the app: align lines while dragging, scrolls that start outside
 * every element, and the export cover (the watermark cover drawn over exports).
 */
public final class EditorConfig2 {

    private static final EditorConfig2 INSTANCE = new EditorConfig2();

    private boolean alignLineEnabled = true;
    private boolean processOutsideScroll;
    private boolean enabled;

    private EditorConfig2() {
    }

    @NonNull
    public static EditorConfig2 getInstance() {
        return INSTANCE;
    }

    public boolean isAlignLineEnabled() {
        return alignLineEnabled;
    }

    public void setAlignLineEnabled(boolean alignLineEnabled) {
        this.alignLineEnabled = alignLineEnabled;
    }

    public boolean isProcessOutsideScroll() {
        return processOutsideScroll;
    }

    public void setProcessOutsideScroll(boolean processOutsideScroll) {
        this.processOutsideScroll = processOutsideScroll;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The painter strategy of the editor screen that is open; kept by the one holder, PainterStrategyManager. */
    public void setPainterStrategy(PainterStrategy strategy) {
        PainterStrategyManager.getInstance().setStrategy(strategy);
    }
}
