package webpage

import android.app.Activity
import android.view.WindowManager

/** Window setup of a legacy page screen: the page resizes above the soft keyboard, so its input stays visible. */
object WebPageSetup {

    @JvmStatic
    fun apply(activity: Activity) {
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }
}
