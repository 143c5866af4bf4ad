// Stand-in for androidx.webkit (>= 1.5, not served): hands the darkening setting to the framework WebSettings.
package androidx.webkit;

import android.webkit.WebSettings;

public final class WebSettingsCompat {
    private WebSettingsCompat() {
    }

    public static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
        settings.setAlgorithmicDarkeningAllowed(allow);
    }
}
