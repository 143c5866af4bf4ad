// Stand-in for the Baidu ad SDK: a banner view; its request answers "no ad" as soon as a listener is set.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, String adPlaceId) {
        super(context);
    }

    public void setListener(AdViewListener listener) {
        if (listener != null) {
            listener.onAdFailed("no ad");
        }
    }

    public void destroy() {
    }
}
