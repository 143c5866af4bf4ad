package com.em.ads.core.nati;

import android.view.ViewGroup;

import com.em.ads.itf.BaseAdapterEvent;

/**
 * What a native express placement hands its supplier adapters.
 */
public interface NativeExpressSetting extends BaseAdapterEvent {
    ViewGroup getAdContainer();
}
