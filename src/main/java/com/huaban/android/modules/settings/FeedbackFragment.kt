/*
 * Collects a feedback text and an optional picked image, then uploads both through
 * ChannelApi.createChannelItem. Tapping the image starts ImagePickUtil, and onActivityResult
 * stores the returned path in mFilePath and previews it. The submit handler later reads that path
 * to build the upload body. The click handlers need the view, so bindEvent runs from
 * onViewCreated.
 */
package com.huaban.android.modules.settings

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.afollestad.materialdialogs.MaterialDialog
import com.facebook.drawee.view.SimpleDraweeView
import com.huaban.android.R
import com.huaban.android.base.BaseFragment
import com.huaban.android.common.Services.FileRequestBody
import com.huaban.android.common.Services.HBServiceGenerator
import com.huaban.android.common.Services.api.ChannelApi
import com.huaban.android.extensions.enqueueWithBlock
import com.huaban.android.vendors.ImagePickUtil
import com.huaban.android.vendors.loadLocalImage

import java.io.File

class FeedbackFragment : BaseFragment() {

    /**
     * Path of the picked image. It stays null until a pick returns a path, and while it is null
     * the upload is sent without a file part.
     */
    private var mFilePath: String? = null
    /**
     * Lazy, so requireActivity is first called on a tap, when the fragment is attached, and not at
     * construction.
     */
    private val mImagePickUtil: ImagePickUtil by lazy {
        ImagePickUtil(requireActivity())
    }
    private val mChannelAPI: ChannelApi by lazy {
        HBServiceGenerator.createService(ChannelApi::class.java)
    }

    companion object {
        fun newInstance(): FeedbackFragment {
            return FeedbackFragment()
        }
    }

    override fun getLayoutId() = R.layout.activity_feedback

    private fun bindEvent() {
        // 图片选取器
        requireView().findViewById<SimpleDraweeView>(R.id.feedback_img).setOnClickListener { mImagePickUtil.startPickImage(true, false) }
        // 提交
        requireView().findViewById<Button>(R.id.button_submit).setOnClickListener {
            val desc = requireView().findViewById<EditText>(R.id.edit_feedback_desc)!!.text.toString()
            val versionName = requireActivity().packageManager.getPackageInfo(requireActivity().packageName, 0).versionName
            val model = android.os.Build.MODEL
            val sdk = android.os.Build.VERSION.SDK_INT
            val systemVersion = android.os.Build.VERSION.RELEASE
            // Device and app details are appended to the typed text, so one string carries both,
            // e.g. "反馈信息: slow; 手机型号: Pixel 6; SDK 版本: 33; ...".
            val info = "反馈信息: $desc; 手机型号: $model; SDK 版本: $sdk; 系统版本: $systemVersion; 应用版本: $versionName"
            // Only the typed text is checked, so text made only of spaces is still sent.
            if (desc.isEmpty()) {
                Toast.makeText(requireContext(), "说点什么吧~", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // Not cancelable, so the user stays blocked until the callback dismisses the dialog.
            val dialog = MaterialDialog.Builder(requireContext())
                .title("请稍候")
                .content("正在上传")
                .progress(true, 0)
                .cancelable(false)
                .show()
            // Null when nothing was picked; the API then gets only the info string.
            val body = mFilePath?.let {
                FileRequestBody(File(it))
            }
            val enqueue = mChannelAPI.createChannelItem(info, body)
            // The callback can arrive after the fragment is detached, where requireContext and
            // requireActivity would throw, hence the isAdded check.
            enqueue.enqueueWithBlock { t, response ->
                if (!isAdded) {
                    return@enqueueWithBlock
                }
                // Success needs no error and a non-null body; only then is the success toast
                // shown and the activity finished. Otherwise the dialog goes and the failure shows.
                if (t != null || response?.body() == null) {
                    dialog.dismiss()
                    Toast.makeText(requireContext(), "提交失败", Toast.LENGTH_SHORT).show()
                    return@enqueueWithBlock
                }
                Toast.makeText(requireContext(), "提交成功", Toast.LENGTH_SHORT).show()
                dialog.dismiss()
                requireActivity().finish()
            }
        }
    }


    /**
     * Only the image-pick request is handled. With no intent nothing changes; with no result list,
     * mFilePath becomes null and the old preview stays on screen.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            ImagePickUtil.REQUEST_PICK_IMAGE -> {
                data ?: return
                val images = data.getStringArrayListExtra("select_result")
                this.mFilePath = images?.get(0)
                mFilePath ?: return
                val feedbackImg = requireView().findViewById<SimpleDraweeView>(R.id.feedback_img)
                feedbackImg.loadLocalImage(mFilePath!!)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bindEvent runs here because requireView only returns a view once onCreateView has
        // produced it.
        bindEvent()
    }

}
