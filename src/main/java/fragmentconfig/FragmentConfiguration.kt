package fragmentconfig

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ixsatix.video.clip.edit.view.base.config.VideoFragmentConfig

private const val KEY_CONFIGURATION = "video_fragment_config"

/**
 * The config a video panel fragment is opened with, kept in its arguments so that it survives the
 * fragment being recreated. Setting it keeps the arguments already there.
 */
var Fragment.configuration: VideoFragmentConfig?
    get() = arguments?.getParcelable(KEY_CONFIGURATION)
    set(value) {
        arguments = (arguments ?: Bundle()).apply { putParcelable(KEY_CONFIGURATION, value) }
    }
