package app.bridge3;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface ContentBridge {
    public void getContent(final Map params, ResultCallback jsCallback);
    public void setContent(final Map params, ResultCallback jsCallback);
    public void loadContent(final Map params, ResultCallback jsCallback);
    public void saveContent(final Map params, ResultCallback jsCallback);
    public void deleteContent(final Map params, ResultCallback jsCallback);
    public void shareContent(final Map params, ResultCallback jsCallback);
    public void previewContent(final Map params, ResultCallback jsCallback);

    /**
     * The map may hold any value type and is non-null by annotation only. JSONException must be
     * handled.
     */
    void postContentDidChangeEvent(@NotNull Map<String, ? extends Object> arg) throws JSONException;
}
