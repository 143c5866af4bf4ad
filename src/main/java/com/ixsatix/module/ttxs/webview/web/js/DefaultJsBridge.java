package com.ixsatix.module.ttxs.webview.web.js;

import com.ixsatix.module.ttxs.webview.web.js.base.BaseJsBridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import app.common.log.AppLogger;

/**
 * The legacy pages' bridge: a handler name is the name of the JsHandler method that takes the
 * message's data as its one String argument; the method's return value (null for void) is the
 * answer. Without a JsHandler (a bare MyWebView) no name is handled.
 */
public class DefaultJsBridge extends BaseJsBridge {

    private static final String TAG = "DefaultJsBridge";

    public DefaultJsBridge(JsHandler jsHandler) {
        if (jsHandler == null) {
            return;
        }
        for (Method method : JsHandler.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (types.length == 1 && types[0] == String.class) {
                registerHandler(method.getName(), (data, callback) -> {
                    try {
                        Object result = method.invoke(jsHandler, data);
                        if (callback != null) {
                            callback.onResponse(result);
                        }
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        AppLogger.error(TAG, method.getName(), e);
                        if (callback != null) {
                            callback.onResponse(null);
                        }
                    }
                });
            }
        }
    }
}
