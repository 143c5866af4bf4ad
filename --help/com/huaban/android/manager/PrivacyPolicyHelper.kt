package com.huaban.android.manager

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.huaban.android.vendors.PreferenceUtil

/**
 * 隐私政策同意状态与协议页面
 * The agreement is kept under the same preference key that the settings screens read, so it
 * survives a restart.
 */
object PrivacyPolicyHelper {

    private const val USER_POLICY_URL = "https://app.example/pages/user-policy"
    private const val PRIVACY_POLICY_URL = "https://app.example/pages/privacy-policy"

    @JvmStatic
    fun isAgreed(context: Context): Boolean {
        return PreferenceUtil(context).getBoolean(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, false)
    }

    @JvmStatic
    fun saveAgreement(context: Context) {
        PreferenceUtil(context).set(PreferenceUtil.KEY_PRIVACY_POLICY_CONFIRMED, true)
    }

    fun openUserPolicy(context: Context) {
        openUrl(context, USER_POLICY_URL)
    }

    fun openPrivacyPolicy(context: Context) {
        openUrl(context, PRIVACY_POLICY_URL)
    }

    private fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}
