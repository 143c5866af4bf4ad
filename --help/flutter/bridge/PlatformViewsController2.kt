package flutter.bridge

import io.flutter.plugin.platform.PlatformViewsController

/**
 * The platform view controller that every FlutterBoost engine shares, so that a new page can drop
 * the views the previous one left behind.
 */
class PlatformViewsController2 : PlatformViewsController() {

    /**
     * Disposes every platform view created so far.
     */
    fun resetViews() {
        disposeAllViews()
    }
}
