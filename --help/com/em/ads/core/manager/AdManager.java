package com.em.ads.core.manager;

/**
 * The ad layer's shared state: which supplier a waterfall picked last.
 */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public volatile String selectedSdkTag = "";
    public volatile boolean selectedSdkHandled;

    public static AdManager getInstance() {
        return INSTANCE;
    }
}
