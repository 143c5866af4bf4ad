package permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * The photo permissions the editor's pickers need before they open the album.
 */
object PermissionHelper {

    private fun photoPermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
        else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

    /**
     * True when the photos may be read now. Otherwise the missing permissions are asked for (scene
     * names the feature asking) and the callback gets the answer; false is returned.
     */
    @JvmStatic
    fun checkPermissions(activity: Activity, scene: String, callback: PermissionCallback): Boolean {
        val missing = photoPermissions().filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) return true
        val registry = (activity as? ComponentActivity)?.activityResultRegistry
        if (registry == null) {
            callback.onFail(-1, missing.first())
            return false
        }
        lateinit var launcher: ActivityResultLauncher<Array<String>>
        launcher = registry.register("permission_${scene}_${System.nanoTime()}",
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher.unregister()
            callback.onSuccess(result.isNotEmpty() && result.values.all { it })
        }
        launcher.launch(missing.toTypedArray())
        return false
    }
}
