package com.em.ads.core.listener;

import com.em.ads.supplier.OnSdkInitListener;
import com.em.ads.utils.ThreadUtils;

/**
 * An init listener whose outcome is handled on the main thread.
 */
public abstract class SdkInitMainListener implements OnSdkInitListener {

    public abstract void successOnMain();

    public abstract void failOnMain(Exception e);

    @Override
    public void onSuccess() {
        ThreadUtils.runOnMainThread(this::successOnMain);
    }

    @Override
    public void onFailed(final Exception e) {
        ThreadUtils.runOnMainThread(() -> failOnMain(e));
    }
}
