package app.bridge3;

import app.callback.CoroutineBlock;
import app.callback.DescriptorPolicy;
import app.callback.ResultCallback;

public interface TextClipboardBridge {
    /**
     * setCallback takes a DescriptorPolicy, which CallbackWrapper implements.
     */
    public void setCallback(DescriptorPolicy callback);
    public void writeText(String text, String format, ResultCallback callback);
    public void readText(String key, ResultCallback callback);
    public void onReadResult(CoroutineBlock callback);

    void clearText(ResultCallback callback);
}
