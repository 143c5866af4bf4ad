/*
 * Loads the detail of the weekly whose release number the constructor receives. Only getCurrent
 * fetches; getNewer and getOlder return null, and only finished issues reach the disk cache, named
 * per release number.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.HBLog;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.WeeklyDetail;

public class WeeklyDetailImpl extends IUILoader {

	private static final String TAG = "WeeklyDtailImpl";
	private WeeklyDetail WeeklyDetail;
	private String mStrReleaseNo;

	public WeeklyDetailImpl(String releaseno) {
		mStrReleaseNo = releaseno;
	}

	@Override
	public void saveDiskCache(AppContext actx, Object object, int len) {
		WeeklyDetail wdetail = (WeeklyDetail) object;
		// Saves only when mIsFinal is "1"; comparing from the literal copes with a null mIsFinal,
		// and a null object skips the save.
		if (wdetail != null && "1".equals(wdetail.mIsFinal)) {
			HBLog.i("savecache is final 1");
			super.saveDiskCache(actx, object, len);
		}
	}

	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		WeeklyDetail = actx.getHBAPIHelper().getAPI().getWeeklyAPI()
				.getWeeklyDetail(mStrReleaseNo);
		return WeeklyDetail;
	}

	@Override
	public Object getNewer(AppContext actx) throws APIException {
		return null;
	}

	@Override
	public Object getOlder(AppContext actx) throws APIException {
		return null;
	}

	@Override
	public String getFileName() {
		return TAG + this.mStrReleaseNo;
	}
}
