package app.bridge3;

import com.ixsatix.gnb.models.GNBTabBarLayoutModel;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import app.callback.ResultCallback;

public interface TabBarLayoutBridge {
    public void setLayoutItems(final Map params, ResultCallback jsCallback);
    public void setLayoutStyle(final Map params, ResultCallback jsCallback);
    public void showLayout(final Map params, ResultCallback jsCallback);
    public void hideLayout(final Map params, ResultCallback jsCallback);

    /**
     * Unlike the map-based calls above, this event takes a typed GNBTabBarLayoutModel. It may
     * throw JSONException.
     */
    void postTabBarLayoutDidChangeEvent(@NotNull GNBTabBarLayoutModel result) throws JSONException;
}
