package com.huaban.android.vendors

import android.content.Context
import android.content.SharedPreferences

/**
 * Every instance reads and writes the same private file named by preferencesName, so values are
 * shared across instances.
 */
class PreferenceUtil(context: Context){

    val preferences: SharedPreferences
    private val preferencesName = "preferences_global_key"

    init {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE)
    }

    /**
     * Returns the preferences file name, not a key stored inside it.
     */
    fun getGLOBAL_KEY(): String = preferencesName

    fun getString(key: String, defaultValue: String = ""): String? {
        return preferences.getString(key, defaultValue)
    }

    fun getStringSet(key: String): HashSet<String> {
        // The lookup default is a fresh empty HashSet, so a missing key gives an empty set rather
        // than null.
        return preferences.getStringSet(key, HashSet()) as HashSet<String>
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return preferences.getBoolean(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return preferences.getInt(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0F): Float {
        return preferences.getFloat(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return preferences.getLong(key, defaultValue)
    }

    /**
     * commit() writes synchronously, so the key is gone from disk before this returns.
     */
    fun remove(key: String){
        val localEditor = preferences.edit()
        localEditor.remove(key)
        localEditor.commit()
    }

    /**
     * apply() queues the disk write and returns at once, unlike the commit() used by every other
     * setter here; the new string is readable straight away.
     */
    fun set(key: String, string: String) {
        val localEditor = preferences.edit()
        localEditor.putString(key, string)
        localEditor.apply()
    }

    fun set(key: String, value: Boolean) {
        val localEditor = preferences.edit()
        localEditor.putBoolean(key, value)
        localEditor.commit()
    }

    fun set(key: String, value: Int) {
        val localEditor = preferences.edit()
        localEditor.putInt(key, value)
        localEditor.commit()
    }

    fun set(key: String, value: Float) {
        val localEditor = preferences.edit()
        localEditor.putFloat(key, value)
        localEditor.commit()
    }

    fun set(key: String, value: Long) {
        val localEditor = preferences.edit()
        localEditor.putLong(key, value)
        localEditor.commit()
    }

    fun set(key: String, hashSet: HashSet<String>) {
        val localEditor = preferences.edit()
        localEditor.putStringSet(key, hashSet)
        localEditor.commit()
    }

    companion object {

        private const val privacyPolicyKey = "KEY_PRIVACY_POLICY_CONFIRMED"
        val KEY_PRIVACY_POLICY_CONFIRMED: String
            get() = privacyPolicyKey

        private const val appPushKey = "KEY_APP_PUSH"
        val KEY_APP_PUSH: String
            get() = appPushKey

        private const val specialSetKey = "KEY_APP_SPECIAL_SET"
        val KEY_APP_SPECIAL_SET: String
            get() = specialSetKey

        private const val apkDownloadPathKey = "key_apk_download_path"
        val KEY_APK_DOWNLOAD_PATH: String
            get() = apkDownloadPathKey

        private const val noLongerNotifyKey = "key_apk_download_no_longer_notify"
        val KEY_APK_DOWNLOAD_NO_LONGER_NOTIFY: String
            get() = noLongerNotifyKey

    }

}
