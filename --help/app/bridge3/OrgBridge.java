package app.bridge3;

import java.util.Map;

import org.json.JSONException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface OrgBridge {
    /**
     * setCallback takes a TeamBridge, not a result callback.
     */
    public void setCallback(TeamBridge callback);
    public void getOrg(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void switchOrg(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void createOrg(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void joinOrg(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void leaveOrg(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);
    public void updateOrg(final Map<String, Object> params, Function1<? super Map<String, Object>, Unit> jsCallback);

    /**
     * Carries no arguments, yet it is declared to throw JSONException, so callers must catch it.
     */
    void postOrgInfoDidChangeEvent() throws JSONException;
}
