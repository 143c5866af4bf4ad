/*
 * Loads one native express ad for format code 4 and places it in a host container. The constructor
 * checks the AdInfo (sdt must be 0, the format must be 4, and app and position ids must be
 * non-empty), reports the request through adReq, then asks NativeExpressAD for one ad; any failed
 * check goes to handleAdReqError instead. The SDK calls back into this object: onADLoaded keeps
 * and renders the first view, onRenderSuccess tells the NativeADListener, and the click, exposure
 * and error callbacks go to the listener and are reported with the stored orderId. showAD adds
 * expressADView and a close overlay to mAdContainer.
 */
package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.ads.nativ.NativeADListener;
import com.qq.e.o.ads.v2.base.BaseNativeADDelegate;
import com.qq.e.o.ads.v2.pi.INativeAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

import java.util.List;

/**
 * Serves both as the SDK listener handed to NativeExpressAD and as the INativeAD the caller
 * drives; loadAD and preloadAD do nothing because loading starts in the constructor.
 */
public class GDTNativeADDelegate extends BaseNativeADDelegate implements
		NativeExpressAD.NativeExpressADListener, INativeAD {

	/**
	 * Requested ad size; a height of 0 or less makes createADSize use full width and auto height
	 * instead.
	 */
	private int adWidth;
	private int adHeight;
	/**
	 * Set only once the format check passes, so later report calls carry the same order id; it
	 * stays null when sdt or adfmt fails first.
	 */
	private String orderId;
	private NativeExpressAD nativeExpressAD;
	/**
	 * The single ad view kept; it is replaced in onADLoaded and cleared in destroy.
	 */
	private NativeExpressADView expressADView;
	/**
	 * Overlay holding the close button, rebuilt by each showAD call.
	 */
	private RelativeLayout closeContainer;

	public GDTNativeADDelegate(AdInfo adinfo, int adfmt, int adIndex,
			int adWidth, int adHeight, String orderId, Activity activity,
			ViewGroup adContainer, NativeADListener listener) {
		super(adinfo, adIndex, activity, adContainer, listener);
		mAdContainer = adContainer;
		mADListener = listener;
		this.adWidth = adWidth;
		// Width and height must be set before handleAdInfo, because the load starts inside the
		// constructor and createADSize reads them.
		this.adHeight = adHeight;
		handleAdInfo(adinfo, adfmt, orderId);
	}

	private void handleAdInfo(AdInfo adinfo, int adfmt, String orderId) {
		int sdt = adinfo.getSdt();
		// Any sdt other than 0 fails the request at once, without creating an SDK object.
		if (sdt != 0) {
			handleAdReqError();
			return;
		}

		ILog.i("handleAdInfo GDT native AdInfo : " + adinfo.toString());

		// 加载广告
		loadNativeAD(adinfo, adfmt, orderId);
	}

	private void loadNativeAD(AdInfo adinfo, int adfmt, String orderId) {
		// 4 is the only format accepted here, and the same code tags every report call below.
		if (adfmt != 4) {
			handleAdReqError();
			return;
		}

		this.orderId = orderId;

		String appid = adinfo.getAi();
		String posid = adinfo.getAdpi();
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(posid)) {
			handleAdReqError();
			return;
		}

		// The request is reported before the SDK object is built, so it is counted even if the
		// load ends in onNoAD.
		adReq(mActivity.getApplicationContext(), 0, 4, this.orderId);

		nativeExpressAD = new NativeExpressAD(mActivity,
				createADSize(adWidth, adHeight), appid, posid, this);
		// Asks for exactly one ad, which is why onADLoaded only reads the first list entry.
		nativeExpressAD.loadAD(1);
	}

	@Override
	public void destroy() {
		// Each step checks for null, so a repeated call only clears the container again.
		if (expressADView != null) {
			expressADView.destroy();
			expressADView = null;
		}
		if (nativeExpressAD != null) {
			nativeExpressAD = null;
		}
		if (mAdContainer != null) {
			mAdContainer.removeAllViews();
		}
	}

	@Override
	public void loadAD() {

	}

	@Override
	public void preloadAD() {

	}

	@Override
	public void onADClicked(NativeExpressADView view) {
		if (mADListener != null) {
			mADListener.onADClicked();
		}
		adClick(mActivity.getApplicationContext(), 0, 4, orderId);

	}

	@Override
	public void onADClosed(NativeExpressADView view) {
		if (mADListener != null) {
			mADListener.onADClose();
		}
	}

	@Override
	public void onADExposure(NativeExpressADView view) {
		if (mADListener != null) {
			mADListener.onADPresent();
		}

		adShow(mActivity.getApplicationContext(), 0, 4, orderId);

	}

	@Override
	public void onADLoaded(List<NativeExpressADView> list) {
		ILog.e("onADLoaded size=" + list.size());
		// A newer load result destroys the earlier view before replacing it, so only one view
		// stays alive.
		if (expressADView != null) {
			expressADView.destroy();
		}
		expressADView = list.get(0);
		// Success is not signalled here; render() ends in onRenderSuccess or onRenderFail, and
		// only the former calls onSuccess.
		expressADView.render();
	}

	@Override
	public void onNoAD(AdError error) {

		ILog.e("onNoAD code=" + error.getErrorCode() + " msg="
				+ error.getErrorMsg());

		// The numeric code is reported as a string, then code and message are wrapped in the
		// package's own AdError, with mAdIndex identifying the failed slot.
		adError(mActivity.getApplicationContext(), 0, 4, orderId,
				error.getErrorCode() + "");

		if (mADListener != null) {
			mADListener.onFailed(
					mAdIndex,
					new com.qq.e.o.ads.v2.error.AdError(error.getErrorCode(),
							error.getErrorMsg()));
		}
	}

	@Override
	public void onRenderFail(NativeExpressADView adView) {
		ILog.e("gdt native ad delegate onRenderFail");
		// A render failure is reported with fixed reason text instead of a code, then handled as a
		// request error.
		adError(mActivity.getApplicationContext(), 0, 4, orderId, "onRenderFail");
		handleAdReqError();
	}

	@Override
	public void onRenderSuccess(NativeExpressADView adView) {
		ILog.e("gdt native ad delegate onRenderSuccess");
		if (mADListener != null) {
			mADListener.onSuccess(mAdIndex);
		}
	}

	private ADSize createADSize(int width, int height) {
		ADSize size;
		// For example, 300 x 0 gives FULL_WIDTH x AUTO_HEIGHT and ignores the width, while 300 x
		// 250 is passed through unchanged.
		if (height <= 0) { // height <= 0 时，使用全宽、自适应高度
			size = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
		} else { // height > 0 时，使用指定的宽高
			size = new ADSize(width, height);
		}
		return size;
	}

	@Override
	public void showAD() {
		addCloseButton(mActivity);
		if (mAdContainer != null) {
			// Clears the container, then adds the ad at full size and the overlay after it, so the
			// overlay is drawn on top.
			mAdContainer.removeAllViews();
			mAdContainer.addView(expressADView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			mAdContainer.addView(closeContainer);
		}
	}

	private View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mADListener != null) {
				mADListener.onADClose();
			}
			// The close callback fires before destroy empties the container.
			destroy();
		}
	};

	@Override
	public void onADCloseOverlay(NativeExpressADView adView) {

	}

	@Override
	public void onADLeftApplication(NativeExpressADView adView) {

	}

	@Override
	public void onADOpenOverlay(NativeExpressADView adView) {

	}

	/**
	 * 添加关闭按钮
	 */
	private void addCloseButton(Activity activity) {
		TextView closeButton = new TextView(activity);
		closeButton.setText("关闭");
		closeButton.setTextColor(Color.parseColor("#ffffffff"));
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		closeButton.setGravity(Gravity.CENTER);

		GradientDrawable mGridientdraw = new GradientDrawable();
		mGridientdraw.setColor(Color.parseColor("#80000000"));
		mGridientdraw.setShape(GradientDrawable.RECTANGLE);
		closeButton.setBackground(mGridientdraw);

		// 45 dp converted to pixels with the activity's display metrics, e.g. 90 px at density 2.
		float dWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				45, activity.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) dWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Pins the button to the overlay's top-right corner, with 14 dp margins on every side.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 14, activity.getResources()
						.getDisplayMetrics());
		layoutParams.setMargins(margin, margin, margin, margin);
		closeButton.setOnClickListener(closeClickListener);
		closeContainer = new RelativeLayout(activity);
		closeContainer.addView(closeButton, layoutParams);
		closeButton.setVisibility(View.GONE);
	}

}
