// Stand-in for the native library loader module: loads a bundled library by name and reports the outcome.
package nativeloader;

import android.content.Context;

public class NativeLibraryLoader {
    private static final NativeLibraryLoader INSTANCE = new NativeLibraryLoader();

    public interface LoadCallback {
        void onSuccess();

        void onFailure(Throwable e);
    }

    public static NativeLibraryLoader getInstance() {
        return INSTANCE;
    }

    /**
     * Reports on the calling thread; a library missing from the library path is a failure.
     */
    public void loadLibrary(Context context, String libName, LoadCallback callback) {
        try {
            System.loadLibrary(libName);
        } catch (Throwable e) {
            callback.onFailure(e);
            return;
        }
        callback.onSuccess();
    }
}
