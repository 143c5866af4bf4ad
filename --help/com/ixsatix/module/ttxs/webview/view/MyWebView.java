package com.ixsatix.module.ttxs.webview.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixsatix.module.ttxs.webview.web.js.base.BaseJsBridge;
import com.ixsatix.module.ttxs.webview.web.js.DefaultJsBridge;

/**
 * @description 公用的webview
 */
public class MyWebView extends JsWebView {
    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Supplies a DefaultJsBridge built with a null argument as this view's extra bridge.
     */
    @Override
    public BaseJsBridge createExtraJsBridge() {
        return new DefaultJsBridge(null);
    }

    /**
     * 调用ttxs的js
     * @param methodName 方法名
     * @param jsonParams json参数
     */
    public void callTtxsFunction(String methodName, String jsonParams){
        // Calls methodName inside the "ttxs." namespace and passes jsonParams unchanged.
        super.callFunctionInJs("ttxs.", methodName, jsonParams);
    }
}
