package com.em.ads.core.splash;

/**
 * Pause and resume hooks for a splash; no other lifecycle events.
 */
public interface SplashLifeCallback {
    void onPause();

    void onResume();
}
