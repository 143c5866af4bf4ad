package app.bridge3;

import java.util.Map;

import org.json.JSONException;

import app.callback.ResultCallback;

public interface OrgBridge {
    /**
     * setCallback takes a TeamBridge, not a result callback.
     */
    public void setCallback(TeamBridge callback);
    public void getOrg(final Map params, ResultCallback jsCallback);
    public void switchOrg(final Map params, ResultCallback jsCallback);
    public void createOrg(final Map params, ResultCallback jsCallback);
    public void joinOrg(final Map params, ResultCallback jsCallback);
    public void leaveOrg(final Map params, ResultCallback jsCallback);
    public void updateOrg(final Map params, ResultCallback jsCallback);

    /**
     * Carries no arguments, yet it is declared to throw JSONException, so callers must catch it.
     */
    void postOrgInfoDidChangeEvent() throws JSONException;
}
