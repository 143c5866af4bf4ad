package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.ResultCallback;

public interface LoginBridge {
    public void onLoginSuccess(CoroutineBlock callback);
    public void onLoginFailure(CoroutineBlock callback);
    public void onLoginCancel(CoroutineBlock callback);

    /**
     * verifyLogin replies through a ResultCallback, while the three listeners take a
     * CoroutineBlock.
     */
    public void verifyLogin(String token, ResultCallback callback);
}
