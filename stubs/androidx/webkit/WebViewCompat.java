// Stand-in for androidx.webkit (>= 1.5, not served): listener and document-start script calls, refused as the real library does when the WebView provider lacks them.
package androidx.webkit;

import android.net.Uri;
import android.webkit.WebView;

import java.util.Set;

public final class WebViewCompat {
    private WebViewCompat() {
    }

    public interface WebMessageListener {
        void onPostMessage(WebView view, WebMessageCompat message, Uri sourceOrigin, boolean isMainFrame, JavaScriptReplyProxy replyProxy);
    }

    public static void addWebMessageListener(WebView webView, String jsObjectName, Set<String> allowedOriginRules, WebMessageListener listener) {
        // Once past the feature check, this stub still registers no listener, unlike the library,
        // which attaches it to the WebView.
        requireFeature(WebViewFeature.WEB_MESSAGE_LISTENER);
    }

    public static void removeWebMessageListener(WebView webView, String jsObjectName) {
        requireFeature(WebViewFeature.WEB_MESSAGE_LISTENER);
    }

    public static ScriptHandler addDocumentStartJavaScript(WebView webView, String script, Set<String> allowedOriginRules) {
        requireFeature(WebViewFeature.DOCUMENT_START_SCRIPT);
        return null;
    }

    private static void requireFeature(String feature) {
        if (!WebViewFeature.isFeatureSupported(feature)) {
            throw new UnsupportedOperationException("This method is not supported by the current version of the framework and the current WebView APK");
        }
    }
}
