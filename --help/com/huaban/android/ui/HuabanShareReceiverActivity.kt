package com.huaban.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.huaban.android.manager.PrivacyPolicyHelper
import com.huaban.android.manager.SystemShareManager

class HuabanShareReceiverActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The import runs off the main thread; its result is handled back on the UI thread.
        Thread {
            val result = SystemShareManager.importShareIntent(this, intent)
            runOnUiThread {
                result.onSuccess { count ->
                    openMainOrSplash()
                }.onFailure { error ->
                    Toast.makeText(this, error.message ?: "导入分享内容失败，请重试", Toast.LENGTH_LONG).show()
                    finish()
                }
            }
        }.start()
    }

    private fun openMainOrSplash() {
        // Users who have not agreed to the privacy policy go through the splash screen first.
        val target = if (PrivacyPolicyHelper.isAgreed(this)) {
            MainActivity::class.java
        } else {
            SplashActivity::class.java
        }
        val intent = Intent(this, target)
        // CLEAR_TOP brings back an existing instance of the target instead of stacking another
        // one.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }
}
