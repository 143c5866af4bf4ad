package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;

/**
 * Loads one subcategory's data with no caching and no paging, so every load is a network call
 * through getCurrent.
 */
public class SubCategorysImpl extends IUILoader {

	private static final long serialVersionUID = 1L;
	private static final String TAG = "SubCategorysImpl";
	private String mSubCategory;

	public SubCategorysImpl(String cat) {
		this.mSubCategory = cat;
	}

	/**
	 * The cache savers do nothing and both cache getters return null, which leaves getCurrent as
	 * the only source.
	 */
	@Override
	public void saveDiskCache(AppContext actx, Object object, int len) {

	}

	@Override
	public void saveMemoryCache(AppContext actx, Object object, int len) {

	}

	@Override
	public Object getObjectFromFile(AppContext actx) {
		return null;
	}

	@Override
	public Object getObjectFromMemory(AppContext actx) {
		return null;
	}

	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		return actx.getHBAPIHelper().getAPI().getCategoryAPI()
				.getSubCategorys(mSubCategory);
	}

	/**
	 * No paging for this list. Newer and older loads always return null.
	 */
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
		return TAG + mSubCategory;
	}

}
