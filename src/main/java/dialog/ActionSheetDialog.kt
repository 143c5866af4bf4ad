/*
 * Builds a bottom sheet in code from three centred text rows (copy, delete and cancel), each wired
 * to its callback.
 */
package dialog

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils

/**
 * The sheet of a history draft's "more" button: copy the draft, delete it, or cancel. Each choice
 * closes the sheet first.
 */
class ActionSheetDialog(context: Context, onCopy: () -> Unit, onDelete: () -> Unit) : BottomSheetDialog(context) {

    init {
        val sheet = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // Pairs each label with its action; cancel's action is empty, so tapping it only closes
        // the sheet.
        listOf(R.string.video_record_copy to onCopy, R.string.video_record_delete to onDelete, R.string.video_record_cancle to {})
            .forEach { (text, action) ->
                sheet.addView(TextView(context).apply {
                    setText(text)
                    gravity = Gravity.CENTER
                    setPadding(0, DensityUtils.dp(16), 0, DensityUtils.dp(16))
                    // Dismisses before running the action, so the sheet is already closing when
                    // the callback opens anything else.
                    setOnClickListener {
                        dismiss()
                        action()
                    }
                })
            }
        setContentView(sheet)
    }
}
