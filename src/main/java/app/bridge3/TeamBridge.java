package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface TeamBridge {
    public void setCallback(CoroutineBlock callback);
    public void loadTeam(ResultCallback callback);
    public void joinTeam(final String teamId, ResultCallback callback);
    public void leaveTeam(final String teamId, ResultCallback callback);
    /**
     * enable is a primitive boolean, so null cannot reach it. appType in updateTeam is a Number.
     */
    public void setSyncEnabled(final boolean enable, ResultCallback callback);
    public void updateTeam(final String teamId, final Number appType, ResultCallback callback);
}
