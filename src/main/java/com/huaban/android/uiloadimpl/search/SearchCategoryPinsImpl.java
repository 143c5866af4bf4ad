/*
 * Fetches pins from a category search for one category and query pair, page by page. getCurrent
 * loads page 1 and replaces mPins, and getOlder requests page mCurrentPage + 1 and appends it, so
 * getCurrent followed by two getOlder calls leaves pages 1 to 3 in one list. The cache hooks
 * supply nothing and getNewer returns null.
 */
package com.huaban.android.uiloadimpl.search;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

public class SearchCategoryPinsImpl extends IUILoader {
	private static final String TAG = "SearchCategoryPinsImpl";
	private static final long serialVersionUID = 1L;
	/**
	 * Per-page value sent as a string with each request.
	 */
	private static final String Default_Perpage ="20";
    private ArrayList<Pin> mPins;
    private String mCategory;
    private String mQurey;
    /**
     * Page counter that getOlder advances and getCurrent resets to 1.
     */
    private int mCurrentPage = 1;
    
  
    
  
    public SearchCategoryPinsImpl( String category, String qurey) {
    	mCategory = category;
    	mQurey = qurey;
    }
    
    @Override
    public Object getObjectFromMemory(AppContext actx) {
        return null;
    }
    
	 @Override
	 public void saveMemoryCache(AppContext actx, Object obj, int type) {
		 
	 }
    
	 @Override
	 public Object getObjectFromFile(AppContext actx) {
		 return null;
	 }
	 
	 @Override
	 public void saveDiskCache(AppContext actx, Object obj, int type) {
		
	 }	 
  
	@Override
    public Object getCurrent(AppContext actx) throws APIException {
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getSearchAPI().searchFavoriteCategoryPins(mCategory, mQurey, Default_Perpage,  "1");
        // On a null response the old list and page number stay, so earlier results are returned.
        if (pins != null) {
            mPins = pins;
            mCurrentPage = 1;
        }
        return mPins;
    }
    
    @Override
    public Object getNewer(AppContext actx) throws APIException {
        return null;
    }
    
    @Override
    public Object getOlder(AppContext actx) throws APIException {
    	// The page advances once the request returns, so the first call asks for page 2; mPins is
    	// created here if getCurrent left it unset.
         ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getSearchAPI().searchFavoriteCategoryPins(mCategory, mQurey, Default_Perpage, String.valueOf(mCurrentPage + 1));
    	mCurrentPage++;
        if (pins != null) {
            if (mPins == null) {
                mPins = new ArrayList<Pin>();
            }
            mPins.addAll(pins);
        }
        return mPins;
    }
    
    @Override
    public String getFileName() {
        // Joins the class name, category and query, e.g. art and dog give
        // SearchCategoryPinsImplartdog.
        return "SearchCategoryPinsImpl" + mCategory + mQurey;
    }
    

}
