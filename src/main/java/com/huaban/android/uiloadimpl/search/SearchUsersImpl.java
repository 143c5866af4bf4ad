/*
 * Fetches user search results for one query, a page at a time. getCurrent loads page 1 and
 * replaces mUsers, and getOlder requests the page after mCurrentPage and appends it, creating the
 * list if needed. The cache hooks return null or do nothing and getNewer returns null, so only
 * these two methods produce data.
 */
package com.huaban.android.uiloadimpl.search;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.User;

import java.util.ArrayList;

public class SearchUsersImpl extends IUILoader {
	private static final String TAG = "SearchUsersImpl";
	private static final long serialVersionUID = 1L;
	/**
	 * Per-page value, passed to the API as a string with every request.
	 */
	private static final String Default_Perpage ="20";
    private ArrayList<User> mUsers;
    private String mStrSearch;
    /**
     * Last page loaded; getCurrent sets it back to 1 so getOlder continues from page 2.
     */
    private int mCurrentPage = 1;
    
  
    
  
    public SearchUsersImpl( String strSearch) {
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
        ArrayList<User> users = actx.getHBAPIHelper().getAPI().getSearchAPI().searchUser(mStrSearch, Default_Perpage, "1");
        // A null response leaves the previous list and page number as they were, and that list is
        // returned.
        if (users != null) {
            mUsers = users;
            mCurrentPage = 1;
        }
        return mUsers;
    }
    
    @Override
    public Object getNewer(AppContext actx) throws APIException {
        return null;
    }
    
    @Override
    public Object getOlder(AppContext actx) throws APIException {
    	// The page advances once the request returns, so the first call asks for page 2; mUsers is
    	// created here if getCurrent left it unset.
         ArrayList<User> users = actx.getHBAPIHelper().getAPI().getSearchAPI().searchUser(mStrSearch, Default_Perpage, String.valueOf(mCurrentPage + 1));
    	mCurrentPage++;
        if (users != null) {
            if (mUsers == null) {
                mUsers = new ArrayList<User>();
            }
            mUsers.addAll(users);
        }
        return mUsers;
    }
    
    @Override
    public String getFileName() {
        // The name includes the query, e.g. query tom gives SearchUsersImpltom.
        return "SearchUsersImpl" + mStrSearch;
    }
    

}
