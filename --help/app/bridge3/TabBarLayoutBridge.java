package app.bridge3;

import com.ixsatix.gnb.models.GNBTabBarLayoutModel;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface TabBarLayoutBridge {
    public void setLayoutItems(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setLayoutStyle(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void showLayout(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void hideLayout(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * Unlike the map-based calls above, this event takes a typed GNBTabBarLayoutModel. It may
     * throw JSONException.
     */
    void postTabBarLayoutDidChangeEvent(@NotNull GNBTabBarLayoutModel result) throws JSONException;
}
