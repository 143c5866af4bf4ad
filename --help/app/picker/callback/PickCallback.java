package app.picker.callback;

import android.content.Context;

import java.util.List;

/**
 * Receives the paths the user picked.
 */
public interface PickCallback {
    void onPicked(Context context, List<String> paths);
}
