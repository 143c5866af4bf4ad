// Stand-in for the GDT (YLH) ad SDK: a loaded express ad's view (never handed out here).
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.Map;

public abstract class NativeExpressADView extends FrameLayout {
    protected NativeExpressADView(Context context) {
        super(context);
    }

    public abstract void render();

    public abstract void destroy();

    public abstract int getECPM();

    public abstract void sendWinNotification(Map<String, Object> info);

    public abstract void sendLossNotification(Map<String, Object> info);
}
