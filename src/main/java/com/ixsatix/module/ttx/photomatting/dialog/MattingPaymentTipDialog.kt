/*
 * Shows a bottom sheet telling the user their matting allowance has run short, with a pay button
 * and a close icon. onCreate lays the window out full width at the bottom, picks image and texts
 * by MattingConfig.isOrganize(), fetches a server tip in the non-organize case and records an
 * exposure. Both buttons report to the DialogClickListener set through setOnDialogClickListener
 * and then dismiss; with no listener set they only dismiss.
 */
package com.ixsatix.module.ttx.photomatting.dialog

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams
import android.view.WindowManager
import callback.ApiCallback
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.framework.http.ApiException
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttx.photomatting.R
import com.ixsatix.module.ttx.photomatting.databinding.DialogMattingPaymentTipBinding
import com.ixsatix.module.ttx.photomatting.http.MattingApiDataSource
import com.ixsatix.module.ttx.photomatting.model.MattingPayTipsModel
import matting.MattingConfig
import analytics.AnalyticsReporter
import matting.MattingPayTipTracker as PainterInfoExportListener

class MattingPaymentTipDialog(activity: Activity) : Dialog(activity, R.style.CustomDialogStyle) {

    /*
     * 仅保留 banner 图片的原比例，不挤压文档图片的原比例
     */
    private val aspectRatio = 3.0737705f

    /**
     * Inflated on first use in onCreate; the click handlers and the network callback all write
     * into this same binding.
     */
    private val contentView by lazy { DialogMattingPaymentTipBinding.inflate(layoutInflater) }

    private var listener: DialogClickListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(contentView.root)
        // The back key closes the dialog but taps outside don't; neither path calls the listener,
        // since only the close icon reports onCancelClick.
        setCancelable(true)
        setCanceledOnTouchOutside(false)
        val window = window

        /*
         * 调整位置
         */
        val layoutParams: WindowManager.LayoutParams? = window?.attributes
        layoutParams?.gravity = Gravity.BOTTOM



        /*
         * 设置宽度充满屏幕
         */
        layoutParams?.width = LayoutParams.MATCH_PARENT
        layoutParams?.height = LayoutParams.WRAP_CONTENT
        // The attributes are written back so the gravity and size changes reach the window.
        window?.attributes = layoutParams

        // loadPayTips only starts a request; if its answer arrives after updateTipContent has set
        // the default text, the server text replaces it.
        loadPayTips()
        updateTipContent()
        bindClickListeners()
        trackExposure()
    }

    private fun updateTipContent() {
        /*
         * 点图尺寸自适应
         */
        val width = DensityUtil.getScreenWidth(IxsatixApplication.getContext())
        // Banner height follows screen width: a 1080 px wide screen gives 1080 / 3.0737705 ≈
        // 351.4, cut to 351 px by toInt.
        val bannerHeight = width / aspectRatio
        contentView.ivTip.layoutParams.height = bannerHeight.toInt()
        // Organize mode asks the user to buy times; otherwise the VIP image and texts show, and
        // loadPayTips may later swap the content text.
        if (MattingConfig.isOrganize()) {
            contentView.ivTip.setImageResource(R.drawable.matting_pay_dialog_tip_ic)
            contentView.tvConfirm.setText(R.string.editor_matting_business_pay_times)
            contentView.tvContent.setText(R.string.editor_matting_business_times_not_enough)
        } else {
            contentView.ivTip.setImageResource(R.drawable.matting_pay_dialog_vip_tip_ic)
            contentView.tvConfirm.setText(R.string.editor_matting_business_pay_vip)
            contentView.tvContent.setText(R.string.editor_matting_business_times_less_default)
        }
    }

    private fun bindClickListeners() {
        contentView.tvConfirm.setOnClickListener {
            // The tracked value is the button's visible label, so it differs between the organize
            // and VIP texts chosen in updateTipContent.
            val paySource = contentView.tvConfirm.text.toString()
            PainterInfoExportListener.trackClick(paySource, AnalyticsReporter.getInstance().getTrackSource())
            // Page, popup, feature and module names go on the shared reporter before
            // onConfirmClick runs, so the listener's follow-up finds them set; trackClick above is
            // sent before they change.
            val analyticsReporter = AnalyticsReporter.getInstance()
            analyticsReporter.setPageName("编辑器内")
            analyticsReporter.setPopupName("豆不足提示弹窗")
            analyticsReporter.setFeatureName("抠图")
            analyticsReporter.setModuleName("AI图像编辑")
            listener?.onConfirmClick()
            dismiss()
        }

        contentView.ivClose.setOnClickListener {
            listener?.onCancelClick()
            dismiss()
        }
    }

    private fun trackExposure() {
        PainterInfoExportListener.trackExposure(AnalyticsReporter.getInstance().getTrackSource())
    }

    private fun loadPayTips() {
        // Organize mode keeps its fixed text and makes no request.
        if (MattingConfig.isOrganize()) {
            return
        }
        MattingApiDataSource.getPayTips().subscribe(object : ApiCallback<MattingPayTipsModel?>() {
            override fun onSuccess(data: MattingPayTipsModel?) {
                // Only a non-empty gaodou text is used, appended to the fixed prefix string;
                // otherwise the default text stays.
                if (data?.gaodou != null && !data.gaodou.text.isNullOrEmpty()) {
                    var content = IxsatixApplication.getContext().getString(R.string.editor_matting_business_times_less)
                    content += data.gaodou.text
                    contentView.tvContent.text = content;
                }
            }

            override fun onFailure(e: ApiException?) {

            }
        })
    }

    override fun onStart() {
        super.onStart()
        val windows = window
        /*
         * 设置窗体背景遮罩
         */
        val params = windows?.attributes
        params?.dimAmount = 0.6f
    }

    fun setOnDialogClickListener(onDialogClickListener: DialogClickListener) : MattingPaymentTipDialog {
        listener = onDialogClickListener
        return this
    }
    interface DialogClickListener {
        fun onCancelClick()

        fun onConfirmClick()
    }
}
