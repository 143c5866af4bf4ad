// Stand-in for androidx.webkit (>= 1.5, not served): the channel back to the page that posted a message.
package androidx.webkit;

public abstract class JavaScriptReplyProxy {
    public abstract void postMessage(String message);
}
