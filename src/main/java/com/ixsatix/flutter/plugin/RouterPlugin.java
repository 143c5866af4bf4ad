/*
 * Answers Flutter calls grouped under the router plugin name, each taking a MethodCall and its
 * Result. Pages open through GDRouter or FlutterBridge, with FlutterBoost's current activity as
 * context, and registerRoutes fills FlutterBridge's path mapping.
 */
package com.ixsatix.flutter.plugin;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.common.log.AppLogger;

import com.ixsatix.annotations.FlutterCall;
import com.ixsatix.annotations.FlutterPlugin;
import com.idlefish.flutterboost.FlutterBoost;

import flutter.bridge.FlutterBridge;

import router.GDRouter;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Keep
@FlutterPlugin(value = "router")
public class RouterPlugin {

    private static final String TAG = "RouterHandler";

    @FlutterCall("gotoHomepage")
    public void gotoHomepage(MethodCall call, MethodChannel.Result result) {
        GDRouter.INSTANCE.openHomepage(FlutterBoost.instance().currentActivity());
    }

    @FlutterCall("pop")
    public void pop(MethodCall call, MethodChannel.Result result) {
        // exts must be present: a missing map makes params.get throw NullPointerException.
        Map flutterResult = (Map) call.argument("result");
        Map params = (Map) call.argument("exts");
        String nativeName = (String) params.get("toRoute");
        String flutterName = (String) params.get("toCloseRoute");
        // toRoute wins when set, and the last argument is true whenever toCloseRoute is non-empty.
        // Example: an empty toRoute and a toCloseRoute of /a give toName /a with true.
        String toName = TextUtils.isEmpty(nativeName) ? flutterName : nativeName;
        FlutterBridge.Companion.getInstance().openFlutterRoute(FlutterBoost.instance().currentActivity(), toName, !TextUtils.isEmpty(flutterName), flutterResult);
        // Replies with an empty map rather than null once the route request is handed off.
        result.success(new HashMap<>());
    }

    @FlutterCall("push")
    public void push(MethodCall call, MethodChannel.Result result) {
        String name = (String) call.argument("url");
        // Same as route below, except the params are read from urlParams.
        Map params = (Map) call.argument("urlParams");
        router(FlutterBoost.instance().currentActivity(), name, params);
        result.success(null);
    }

    @FlutterCall("registerRoutes")
    public void registerRoutes(MethodCall call, MethodChannel.Result result) {
        ArrayList<String> routes = (ArrayList<String>) call.argument("routes");
        if (routes != null) {
            for (String route : routes) {
                // Each full route is mapped under the first component of splitPath(route, false).
                String path = GDRouter.INSTANCE.splitPath(route, false).component1();
                FlutterBridge.Companion.getInstance().putPathMapping(path, route);
            }
        }
        result.success(null);
    }

    @FlutterCall("route")
    public void router(MethodCall call, MethodChannel.Result result) {
        String name = (String) call.argument("url");
        Map params = (Map) call.argument("params");
        router(FlutterBoost.instance().currentActivity(), name, params);
        result.success(null);
    }

    public void router(Activity context, String name, Map<String, Object> params) {
        // The name is logged at warn level before the empty check, so empty names still show in
        // the log and then do nothing.
        AppLogger.warn(TAG, "router path = " + name);
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // GDRouter always gets a non-null map, and gets FlutterBoost's current activity when
        // context is null.
        if (params == null) {
            params = new HashMap<>();
        }
        GDRouter.INSTANCE.route(context == null ? FlutterBoost.instance().currentActivity() : context, name, params);
    }
}
