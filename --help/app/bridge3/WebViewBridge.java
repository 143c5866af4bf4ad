package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface WebViewBridge {
    /**
     * setCallback takes an AlbumBridge. The five page calls each take a map and jsCallback.
     */
    public void setCallback(AlbumBridge callback);
    public void reload(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void goBack(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void goForward(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void stopLoading(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void setWebTitle(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
