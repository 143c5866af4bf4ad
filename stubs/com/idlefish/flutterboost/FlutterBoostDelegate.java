// Stand-in for FlutterBoost's com.idlefish.flutterboost.FlutterBoostDelegate: the app's answer to a page push from the Dart side.
package com.idlefish.flutterboost;

public interface FlutterBoostDelegate {

    void pushNativeRoute(FlutterBoostRouteOptions options);

    void pushFlutterRoute(FlutterBoostRouteOptions options);
}
