package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.base.BaseSplashADDelegate;
import com.qq.e.o.ads.v2.pi.ISplashAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

import java.util.Locale;

/**
 * Fetches a GDT splash ad into its own frame, adds a custom skip button, and reports a dismissal
 * as either a skip or a time-over. The 0/3 pair is reused for every report call.
 */
public class GDTSplashADDelegate extends BaseSplashADDelegate implements
		SplashADListener, ISplashAD {

	private TextView skipButton;
	private FrameLayout adContainerLayout;
	private int remainingSeconds;
	private String orderId;

	public GDTSplashADDelegate(AdInfo adinfo, int adfmt,
			String orderId, Activity activity, ViewGroup adContainer,
			com.qq.e.o.ads.v2.ads.splash.SplashADListener listener) {
		super(adinfo, activity, adContainer, listener);
		// Must run before handleAdInfo, because it creates adContainerLayout, which loadSplashAD
		// passes to fetchAndShowIn.
		addSkipButton(activity);
		handleAdInfo(adinfo, adfmt, orderId);
	}

	private void handleAdInfo(AdInfo adinfo, int adfmt, String orderId) {
		int sdt = adinfo.getSdt();
		if (sdt != 0) {
			handleAdReqError();
			return;
		}

		ILog.i("handleAdInfo GDT splash AdInfo : " + adinfo.toString());

		// 加载广告
		loadSplashAD(adinfo, adfmt, orderId);
	}

	private void loadSplashAD(AdInfo adinfo, int adfmt, String orderId) {
		// Only format 3 is accepted.
		if (adfmt != 3) {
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

		adReq(mActivity.getApplicationContext(), 0, 3, this.orderId);

		// 拉取并展示开屏广告，拉取超时时长 5000ms
		new SplashAD(mActivity, null, appid, posid,
				this, 5000).fetchAndShowIn(adContainerLayout);

	}

	@Override
	public void destroy() {
		if (mAdContainer != null) {
			// Makes the container visible again and empties it, removing the frame and the skip
			// views.
			mAdContainer.setVisibility(View.VISIBLE);
			mAdContainer.removeAllViews();
		}
	}

	/**
	 * 广告点击回调
	 */
	@Override
	public void onADClicked() {
		if (mADListener != null) {
			mADListener.onADClicked();
		}
		adClick(mActivity.getApplicationContext(), 0, 3, orderId);

	}

	/**
	 * 广告关闭回调：剩余时间大于 0 视为跳过，否则视为倒计时结束
	 */
	@Override
	public void onADDismissed() {
		if (mADListener != null) {
			// The count comes from the last onADTick. If no tick arrived, it is still 0 and the
			// dismissal counts as time over.
			if (remainingSeconds > 0) {
				mADListener.onADSkip();
			} else {
				mADListener.onADTimeOver();
			}
		}

	}

	/**
	 * 广告曝光回调
	 */
	@Override
	public void onADPresent() {
		if (mADListener != null) {
			mADListener.onADPresent();
		}
		adShow(mActivity.getApplicationContext(), 0, 3, orderId);

	}

	@Override
	public void onADExposure() {

	}

	/**
	 * 广告加载成功的回调
	 */
	@Override
	public void onADLoaded(long expireTimestamp) {

	}

	/**
	 * 倒计时回调，返回广告还将被展示的剩余时间。
	 * 
	 * @param millisUntilFinished
	 *            剩余的时间，单位ms
	 */
	@Override
	public void onADTick(long millisUntilFinished) {
		// Rounded to whole seconds: 2600 ms gives 3, 1499 ms gives 1 and 400 ms gives 0, so a
		// dismissal with under 500 ms left counts as time over.
		remainingSeconds = Math.round(millisUntilFinished / 1000f);
		skipButton
				.setText(String.format(Locale.getDefault(), "点击跳过 %d",
						remainingSeconds));
	}

	@Override
	public void onNoAD(AdError error) {

		adError(mActivity.getApplicationContext(), 0, 3, orderId,
				error.getErrorCode() + "");

		// adError is sent first, then the listener is told. The error is rewrapped with the same
		// code and message.
		if (mADListener != null) {
			mADListener
					.onNoAD(new com.qq.e.o.ads.v2.error.AdError(error
							.getErrorCode(), error.getErrorMsg()));
		}
	}

	private void addSkipButton(Activity activity) {
		TextView skipContainer = new TextView(activity);
		GradientDrawable mGridientdraw = new GradientDrawable();
		mGridientdraw.setColor(Color.parseColor("#00000000"));
		mGridientdraw.setShape(GradientDrawable.RECTANGLE);
		skipContainer.setBackground(mGridientdraw);
		RelativeLayout finalSkipContainer = new RelativeLayout(activity);
		finalSkipContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));

		skipButton = new TextView(activity);
		skipButton.setText("点击跳过");
		skipButton.setTextColor(Color.parseColor("#ffffffff"));
		skipButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		skipButton.setGravity(Gravity.CENTER);

		GradientDrawable mGridientdraw1 = new GradientDrawable();
		mGridientdraw1.setColor(Color.parseColor("#80000000"));
		mGridientdraw1.setShape(GradientDrawable.RECTANGLE);
		skipButton.setBackground(mGridientdraw1);

		// The button is 96dp wide with 16dp margins at the top-right; at density 3.0 that is 288px
		// wide with 48px margins.
		float dWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				96, activity.getResources().getDisplayMetrics());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				(int) dWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		int margin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, activity.getResources()
						.getDisplayMetrics());
		layoutParams.setMargins(margin, margin, margin, margin);
		skipButton.setOnClickListener(skipClickListener);
		finalSkipContainer.addView(skipButton, layoutParams);

		adContainerLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The order of the addView calls sets the stacking: the ad frame is at the bottom and the
		// skip containers are above it. Without a container nothing is attached, and
		// fetchAndShowIn receives a frame that is not in any layout.
		if (mAdContainer != null) {
			mAdContainer.removeAllViews();
			mAdContainer.addView(adContainerLayout, flp);
			mAdContainer.addView(skipContainer, layoutParams);
			mAdContainer.addView(finalSkipContainer);
		}
		skipButton.setVisibility(View.GONE);
		finalSkipContainer.setOnClickListener(skipClickListener);
	}

	private View.OnClickListener skipClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Only notifies the listener; it does not dismiss the ad or clear the container.
			if (mADListener != null) {
				mADListener.onADSkip();
			}
		}
	};

}
