package com.em.ads.core.splash;

import com.em.ads.itf.BaseADListener;

/**
 * Splash ad callbacks; declares no methods beyond the base listener.
 */
public interface EmSplashListener extends BaseADListener {}
