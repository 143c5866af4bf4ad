// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController: creates and disposes the platform views that a Flutter page asks for.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;

/**
 * The Dart side is absent, so createPlatformView stands for its "create" message: it looks the
 * factory up by view type and keeps the view under its id until disposed.
 */
public class PlatformViewsController {

    private final PlatformViewRegistryImpl registry = new PlatformViewRegistryImpl();
    private final SparseArray<PlatformView> platformViews = new SparseArray<>();

    public PlatformViewRegistry getRegistry() {
        return registry;
    }

    /** Null when no factory is registered for the view type. */
    public PlatformView createPlatformView(Context context, int viewId, String viewType, Object args) {
        PlatformViewFactory factory = registry.getFactory(viewType);
        if (factory == null) {
            return null;
        }
        PlatformView view = factory.create(context, viewId, args);
        platformViews.put(viewId, view);
        return view;
    }

    public void disposePlatformView(int viewId) {
        PlatformView view = platformViews.get(viewId);
        if (view != null) {
            platformViews.remove(viewId);
            view.dispose();
        }
    }

    /** Disposes every view created so far. */
    protected void disposeAllViews() {
        while (platformViews.size() > 0) {
            disposePlatformView(platformViews.keyAt(0));
        }
    }
}
