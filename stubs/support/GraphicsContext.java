// Stand-in for the media engine SDK's graphics context: the id layers are made against. Without the
// renderer there is one context, made on first use and dropped by shutdown.
package support;

public class GraphicsContext {
    private static int current = 0;
    private static int nextId = 1;

    public static synchronized int current() {
        if (current == 0) {
            current = nextId++;
        }
        return current;
    }

    public static synchronized void shutdown() {
        current = 0;
    }
}
