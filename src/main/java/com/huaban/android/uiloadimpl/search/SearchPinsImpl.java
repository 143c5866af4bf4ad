/*
 * Fetches pin search results for one query, a page at a time: getCurrent loads page 1 into mPins
 * and getOlder appends the next page to it. Unlike the board and user searches here, getOlder
 * keeps results only when getCurrent has already produced a list. The cache hooks supply nothing
 * and getNewer returns null.
 */
package com.huaban.android.uiloadimpl.search;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

import java.util.ArrayList;

public class SearchPinsImpl extends IUILoader {
	private static final String TAG = "SearchPinsImpl";
	private static final long serialVersionUID = 1L;
	/**
	 * Per-page value sent as a string with each request.
	 */
	private static final String Default_Perpage ="20";
    private ArrayList<Pin> mPins;
    private String mStrSearch;
    /**
     * Last page loaded; getCurrent resets it to 1.
     */
    private int mCurrentPage = 1;
    
  
    
  
    public SearchPinsImpl( String strSearch) {
    	mStrSearch = strSearch;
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
        ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getSearchAPI().searchPins(mStrSearch, Default_Perpage,  "1");
        // A null response keeps the previous list and page number, and that list is returned.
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
    	// The page advances once the request returns, so the first call asks for page 2.
         ArrayList<Pin> pins = actx.getHBAPIHelper().getAPI().getSearchAPI().searchPins(mStrSearch, Default_Perpage, String.valueOf(mCurrentPage + 1));
    	mCurrentPage++;
        // If mPins is still null the fetched page is not kept, and null is returned.
        if (pins != null && mPins != null) {
            mPins.addAll(pins);
        }
        return mPins;
    }
    
    @Override
    public String getFileName() {
        // The name is the class name followed by the query.
        return "SearchPinsImpl" + mStrSearch;
    }
    

}
