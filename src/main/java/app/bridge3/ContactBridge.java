package app.bridge3;

import java.util.Map;

import app.callback.ResultCallback;

public interface ContactBridge {
    /**
     * setCallback takes an AuthBridge. The four contact calls each take a map and jsCallback.
     */
    public void setCallback(AuthBridge callback);
    public void pickContact(final Map params, ResultCallback jsCallback);
    public void readContacts(final Map params, ResultCallback jsCallback);
    public void saveContact(final Map params, ResultCallback jsCallback);
    public void deleteContact(final Map params, ResultCallback jsCallback);
}
