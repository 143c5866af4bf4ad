package com.ixsatix.gdcanvasview.engine.loader;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.ixsatix.gdcanvasview.utils.ResourceUtils;
import com.ixsatix.shadowx.ShadowX;



/**
 * Loads the native libraries and initializes resources.
 */
public class FlutterLoader {

    /**
     * Logging tag for this loader.
     */
    private static final String TAG = "FlutterLoader";

    private static FlutterLoader instance;
    /**
     * Set only after loading succeeds, so a failed load can be retried.
     */
    private static boolean loadLibraryCalled = false;
    private static Context context;

    /**
     * Get the singleton instance of {@code FlutterLoader}.
     */
    @NonNull
    public static FlutterLoader getInstance() {
        if (instance == null) {
            instance = new FlutterLoader();
        }
        return instance;
    }

    /**
     * Sets the context used to load the native libraries through ShadowX.
     * @param context the context
     */
    public static void setContext(Context context) {
        // This takes effect only if it is called before loading succeeds.
        FlutterLoader.context = context;
    }

    /**
     * Starts initialization of the native system.
     *
     * @param applicationContext The Android application context.
     */
    public void startInitialization(@NonNull Context applicationContext) {
        // The libraries are loaded before ResourceUtils gets its context.
        loadLibrary();
        ResourceUtils.setContext(applicationContext);
    }

    public void loadLibrary() {
        if (loadLibraryCalled) {
            return;
        }
        try {
            // With a context, ShadowX loads its own libraries. Without one, both dependencies are
            // loaded directly by name.
            if (context != null){
                ShadowX.check(context);
                ShadowX.loadLibrary(context);
            }else{
                System.loadLibrary("gdskia");
                System.loadLibrary("shadowx");
            }

            // Always loaded last, after the libraries it depends on.
            System.loadLibrary("gdcanvasview");
            loadLibraryCalled = true;
        } catch (Exception e) {
            Log.e("loading library failed!", e.getLocalizedMessage());
        } catch (Error e) {
            Log.e("loading library failed!", e.getLocalizedMessage());
        }
    }

}
