package theme

import android.app.UiModeManager
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import androidx.appcompat.app.AppCompatDelegate

object ThemeManager {
    private const val PREFS_NAME = "huaban_theme"
    private const val KEY_COLOR_SCHEME = "huaban_color_scheme"
    private const val THEME_SYSTEM = "system"
    private const val THEME_DARK = "dark"
    private const val THEME_LIGHT = "light"

    @Volatile
    private var prefs: SharedPreferences? = null
    @Volatile
    private var uiModeManager: UiModeManager? = null

    /**
     * Before init the prefs are null, so this returns "system".
     */
    @JvmStatic
    fun getSavedTheme(): String = prefs?.getString(KEY_COLOR_SCHEME, THEME_SYSTEM) ?: THEME_SYSTEM

    @JvmStatic
    fun wrapContext(base: Context): Context {
        val nightMode = when (getSavedTheme()) {
            THEME_DARK -> Configuration.UI_MODE_NIGHT_YES
            THEME_LIGHT -> Configuration.UI_MODE_NIGHT_NO
            else -> return base
        }
        val config = Configuration().apply {
            // Only the night bits are replaced, and the other uiMode bits of the base
            // configuration are kept.
            uiMode = (base.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or nightMode
        }
        return base.createConfigurationContext(config)
    }

    @JvmStatic
    @Synchronized
    fun init(context: Context) {
        // Only the first call creates the prefs. The application context is used so the caller's
        // context is not held.
        if (prefs == null) {
            prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        }
        // setApplicationNightMode exists only from API 31, while AppCompat is applied on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            uiModeManager = context.getSystemService(UiModeManager::class.java)
        }
        applyNightMode(getSavedTheme())
    }

    @JvmStatic
    fun setTheme(theme: String?): String {
        val normalizedTheme = normalizeTheme(theme)
        // Before init nothing is saved, but the mode is still applied.
        prefs?.edit()?.putString(KEY_COLOR_SCHEME, normalizedTheme)?.apply()
        applyNightMode(normalizedTheme)
        return normalizedTheme
    }

    /**
     * Null or unknown values fall back to "system".
     */
    fun normalizeTheme(theme: String?): String = when (theme) {
        THEME_DARK -> THEME_DARK
        THEME_LIGHT -> THEME_LIGHT
        else -> THEME_SYSTEM
    }

    private fun applyNightMode(theme: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            uiModeManager?.setApplicationNightMode(toUiNightMode(theme))
        }
        AppCompatDelegate.setDefaultNightMode(toAppCompatNightMode(theme))
    }

    fun toUiNightMode(theme: String): Int = when (theme) {
        THEME_DARK -> UiModeManager.MODE_NIGHT_YES
        THEME_LIGHT -> UiModeManager.MODE_NIGHT_NO
        else -> UiModeManager.MODE_NIGHT_AUTO
    }

    fun toAppCompatNightMode(theme: String): Int = when (theme) {
        THEME_DARK -> AppCompatDelegate.MODE_NIGHT_YES
        THEME_LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
        else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
    }
}
