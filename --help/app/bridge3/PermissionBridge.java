package app.bridge3;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface PermissionBridge {
    public void requestPermission(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void checkPermission(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void openPermissionSettings(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * The event carries a List of Strings that is non-null by annotation only, and it may throw
     * JSONException.
     */
    void postPermissionsDidChangeEvent(@NotNull List<String> result) throws JSONException;
}
