package app.bridge3;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface ContactBridge {
    /**
     * setCallback takes an AuthBridge. The four contact calls each take a map and jsCallback.
     */
    public void setCallback(AuthBridge callback);
    public void pickContact(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void readContacts(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void saveContact(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void deleteContact(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
}
