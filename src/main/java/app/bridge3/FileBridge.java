package app.bridge3;

import app.callback.MattingPageCallback;
import app.callback.ResultCallback;

/**
 * readFile answers through a ResultCallback, while ChooseBridge.readFile takes a CoroutineBlock.
 */
public interface FileBridge {
    public void setCallback(MattingPageCallback callback);
    public void readFile(final String uri, final ResultCallback jsCallback);
}
