/*
 * Loads the list of weeklies and keeps the latest one in mWeeklies, which getOlder uses as its
 * paging cursor. getCurrent and getNewer make the same request and replace the list, as do the
 * memory and file reads when they return something; getOlder fetches the page after the last
 * weekly held and appends it.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Weekly;

import java.util.ArrayList;

public class WeekliesImpl extends IUILoader {

	private static final String TAG = "WEEKLIES_IMPL";
	/**
	 * Stays null until a load returns a non-null list.
	 */
	ArrayList<Weekly> mWeeklies;

	@Override
	public void saveDiskCache(AppContext actx, Object object, int len) {
		super.saveDiskCache(actx, object, len);
	}

	@Override
	public void saveMemoryCache(AppContext actx, Object object, int len) {
		super.saveMemoryCache(actx, object, len);
	}

	@Override
	public Object getObjectFromMemory(AppContext actx) {
		ArrayList<Weekly> ow = (ArrayList<Weekly>) super
				.getObjectFromMemory(actx);
		if (ow != null) {
			mWeeklies = ow;
		}
		return ow;
	}

	@Override
	public Object getObjectFromFile(AppContext actx) {
		ArrayList<Weekly> ow = (ArrayList<Weekly>) super
				.getObjectFromFile(actx);
		if (ow != null) {
			mWeeklies = ow;
		}
		return ow;
	}

	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		ArrayList<Weekly> ow = actx.getHBAPIHelper().getAPI().getWeeklyAPI()
				.getWeeklies("");
		if (ow != null) {
			mWeeklies = ow;
		}
		return ow;
	}

	@Override
	public Object getNewer(AppContext actx) throws APIException {
		ArrayList<Weekly> ow = actx.getHBAPIHelper().getAPI().getWeeklyAPI()
				.getWeeklies("");
		if (ow != null) {
			mWeeklies = ow;
		}
		return ow;
	}

	@Override
	public Object getOlder(AppContext actx) throws APIException {
		// Needs mWeeklies filled by an earlier load: null throws NullPointerException, and an
		// empty list makes the index -1.
		String max = mWeeklies.get(mWeeklies.size() - 1).mReleaseNo;
		ArrayList<Weekly> ow = actx.getHBAPIHelper().getAPI().getWeeklyAPI()
				.getWeeklies(max);
		if (ow != null) {
			mWeeklies.addAll(ow);
		}
		// Returns the whole list, not just the new page, e.g. 3 held plus 2 fetched gives 5.
		return mWeeklies;
	}

	@Override
	public String getFileName() {
		return TAG;
	}
}
