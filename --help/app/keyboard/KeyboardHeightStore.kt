package app.keyboard

import android.content.Context
import app.bridge2.BridgeDispatcher
import prefs.Preferences2

/**
 *
 * 键盘高度，实际上会返回dp
 */
object KeyboardHeightStore {
    private var cachedHeight = 0

    /**
     * Despite the parameter names, stored values are dp. An unset value falls back to 200, and
     * anything below 200 is raised to 200.
     */
    fun getKeyboardHeight(context: Context):Int {
        if (cachedHeight <= 0) {
            cachedHeight = Preferences2.getInt(context,"key_soft_keyboard_height",200)
        }
        if(cachedHeight<200){
            cachedHeight = 200
        }
        return cachedHeight
    }

    /**
     * The cached height is kept, so the last known height is still returned after the keyboard
     * hides.
     */
    fun notifyKeyboardHidden(){
        BridgeDispatcher.keyboard.postSoftKeyboardDidChangeEvent(0)
    }

    /**
     * 保存键盘高度
     *
     * @param context
     * @param heightPx
     */
    fun saveKeyboardHeight(context: Context, heightPx: Int) {
        cachedHeight = heightPx
        // 保存键盘高度
        Preferences2.putInt(context,"key_soft_keyboard_height",heightPx)
        BridgeDispatcher.keyboard.postSoftKeyboardDidChangeEvent(heightPx)
    }

}
