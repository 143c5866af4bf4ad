package launch

import android.app.Activity
import com.ixsatix.init.engine.InitManager

/**
 * Called by the first screens before their onCreate: runs the launch classes of the
 * "onSplashCreate" timing (each only once).
 */
object ActivityCreateHook {

    private const val ON_SPLASH_CREATE = "onSplashCreate"

    @JvmStatic
    fun beforeCreate(activity: Activity) {
        InitManager.initComponentWhen(activity.application, ON_SPLASH_CREATE)
    }
}
