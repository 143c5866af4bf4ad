// Stand-in for androidx.webkit (>= 1.5, not served): handle of a document-start script.
package androidx.webkit;

public interface ScriptHandler {
    void remove();
}
