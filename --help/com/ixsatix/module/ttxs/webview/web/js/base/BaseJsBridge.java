package com.ixsatix.module.ttxs.webview.web.js.base;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge a JsWebView hands a page's named message to ("handlerName" of
 * WebViewJavascriptBridge.callHandler) when no web plug-in takes it. Each custom bridge extends
 * this class and registers its handlers by name; the answer goes back through the callback.
 */
public abstract class BaseJsBridge {

    public interface BridgeCallback {
        void onResponse(Object data);
    }

    public interface Handler {
        void handle(String data, BridgeCallback callback);
    }

    private final Map<String, Handler> mHandlers = new HashMap<>();

    protected void registerHandler(String handlerName, Handler handler) {
        mHandlers.put(handlerName, handler);
    }

    public boolean hasHandler(String handlerName) {
        return mHandlers.containsKey(handlerName);
    }

    public void callHandler(String handlerName, String data, BridgeCallback callback) {
        Handler handler = mHandlers.get(handlerName);
        if (handler != null) {
            handler.handle(data, callback);
        }
    }
}
