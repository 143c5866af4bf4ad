package com.ixsatix.gdcanvasview.engine.renderer;

/**
 * Callbacks for when rendered output appears and when it goes away.
 */
public interface FlutterUiDisplayListener {
    /**
     * Notifies listeners that the UI was rendered.
     */
    void onFlutterUiDisplayed();

    /**
     * Notifies listeners that the UI is no longer rendered.
     */
    void onFlutterUiNoLongerDisplayed();
}
