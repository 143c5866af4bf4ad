package com.huaban.android.extensions

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import com.afollestad.materialdialogs.MaterialDialog
import com.huaban.android.R

fun Context.centerToast(message: String) {
    val toast = Toast.makeText(this, message, Toast.LENGTH_SHORT)
    toast.setGravity(Gravity.CENTER, 0, 0)
    toast.show()
}

fun Context.centerToast(messageRes: Int) = centerToast(getString(messageRes))

@JvmName("centerToastIn")
fun centerToast(context: Context, message: String) = context.centerToast(message)

/**
 * Puts a toolbar with the title at the top of this layout. Its navigation icon (a back arrow unless
 * rightIcon or drawableId names another) goes back as the back key does; menuId or menuRes give it a
 * menu whose taps go to onMenuItemSelected.
 */
fun LinearLayout.insertToolbar(activity: Activity, title: String?, rightIcon: Int? = null, drawableId: Int? = null,
                               menuId: Int? = null, menuRes: Int? = null,
                               onMenuItemSelected: ((MenuItem) -> Boolean)? = null): Toolbar? {
    val toolbar = Toolbar(activity)
    toolbar.title = title
    toolbar.setBackgroundColor(resources.getColor(R.color.colorPrimary))
    toolbar.setNavigationIcon(rightIcon ?: drawableId ?: R.drawable.ic_back)
    toolbar.setNavigationOnClickListener { activity.onBackPressed() }
    (menuId ?: menuRes)?.let { toolbar.inflateMenu(it) }
    onMenuItemSelected?.let { listener -> toolbar.setOnMenuItemClickListener { listener(it) } }
    addView(toolbar, 0, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
    return toolbar
}

/**
 * The same toolbar for screens that name their arguments so: no_back is the navigation icon,
 * menuItemClickListener hears the menu's taps.
 */
fun LinearLayout.insertToolbar(context: Context, title: String?, menuRes: Int? = null, no_back: Int? = null,
                               menuItemClickListener: ((MenuItem) -> Boolean)? = null): Toolbar? =
        insertToolbar(context as Activity, title, drawableId = no_back, menuRes = menuRes, onMenuItemSelected = menuItemClickListener)

fun insertToolbar(root: LinearLayout, activity: Activity, title: String?, menuRes: Int? = null,
                  menuItemClickListener: ((MenuItem) -> Boolean)? = null): Toolbar? =
        root.insertToolbar(activity, title, menuRes = menuRes, onMenuItemSelected = menuItemClickListener)

/**
 * A spinning "please wait" dialog that the back key can't close; null once the screen is finishing.
 */
fun Activity.showProgressDialog(): MaterialDialog? {
    if (isFinishing) return null
    return MaterialDialog.Builder(this)
            .title("请稍候")
            .content("")
            .progress(true, 0)
            .cancelable(false)
            .show()
}

fun Activity.hideSoftKeyboard() {
    val view = currentFocus ?: window.decorView
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(view.windowToken, 0)
}

fun Activity.showSoftKeyboardToEditText(editText: EditText) {
    editText.requestFocus()
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Fades the view out (fadeIn false) or in; the listener hears the animation's start and end.
 */
fun hide(view: View, fadeIn: Boolean, listener: Animation.AnimationListener?) {
    val animation = if (fadeIn) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
    animation.duration = 300
    animation.setAnimationListener(listener)
    view.startAnimation(animation)
}

/**
 * Dark status bar icons on MIUI, through the window flag MIUI adds; false on other systems.
 */
fun setMiuiStatusBarDarkMode(activity: Activity, darkmode: Boolean): Boolean {
    return try {
        val layoutParams = Class.forName("android.view.MiuiWindowManager\$LayoutParams")
        val darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams)
        val setExtraFlags = activity.window.javaClass.getMethod("setExtraFlags", Int::class.javaPrimitiveType, Int::class.javaPrimitiveType)
        setExtraFlags.invoke(activity.window, if (darkmode) darkModeFlag else 0, darkModeFlag)
        true
    } catch (e: Exception) {
        false
    }
}

/**
 * Dark status bar icons on Flyme, through the window attribute Flyme adds; false on other systems.
 */
fun setMeizuStatusBarDarkIcon(activity: Activity, dark: Boolean): Boolean {
    return try {
        val lp = activity.window.attributes
        val darkFlag = WindowManager.LayoutParams::class.java.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON")
        val meizuFlags = WindowManager.LayoutParams::class.java.getDeclaredField("meizuFlags")
        darkFlag.isAccessible = true
        meizuFlags.isAccessible = true
        val bit = darkFlag.getInt(null)
        val value = meizuFlags.getInt(lp)
        meizuFlags.setInt(lp, if (dark) value or bit else value and bit.inv())
        activity.window.attributes = lp
        true
    } catch (e: Exception) {
        false
    }
}
