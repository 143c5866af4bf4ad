/*
 * Shows the installed app's version and opens the bundled open-source license page. The version
 * name is read from the package manager for the app's own package and prefixed with "v", so
 * "2.3.0" becomes "v2.3.0". Tapping the license text starts the in-app web view on a local asset
 * file.
 */
package com.huaban.android.modules.settings

import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.modules.common.WebViewActivity

class AboutFragment : BaseFragment() {

    override fun getLayoutId() = R.layout.activity_about_huaban

    private fun setUpVersionName(): String {
        var versionName: String? = null
        try {
            // Flag 0 requests no extra package details, since only versionName is read from the
            // result.
            val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
            versionName = info.versionName
        } catch (e1: PackageManager.NameNotFoundException) {
            e1.printStackTrace()
        }
        return versionName!!
    }

    companion object {
        fun newInstance() = AboutFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<TextView>(R.id.tv_version_name).text = "v" + setUpVersionName()
        requireView().findViewById<TextView>(R.id.tv_open_source_license).setOnClickListener {
            // The asset URL points at a file packaged in the app, so the page loads without a
            // network request.
            WebViewActivity.start(context, "file:///android_asset/openSource.html", getString(R.string.settings_license))
        }
    }
}
