package share

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

/** The share panel of a legacy page: [contentView] at the bottom of the screen, full width. */
class ShareDialog(context: Context, contentView: View) : Dialog(context) {

    init {
        setContentView(contentView)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
