package com.ixsatix.app.platform.shadow;

import android.app.Activity;
import android.content.Intent;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

import java.util.Map;

/**
 * The app's side of the Flutter container, looked up through ShadowManager.getFlutterBridge().
 */
@ShadowInterface("ShadowFlutterBridge")
public interface ShadowFlutterBridge {
    void sendEvent(String name, Map<String, Object> params);

    Activity getTopPadFlutterActivity();

    void onFlutterPageCreate(Activity activity);

    void onFlutterPageResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onFlutterPageDestroyed(Activity activity);
}
