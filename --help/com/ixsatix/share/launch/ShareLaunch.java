package com.ixsatix.share.launch;

import android.app.Application;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.init.annotation.InitComponent;
import com.ixsatix.init.engine.IComponentInit;
import com.ixsatix.share.ShareManager;

import app.share.gnb.GNBShareBridge;

import app.bridge2.BridgeDispatcher;

import app.common.log.AppLogger;

@Keep
@InitComponent(background = true)
public class ShareLaunch implements IComponentInit {

    @Override
    public void init(@NonNull Application app) {
        // ShareManager is initialised before the bridge is registered, so bridge share calls reach
        // an initialised manager.
        ShareManager.init(app);

        // GNB bridge
        BridgeDispatcher.INSTANCE.getShare().register(new GNBShareBridge());

        AppLogger.verbose("GNBImpl", "GNB [Share] initialized");
    }
}
