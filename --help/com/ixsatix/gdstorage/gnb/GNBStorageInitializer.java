package com.ixsatix.gdstorage.gnb;

import app.bridge2.BridgeDispatcher;
import app.bridge3.StorageModule;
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
        StorageModule storageService = BridgeDispatcher.INSTANCE.getStorage();
        storageService.setCallback(new GNBStorageServiceObserverImpl());

        AppLogger.verbose("GNBImpl", "GNB [Storage] initialized");
    }

}
