/*
 * Startup component that registers a WifiConnectChangedReceiver for NETWORK_STATE_CHANGED_ACTION
 * broadcasts on the Application context. The annotation asks the init engine to run it at the
 * onSplashCreate timing, with a 2000 ms delay.
 */
package com.ixsatix.video.clip.music.wifiimport;

import android.app.Application;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.init.annotation.InitComponent;
import com.ixsatix.init.engine.IComponentInit;

@Keep
@InitComponent(delay = 2000L, initTiming = "onSplashCreate")
public class WifiInit implements IComponentInit {

    @Override
    public void init(@NonNull Application application) {
        WifiConnectChangedReceiver receiver = new WifiConnectChangedReceiver();
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        application.registerReceiver(receiver, filter);
    }
}
