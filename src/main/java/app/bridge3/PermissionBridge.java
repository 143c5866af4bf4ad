package app.bridge3;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface PermissionBridge {
    public void requestPermission(final Map params, ResultCallback jsCallback);
    public void checkPermission(final Map params, ResultCallback jsCallback);
    public void openPermissionSettings(final Map params, ResultCallback jsCallback);

    /**
     * The event carries a List of Strings that is non-null by annotation only, and it may throw
     * JSONException.
     */
    void postPermissionsDidChangeEvent(@NotNull List<String> result) throws JSONException;
}
