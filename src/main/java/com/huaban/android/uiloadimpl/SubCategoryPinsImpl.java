/*
 * Loads a subcategory's favorite pins by page number, 20 per page, rather than by pin cursors.
 * getCurrent resets mCurrentPage to 1 and replaces mPins with page one. getOlder requests the next
 * page and appends it to the existing list. getNewer fetches nothing and returns the current list,
 * and memory caching is disabled.
 */
package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

public class SubCategoryPinsImpl extends IUILoader {

    private static final String TAG = "SubCategoryPins";
    private static final long serialVersionUID = 1L;
    private String mCategory;
    private String mSubCategory;
    private ArrayList<Pin> mPins;
    private int mCurrentPage = 1;
    /**
     * Kept as a string because the API call takes the page size and page number as strings.
     */
    private static final String Default_Perpage = "20";

    public SubCategoryPinsImpl(String category, String subcategory) {
        mCategory = category;
        mSubCategory = subcategory;
    }

    @Override
    public void saveMemoryCache(AppContext actx, Object o, int mode) {
    }

    @Override
    public Object getObjectFromMemory(AppContext actx) {
        return null;
    }

    public Object getObjectFromFile(AppContext actx) {
        // A restored list is kept, so older pages are appended to it.
        ArrayList<Pin> pins = (ArrayList<Pin>) super.getObjectFromFile(actx);
        if (pins != null) {
            mPins = pins;
        }
        return pins;
    }

    @Override
	public Object getCurrent(AppContext actx) throws APIException {
        mCurrentPage = 1;
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().
                getFavoriteSubCategoryPins(mCategory, mSubCategory, Default_Perpage, "1");
        if (pins != null) {
            mPins = pins;
        }
        return mPins;
    }

    @Override
	public Object getNewer(AppContext actx) throws APIException {
        return mPins;
    }

    @Override
	public Object getOlder(AppContext actx) throws APIException {
        // The counter advances once the request returns, so the first getOlder after a refresh
        // fetches page 2.
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getCategoryAPI().
                getFavoriteSubCategoryPins(mCategory, mSubCategory, Default_Perpage, String.valueOf(mCurrentPage + 1));
        // The counter advances even when the call returns null or no list is loaded. A throwing
        // call leaves it unchanged.
        mCurrentPage++;
        // With no list loaded, the fetched page is dropped and null is returned.
        if (pins != null && mPins != null) {
            mPins.addAll(pins);
        }
        return mPins;
    }

	@Override
	public String getFileName() {
		// Category and subcategory are joined without a separator to name the file, for example
		// "SubCategoryPinsab" for "a" and "b".
		return TAG + mCategory + mSubCategory;
	}

}
