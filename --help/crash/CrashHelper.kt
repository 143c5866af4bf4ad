package crash

import android.app.Application
import android.os.Build
import app.core.CrashHandler
import org.json.JSONObject

/**
 * Crash reporting glue of CrashReportImpl: the app's own uncaught-exception handler, and the app
 * and device facts attached to each crash report.
 */
object CrashHelper {

    @JvmStatic
    fun setup(application: Application?) {
        application?.let { CrashHandler().init(it) }
    }

    @JvmStatic
    fun buildInfo(application: Application): JSONObject {
        val packageInfo = application.packageManager.getPackageInfo(application.packageName, 0)
        return JSONObject()
            .put("package", application.packageName)
            .put("versionName", packageInfo.versionName)
            .put("brand", Build.BRAND)
            .put("model", Build.MODEL)
            .put("sdk", Build.VERSION.SDK_INT)
    }
}
