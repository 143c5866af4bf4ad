/*
 * A WebView that carries a JSON message bridge between Java and page script, plus a direct path
 * for calling named script functions. Incoming messages arrive through the
 * _WebViewJavascriptBridge interface. A responseId completes a pending Java callback. Otherwise a
 * handlerName is tried first on WebBridgeInvoker, then on the subclass's BaseJsBridge, and finally
 * on a registered or default MessageHandler posted to the UI thread. Outgoing calls wrap the data,
 * an optional generated callbackId and a handler name into JSON and inject it into
 * WebViewJavascriptBridge._handleMessageFromJava. The handler and callback maps are synchronized
 * because interface calls arrive on a WebView background thread.
 */
package com.ixsatix.module.ttxs.webview.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;

import com.ixsatix.module.ttxs.webview.event.ShareInfoLoadedEvent;
import com.ixsatix.module.ttxs.webview.web.js.BridgeArgs;
import com.ixsatix.module.ttxs.webview.web.js.base.WebBridgeInvoker;
import com.ixsatix.module.ttxs.webview.web.js.base.BaseJsBridge;
import com.ixsatix.webview.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.log.AppLogger;

public abstract class JsWebView extends BaseWebView {

    public static final String TAG = "JsWebView";
    /**
     * Chooses the path in callFunctionInJs: a bridge message when true, a raw javascript: URL when
     * false.
     */
    private boolean mIsJsBridgeEnable = false;
    private Map<String, MessageHandler> _messageHandlers;
    private Map<String, ResponseCallback> _responseCallbacks;

    private MessageHandler _messageHandler;
    /**
     * Counter for outgoing callback ids, incremented only under this object's lock.
     */
    private long _uniqueId;

    /**
     * Set from createExtraJsBridge during construction. addBridge replaces it, so only one extra
     * bridge is active at a time.
     */
    private BaseJsBridge mMyBridge;

    public JsWebView(Context context) {
        super(context);
        init();
    }

    public JsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public JsWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public boolean isJsBridgeEnable() {
        return mIsJsBridgeEnable;
    }

    /**
     * Every constructor calls this, so the overridden createDefaultWVJBHandler and
     * createExtraJsBridge run before a subclass's own field initializers have run.
     */
    private void init() {
        _messageHandler = createDefaultWVJBHandler();
        _messageHandlers = Collections.synchronizedMap(new HashMap<String, MessageHandler>());
        _responseCallbacks = Collections.synchronizedMap(new HashMap<String, ResponseCallback>());
        _uniqueId = 0;

        getSettings().setJavaScriptEnabled(true);

        // Exposes this object to page script under the name the injected bridge uses, making
        // _handleMessageFromJs and _loadArticleShareInfo callable from JavaScript.
        addJavascriptInterface(this, "_WebViewJavascriptBridge");
        addBridge(createExtraJsBridge());
    }

    public void addBridge(BaseJsBridge bridge) {
        mMyBridge = bridge;
    }

    public void setJsBridgeEnable(boolean enable) {
        this.mIsJsBridgeEnable = enable;
    }

    public MessageHandler createDefaultWVJBHandler() {
        return new DefaultMessageHandler();
    }

    public void loadJsUrl(String url) {
        // The callback only logs the value the script returns.
        evaluateJavascript(url, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                AppLogger.debug(TAG, "loadJsUrl : onReceiveValue() - " + value);
            }
        });
    }

    /*一个个自定义jsBridge继承本类进行实现*/
    public abstract BaseJsBridge createExtraJsBridge();

    /**
     * Handles messages that have no handler name, and named messages with no registered handler
     * when no extra bridge is set. It logs the data and answers with a fixed string.
     */
    class DefaultMessageHandler implements MessageHandler {
        @Override
        public void handle(Object data, ResponseCallback responseCallback) {
            AppLogger.debug(TAG, "handle js message:" + data);
            if (responseCallback != null) {
                responseCallback.onResponse("handle js message : Android.");
            }
        }
    }

    public interface MessageHandler {
        void handle(Object data, ResponseCallback responseCallback);
    }

    public interface ResponseCallback {
        void onResponse(Object data);
    }

    /**
     * Ties a page-side callbackId to a reply. onResponse sends the data back as a message whose
     * responseId is that id.
     */
    private class JsResponseCallback implements ResponseCallback {

        private final String responseId;

        public JsResponseCallback(String responseId) {
            this.responseId = responseId;
        }

        @Override
        public void onResponse(Object data) {
            JsWebView.this._callbackJs(responseId, data);
        }
    }

    @JavascriptInterface
    public void _handleMessageFromJs(final String jsonMsg) {
        JSONObject message;
        try {
            message = new JSONObject(jsonMsg);
        } catch (JSONException e) {
            AppLogger.error(TAG, "_handleMessageFromJs: " + e);
            return;
        }
        // optString with a null fallback leaves absent keys as null, and the branches below depend
        // on that.
        final String responseId = message.optString("responseId", null);
        Object responseData = message.opt("responseData");
        String callbackId = message.optString("callbackId", null);
        String handlerName = message.optString("handlerName", null);
        final Object data = message.opt("data");

        // A responseId marks the page's reply to an earlier send or callHandler. The stored
        // callback runs on this bridge thread and is then removed, so each id is answered once.
        if (responseId != null) {
            ResponseCallback responseCallback = _responseCallbacks.get(responseId);
            responseCallback.onResponse(responseData);
            _responseCallbacks.remove(responseId);
        } else {
            final ResponseCallback callback;
            if (callbackId != null) {
                callback = new JsResponseCallback(callbackId);
            } else {
                callback = null;
            }
            MessageHandler handler;
            if (handlerName != null) {
                handler = _messageHandlers.get(handlerName);

                // WebBridgeInvoker gets the first try. Its result goes through BridgeArgs.convert
                // before reaching the page callback, and a true return ends handling here.
                boolean invokeResult = WebBridgeInvoker.INSTANCE.invokeBridge(handlerName, data, new Function1<Object, Unit>() {
                    @Override
                    public Unit invoke(final Object conv) {
                        Object converted = BridgeArgs.convert(conv);
                        if (callback != null) {
                            callback.onResponse(converted);
                        }
                        return null;
                    }
                });
                if (invokeResult) {
                    return;
                }

                if (mMyBridge != null) {
                    // When an extra bridge is set, a name it knows goes to it with data as a
                    // string. An unknown name continues to a registered handler if one exists, and
                    // otherwise is logged and dropped.
                    if ((handler != null) || ((mMyBridge != null && mMyBridge.hasHandler(handlerName)) || mMyBridge == null)) {
                        if (mMyBridge != null && mMyBridge.hasHandler(handlerName)) {
                            mMyBridge.callHandler(handlerName, data != null ? data.toString() : null, new BaseJsBridge.BridgeCallback() {
                                @Override
                                public void onResponse(Object data) {
                                    if (callback != null) {
                                        callback.onResponse(data);
                                    }
                                }
                            });
                            return;
                        }
                    } else {
                        AppLogger.error(TAG, "WVJB Warning: No handler for " + handlerName);
                        return;
                    }
                }

            } else {
                handler = _messageHandler;
            }

            final MessageHandler handler1 = handler;
            // Java handlers run on the UI thread. A null handler falls back to the default one,
            // and an exception is logged instead of being thrown.
            post(new Runnable() {
                public void run() {
                    try {
                        if (handler1 != null) {
                            handler1.handle(data, callback);
                        } else {
                            _messageHandler.handle(data, callback);
                        }
                    } catch (Exception exception) {
                        AppLogger.error(TAG, "_handleMessageFromJs: WARNING: java handler threw. " + exception.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Builds the reply envelope, which the page matches against its own pending callback by
     * responseId.
     */
    private void _callbackJs(String callbackId, Object responseData) {
        Map<String, Object> message = new HashMap<>();
        message.put("responseId", callbackId);
        message.put("responseData", responseData);
        _dispatchMessage(message);
    }

    private void _dispatchMessage(Map<String, Object> message) {
        String messageJSON = new JSONObject(message).toString();
        AppLogger.debug(TAG, "sending:" + messageJSON);
        // The JSON sits inside a single-quoted script string, so it is escaped before being
        // formatted in.
        final String javascriptCommand = String.format("javascript:WebViewJavascriptBridge._handleMessageFromJava('%s');", new Object[]{doubleEscapeString(messageJSON)});
        AppLogger.debug(TAG, "sending javascriptCommand:" + javascriptCommand);
        // Posted to the UI thread because WebView script calls must run there, while this can be
        // reached from the bridge thread.
        post(new Runnable() {
            public void run() {
                try {
                    loadJsUrl(javascriptCommand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Backslashes are escaped first so the backslashes added later are not doubled. For example,
     * {"a":"it's"} becomes {\"a\":\"it\'s\"}.
     */
    private String doubleEscapeString(String javascript) {
        String result;
        result = javascript.replace("\\", "\\\\");
        result = result.replace("\"", "\\\"");
        result = result.replace("'", "\\'");
        result = result.replace("\n", "\\n");
        result = result.replace("\r", "\\r");
        result = result.replace("\f", "\\f");

        return result;
    }

    private void _sendData(Object data, ResponseCallback responseCallback, String handlerName) {
        Map<String, Object> message = new HashMap<>();
        message.put("data", data);
        if (responseCallback != null) {
            String callbackId;
            synchronized (this) {
                // Produces ids such as java_cb_1 and java_cb_2. The lock stops two threads from
                // taking the same number.
                callbackId = "java_cb_" + (++_uniqueId);
            }
            // Stored before dispatch, so a reply that arrives quickly still finds its callback.
            _responseCallbacks.put(callbackId, responseCallback);
            message.put("callbackId", callbackId);
        }
        if (handlerName != null) {
            message.put("handlerName", handlerName);
        }
        _dispatchMessage(message);
    }

    public void send(Object data) {
        send(data, null);
    }

    public void send(Object data, ResponseCallback responseCallback) {
        _sendData(data, responseCallback, null);
    }

    public void callHandler(String handlerName) {
        callHandler(handlerName, null, null);
    }

    public void callHandler(String handlerName, Object data) {
        callHandler(handlerName, data, null);
    }

    /**
     * Without a responseCallback, no callbackId is sent and nothing is stored for this call.
     */
    public void callHandler(String handlerName, Object data, ResponseCallback responseCallback) {
        _sendData(data, responseCallback, handlerName);
    }

    public void registerHandler(String handlerName, MessageHandler handler) {
        // Registering under a name already in use replaces the earlier handler.
        _messageHandlers.put(handlerName, handler);
    }


    /**
     * 调用js的方法
     */
    public void callFunctionInJs(String path, String methodName, String jsonData) {
        AppLogger.debug(TAG, "callFunctionInJs() - path = " + path + " , methodName = " + methodName + " , data = " + jsonData);
        // With the bridge on, path is ignored and methodName becomes the handler name.
        if (isJsBridgeEnable()) {
            //自定义bridge方式
            if (methodName.equals("pickImagesFinished")) {
                // pickImagesFinished skips JSON parsing: jsonData is spliced in as raw text, so it
                // must already be valid JSON.
                dispatchMessageByImage(methodName, jsonData);
            } else {
                // Empty or unparseable data becomes an empty object, so the handler always gets a
                // JSONObject.
                JSONObject json = null;
                if (!TextUtils.isEmpty(jsonData)) {
                    try {
                        json = new JSONObject(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (json == null) {
                    json = new JSONObject();
                }
                callHandler(methodName, json);
            }
        } else {
            //与js约定的约束接口
            String function = "javascript:" + path + methodName + "(" + jsonData + ")";
            loadJsUrl(function);
        }
    }

    private void dispatchMessageByImage(String methodName, String data) {
        // Builds {"handlerName":"<methodName>","data":<data>} by string joining, so data is not
        // re-encoded.
        String message = "{" + "\"" + "handlerName" + "\"" + ":" + "\"" + methodName + "\"" + "," + "\"" + "data" + "\"" + ":" + data + "}";
        message = "javascript:WebViewJavascriptBridge._handleMessageFromJava('" + doubleEscapeString(message) + "');";
        final String javascriptCommand = message;
        post(new Runnable() {
            public void run() {
                try {
                    // Runs through loadUrl with a javascript: URL, unlike _dispatchMessage, which
                    // uses evaluateJavascript.
                    loadUrl(javascriptCommand);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取js提供的函数
     */
    public void loadJavascriptBridge() {
        // Reads the bridge script bundled in res/raw and runs it in whatever page is loaded at the
        // time.
        InputStream is = getContext().getResources().openRawResource(R.raw.webviewjavascriptbridge);
        String js = convertStreamToString(is);
        loadUrl("javascript:" + js);
        // Then focuses the element with id J_BrandInput in that page.
        loadUrl("javascript:document.getElementById('J_BrandInput').focus()");

        // Adds the same interface under the same name that init registered.
        addJavascriptInterface(this, "_WebViewJavascriptBridge");
    }

    private static String convertStreamToString(InputStream is) {
        String s = "";
        try {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token. An empty stream leaves s as an empty string.
            Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
            if (scanner.hasNext()) {
                s = scanner.next();
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return s;
    }

    @JavascriptInterface
    public void _loadArticleShareInfo(String jsonData) {
        // Wraps the page-supplied share data in an event and posts it on the default EventBus from
        // the bridge thread.
        ShareInfoLoadedEvent event = new ShareInfoLoadedEvent(jsonData);
        EventBus.getDefault().post(event);
    }
}
