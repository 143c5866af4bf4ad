package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ContentBridge {
    public void getContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void loadContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void saveContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void deleteContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void shareContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void previewContent(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * The map may hold any value type and is non-null by annotation only. JSONException must be
     * handled.
     */
    void postContentDidChangeEvent(@NotNull Map<String, ? extends Object> arg) throws JSONException;
}
