package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.MattingPageCallback;

public interface BiometricBridge {
    public void setCallback(MattingPageCallback callback);
    /**
     * Takes only a CoroutineBlock, so no auth data is passed in.
     */
    public void onAuthResult(CoroutineBlock callback);
}
