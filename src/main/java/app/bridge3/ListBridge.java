package app.bridge3;

import java.util.List;

import app.callback.CoroutineBlock;

public interface ListBridge {
    /**
     * Same signature as ReadyListener.onReady, so one method can implement both.
     */
    public void onReady(CoroutineBlock callback);
    public void submitList(List list, CoroutineBlock callback);
}
