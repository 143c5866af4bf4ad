package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface DocumentBridge {
    /**
     * setCallback takes a StorageBridge. The five document calls take maps and jsCallback.
     */
    public void setCallback(StorageBridge callback);
    public void openDocument(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void closeDocument(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void saveDocument(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void syncDocument(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void deleteDocument(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
