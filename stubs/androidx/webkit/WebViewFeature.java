// Stand-in for androidx.webkit (>= 1.5, not served): feature checks answered from what this Android version offers.
package androidx.webkit;

import android.os.Build;

public final class WebViewFeature {
    public static final String ALGORITHMIC_DARKENING = "ALGORITHMIC_DARKENING";
    public static final String WEB_MESSAGE_LISTENER = "WEB_MESSAGE_LISTENER";
    public static final String DOCUMENT_START_SCRIPT = "DOCUMENT_START_SCRIPT:1";

    private WebViewFeature() {
    }

    /**
     * Algorithmic darkening is a framework setting from API 33; the message listener and the
     * document-start script need a WebView provider's support interfaces, which this host lacks.
     */
    public static boolean isFeatureSupported(String feature) {
        if (ALGORITHMIC_DARKENING.equals(feature)) {
            return Build.VERSION.SDK_INT >= 33;
        }
        return false;
    }
}
