package picker

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.picker.selection.PickerConfig
import app.picker.selection.PickerManager
import com.ixsatix.module.imagepicker.picker.ImagePickerActivity

/**
 * Opens the media picker (ImagePickerActivity) with a config built by [newConfig] (the paths the
 * user picks go to the config's complete-select callback, with the picker page as the activity)
 * or with a picker config of its own.
 */
class ImagePicker private constructor(private val pickerConfig: PickerConfig) {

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
        PickerManager.getInstance().imageConfig = pickerConfig
        activity.startActivityForResult(Intent(activity, ImagePickerActivity::class.java), requestCode)
    }

    companion object {
        @JvmStatic
        fun newConfig(context: Context): Config = Config(context)

        /**
         * The picker config of a pick of up to 9 pictures titled [title] (one editor page each); the image editor opens its
         * create-canvas page with it (with its confirm button, the config's crop switch).
         */
        @JvmStatic
        fun createConfig(context: Context, title: String?): PickerConfig =
            PickerConfig.create(2).setSpanCount(9).setTitle(title).setShowCreateCanvas(true).setEnableCrop(true)

        @JvmStatic
        fun from(config: Config): ImagePicker = ImagePicker(
            PickerConfig.create(0)
                .setTitle(config.title)
                .setSelectListener { context, paths ->
                    config.completeSelect?.invoke(context as Activity, paths)
                }
        )

        @JvmStatic
        fun from(config: PickerConfig): ImagePicker = ImagePicker(config)
    }
}
