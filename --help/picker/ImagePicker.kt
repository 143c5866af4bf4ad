package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.picker.selection.PickerConfig
import app.picker.selection.PickerManager
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity

/**
 * Opens the media picker (ImagePickerActivity) with a config built by [newConfig]; the paths the
 * user picks go to the config's complete-select callback, with the picker page as the activity.
 */
class ImagePicker private constructor(private val config: Config) {

    class Config internal constructor(val context: Context) {
        var title: String? = null
            private set
        var completeSelect: ((Activity, List<String>?) -> Unit)? = null
            private set

        fun withTitle(title: String?): Config = apply { this.title = title }

        fun withCompleteSelect(callback: (Activity, List<String>?) -> Unit): Config =
            apply { completeSelect = callback }
    }

    fun start(activity: Activity, requestCode: Int) {
        val pickerConfig = PickerConfig.create(0)
            .setTitle(config.title)
            .setSelectListener { context, paths ->
                config.completeSelect?.invoke(context as Activity, paths)
            }
        PickerManager.getInstance().imageConfig = pickerConfig
        activity.startActivityForResult(Intent(activity, ImagePickerActivity::class.java), requestCode)
    }

    companion object {
        @JvmStatic
        fun newConfig(context: Context): Config = Config(context)

        @JvmStatic
        fun from(config: Config): ImagePicker = ImagePicker(config)
    }
}
