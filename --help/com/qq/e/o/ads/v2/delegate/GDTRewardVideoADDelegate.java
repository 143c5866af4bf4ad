package com.qq.e.o.ads.v2.delegate;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.qq.e.o.ads.v2.base.BaseRewardVideoADDelegate;
import com.qq.e.o.ads.v2.pi.IRewardVideoAD;
import com.qq.e.o.data.model.AdInfo;
import com.qq.e.o.utils.ILog;

/**
 * Wraps one GDT reward video. The 0/5 pair is reused for every report call.
 */
public class GDTRewardVideoADDelegate extends
		BaseRewardVideoADDelegate implements RewardVideoADListener,
		IRewardVideoAD {

	private RewardVideoAD rewardVideoAD;

	public GDTRewardVideoADDelegate(AdInfo adinfo, int adfmt,
			int hb, String orderId, Activity activity,
			com.qq.e.o.ads.v2.ads.video.RewardVideoADListener listener) {
		super(activity, adinfo, hb, orderId, listener);
		handleAdInfo(adinfo, adfmt);
	}

	private void handleAdInfo(AdInfo adinfo, int adfmt) {
		int sdt = adinfo.getSdt();
		if (sdt != 0) {
			handleAdReqError();
			return;
		}

		ILog.i("handleAdInfo GDT reward video AdInfo : " + adinfo.toString());

		// 加载广告
		loadRewardVideoAD(adinfo, adfmt);
	}

	private void loadRewardVideoAD(AdInfo adinfo, int adfmt) {
		// Only format 5 is accepted.
		if (adfmt != 5) {
			handleAdReqError();
			return;
		}

		String appid = adinfo.getAi();
		String posid = adinfo.getAdpi();
		if (TextUtils.isEmpty(appid) || TextUtils.isEmpty(posid)) {
			handleAdReqError();
			return;
		}

		adReq(mActivity.getApplicationContext(), 0, 5, mOrderId);

		rewardVideoAD = new RewardVideoAD(mActivity, appid, posid,
				this);
		rewardVideoAD.loadAD();
	}

	@Override
	public void destroy() {
		// Only drops the reference; nothing is released on the GDT object.
		if (rewardVideoAD != null) {
			rewardVideoAD = null;
		}
	}

	@Override
	public void loadAD() {

	}


	@Override
	public void preloadAD() {

	}

	@Override
	public void onADClick() {
		if (mADListener != null) {
			mADListener.onADClick();
		}
		adClick(mActivity.getApplicationContext(), 0, 5, mOrderId);

	}

	@Override
	public void onADClose() {
		if (mADListener != null) {
			mADListener.onADClose();
		}

	}

	/**
	 * 广告曝光时的回调
	 */
	@Override
	public void onADExpose() {
		if (mADListener != null) {
			mADListener.onADExpose();
		}

	}

	@Override
	public void onADLoad() {
		// onSuccess is sent before onADLoad, so listeners get the index first.
		if (mADListener != null) {
			mADListener.onSuccess(mAdIndex);
			mADListener.onADLoad();
		}
	}

	@Override
	public void onADShow() {
		if (mADListener != null) {
			mADListener.onADShow();
		}
		// The show report is tied to onADShow; onADExpose only forwards to the listener.
		adShow(mActivity.getApplicationContext(), 0, 5, mOrderId);

	}

	@Override
	public void onError(AdError error) {

		adError(mActivity.getApplicationContext(), 0, 5, mOrderId,
				error.getErrorCode() + "");

		if (mADListener != null) {
			mADListener.onFailed(mAdIndex,
					new com.qq.e.o.ads.v2.error.AdError(error.getErrorCode(),
							error.getErrorMsg()));
		}
	}

	@Override
	public void onReward() {
		if (mADListener != null) {
			mADListener.onReward();
		}
	}

	@Override
	public void onVideoCached() {
		if (mADListener != null) {
			mADListener.onVideoCached();
		}
	}

	@Override
	public void onVideoComplete() {
		if (mADListener != null) {
			mADListener.onVideoComplete();
		}
	}

	@Override
	public void showAD() {
		if (rewardVideoAD != null) {
			// Shows only an ad that was loaded, has not been shown yet, and is at least 1000 ms
			// from expiry on the elapsedRealtime clock.
			if (false == rewardVideoAD.hasShown()) {
				long delta = 1000;
				// With an expire timestamp of 60000, showing works while elapsedRealtime is below
				// 59000; from then on the toast appears instead.
				if (SystemClock.elapsedRealtime() < (rewardVideoAD
						.getExpireTimestamp() - delta)) {
					rewardVideoAD.showAD();
				} else {
					Toast.makeText(mActivity, "激励视频广告已过期，请再次请求广告后进行广告展示！",
							Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(mActivity,
						"此条广告已经展示过，请再次请求广告后进行广告展示！",
						Toast.LENGTH_LONG).show();
			}
		} else {
			Toast.makeText(mActivity,
					"成功加载广告后再进行广告展示！", Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	public void hasShown() {
		
	}

	@Override
	public int getExpireTimestamp() {
		return 0;
	}

}
