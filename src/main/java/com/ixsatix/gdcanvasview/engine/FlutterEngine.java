/*
 * Owns one native bridge object and sets it up in a fixed order: loader initialization, attaching
 * to native code, wrapping the bridge in a renderer, then passing the screen size. Afterwards
 * callers bind or unbind textures, move, and forward low-memory warnings through the same bridge.
 * destroy releases its native side.
 */
package com.ixsatix.gdcanvasview.engine;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.ixsatix.gdcanvasview.engine.loader.FlutterLoader;
import com.ixsatix.gdcanvasview.engine.renderer.FlutterRenderer;

public class FlutterEngine {
    private static final String TAG = "FlutterEngine";

    @NonNull
    private final FlutterJNI flutterJNI;
    @NonNull
    private final FlutterRenderer renderer;


    public FlutterEngine(@NonNull Context context) {
        // Uses the shared loader instance and a fresh bridge; the three-argument form lets callers
        // supply their own.
        this(context, FlutterLoader.getInstance(), new FlutterJNI());
    }

    public FlutterEngine(@NonNull Context context,
                         @NonNull FlutterLoader flutterLoader,
                         @NonNull FlutterJNI flutterJNI) {
        this.flutterJNI = flutterJNI;

        flutterLoader.startInitialization(context.getApplicationContext());

        // Must run before the renderer is built and the device size is sent, since both use the
        // attached bridge. On failure it throws, and no engine is created.
        attachToJni();

        renderer = new FlutterRenderer(flutterJNI);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Sends the default display's pixel width and height once; nothing in this class sends
        // them again.
        flutterJNI.setDeviceInfo(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    // 绑定到native
    private void attachToJni() {
        flutterJNI.attachToNative(false);
        if (!isAttachedToJni()) {
            throw new RuntimeException("FlutterEngine failed to attach to its native Object reference.");
        }
    }

    private boolean isAttachedToJni() {
        return flutterJNI.isAttached();
    }

    public void bindTexture(long texture) {
        Log.d(TAG, "bindTexture" + texture);
        flutterJNI.bindTexture(texture);
    }

    public void destroy() {
        this.flutterJNI.detachFromNativeAndReleaseResources();
    }


    // 获取FlutterRenderer
    @NonNull
    public FlutterRenderer getRenderer() {
        return renderer;
    }

    public void moveTo(float x, float y, float tx, float ty) {
        flutterJNI.moveTo(x, y, tx, ty);

    }

    public void notifyLowMemoryWarning() {
        // Only this call checks attachment; the texture and move calls forward without checking.
        if (flutterJNI.isAttached()) {
            flutterJNI.notifyLowMemoryWarning();
        }
    }

    public void unBindTexture(long texture) {
        Log.d(TAG, "unBindTexture" + texture);
        flutterJNI.unBindTexture(texture);
    }

}
