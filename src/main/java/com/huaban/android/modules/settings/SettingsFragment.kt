/*
 * Drives the settings screen. Once the view exists, initView fills in the cache size, hides the
 * block entry on one channel and restores both switches from preferences; bindEvent then attaches
 * the click and toggle listeners. Most rows open another settings activity through its start
 * method. The cache row clears the image pipeline caches, logout asks for confirmation first, and
 * the two switches write their state straight back to preferences.
 */
package com.huaban.android.modules.settings

import android.os.Bundle
import android.view.View
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.imagepipeline.core.ImagePipelineFactory
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Services.HBAuthManager
import com.huaban.android.util.ChannelUtil
import com.huaban.android.vendors.PreferenceUtil
import kotlinx.android.synthetic.main.activity_settings.*
import org.json.JSONObject

class SettingsFragment : BaseFragment() {
    companion object SettingsFragmentFactory {
        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    /**
     * Layout whose views the synthetic import reaches by id, such as tv_settings_cache and
     * push_switch.
     */
    override fun getLayoutId(): Int {
        return R.layout.activity_settings
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView runs before bindEvent, so restoring the switches' checked state fires no
        // listener and does not write the stored values back.
        initView()
        bindEvent()
    }

    private fun bindEvent() {

        tv_settings_profile.setOnClickListener {
            SettingsProfileActivity.start(requireContext())
        }

        tv_settings_account.setOnClickListener {
            AccountActivity.start(requireContext())
        }

        tv_settings_about.setOnClickListener {
            AboutActivity.start(requireContext())
        }
        /**
         *
         * 隐私政策
         *
         */
        tv_policy.setOnClickListener {
            PolicyActivity.start(requireContext())
        }
        /**
         *
         * 用户协议
         *
         */
        tv_agreement.setOnClickListener {
            UserAgreementActivity.start(requireContext())
        }

        tv_settings_feedback.setOnClickListener {
            var identify = JSONObject()
            identify.put("UserId", HBAuthManager.sharedManager().currentUser().userId)
            identify.put("UserName", HBAuthManager.sharedManager().currentUser().username)
            showFeedbackDialog()
        }

        tv_settings_dm_block.setOnClickListener {
            BlockedUsersActivity.start(requireContext())
        }

        layout_settings_cache.setOnClickListener {
            cleanCache()
        }

        tv_settings_logout.setOnClickListener {
            logout()
        }

        // context is null once the fragment is detached, and in that case the toggle is not saved.
        push_switch.setOnCheckedChangeListener { checkbox, checked ->
            context?.let { context ->
                PreferenceUtil(context).set(PreferenceUtil.KEY_APP_PUSH, checked)
            }
        }

        s_special_set_switch.setOnCheckedChangeListener { _, checked ->
            context?.let { context ->
                PreferenceUtil(context).set(PreferenceUtil.KEY_APP_SPECIAL_SET, checked)
            }
        }
    }

    private fun cleanCache() {
        val progressDialog = MaterialDialog.Builder(requireContext())
                .title("请稍候").progress(true, 0).content("正在清除缓存").cancelable(false).show()
        // Clearing runs on the calling thread, so the progress dialog is shown and dismissed
        // within this one call. The label is then set to 0M without measuring the cache again.
        ImagePipelineFactory.getInstance().imagePipeline.clearCaches()
        progressDialog.dismiss()
        tv_settings_cache.text = "0M"
        Toast.makeText(requireContext(), R.string.settings_clean_success, Toast.LENGTH_SHORT).show()
    }

    private fun initView() {
        // The cache label divides the main disk cache size in bytes by 1000 twice, using integer
        // division: 2,500,000 bytes shows 2M, and anything under 1,000,000 shows 0M. Nothing in
        // this block runs if the fragment has no activity.
        activity?.let { activity ->
            tv_settings_cache.text = "${ImagePipelineFactory
                    .getInstance().mainFileCache.size / 1000 / 1000}M"

            if (ChannelUtil.obtainIsHuaweiChannel(activity)) {
                tv_settings_dm_block.visibility = View.GONE
            }
            // Both switches read as on when their keys were never stored.
            push_switch.isChecked = PreferenceUtil(activity).getBoolean(PreferenceUtil.KEY_APP_PUSH, true)
            s_special_set_switch.isChecked = PreferenceUtil(activity).getBoolean(PreferenceUtil.KEY_APP_SPECIAL_SET, true)
        }
    }


    private fun logout() {
        MaterialDialog.Builder(requireContext())
                .title("提醒")
                .content("确定要退出吗?")
                .positiveText("确定")
                .onPositive { dialog, which ->
                    HBAuthManager.sharedManager().logout()
                    // Runs only on the positive button, after the auth manager's logout, and
                    // closes the hosting activity.
                    requireActivity().finish()
                }.negativeText("取消")
                .show()
    }

    private fun showFeedbackDialog() {
        MaterialDialog.Builder(requireContext())
                .content("请访问示例网app.example，通过网站右下角的人工客服反馈APP使用问题")
                .positiveText("知道了")
                .cancelable(true)
                .show()
    }
}
