package guidedialog

import android.app.Activity
import android.app.Dialog
import android.widget.TextView
import com.ixsatix.foundations.framework.ext.dp2pxInt
import com.ixsatix.module.ttxs.photoedit.R

/** The guide shown once over a material list: a long press on a material starts the delete mode. */
class Coat(activity: Activity) : Dialog(activity) {
    init {
        setCanceledOnTouchOutside(true)
        val padding = 16.dp2pxInt()
        setContentView(TextView(activity).apply {
            setText(R.string.mark_delete_mode_guide)
            setPadding(padding, padding, padding, padding)
        })
    }
}
