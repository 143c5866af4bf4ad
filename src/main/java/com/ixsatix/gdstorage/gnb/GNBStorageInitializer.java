package com.ixsatix.gdstorage.gnb;

import app.bridge2.BridgeDispatcher;
import app.common.log.AppLogger;

public final class GNBStorageInitializer {

    public static final GNBStorageInitializer INSTANCE = new GNBStorageInitializer();

    private GNBStorageInitializer() {
    }

    /**
     * Each call passes a fresh observer to addObserver, and nothing here stops a repeat call from
     * adding another.
     */
    public final void initialize() {
        GNBStorageService storageService = BridgeDispatcher.INSTANCE.getStorage();
        storageService.addObserver(new GNBStorageServiceObserverImpl());

        AppLogger.verbose("GNBImpl", "GNB [Storage] initialized");
    }

}
