/*
 * Fetches board search results for one query, a page at a time. getCurrent loads page 1 and
 * replaces the held list, while getOlder requests the page after mCurrentPage and appends it, so
 * repeated calls grow one list. The cache hooks return null or do nothing and getNewer returns
 * null, so only these two methods produce data.
 */
package com.huaban.android.uiloadimpl.search;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

import java.util.ArrayList;

public class SearchBoardsImpl extends IUILoader {
	private static final String TAG = "SearchBoardsImpl";
	private static final long serialVersionUID = 1L;
	/**
	 * Per-page value, passed to the API as a string with every request.
	 */
	private static final String Default_Perpage ="20";
    private ArrayList<Board> mBoards;
    private String mStrSearch;
    /**
     * Last page loaded; getCurrent sets it back to 1 so the next getOlder resumes from page 2.
     */
    private int mCurrentPage = 1;
    
  
    
  
    public SearchBoardsImpl( String strSearch) {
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
        ArrayList<Board> boards = actx.getHBAPIHelper().getAPI().getSearchAPI().searchBoards(mStrSearch, Default_Perpage, "1");
        // A null response leaves the previous list and page number in place, and that old list is
        // returned.
        if (boards != null) {
            mBoards = boards;
            mCurrentPage = 1;
        }
        return mBoards;
    }
    
    @Override
    public Object getNewer(AppContext actx) throws APIException {
        return null;
    }
    
    @Override
    public Object getOlder(AppContext actx) throws APIException {
    	// The page advances once the request returns, so the first call asks for page 2; mBoards is
    	// created here if getCurrent left it unset.
         ArrayList<Board> boards = actx.getHBAPIHelper().getAPI().getSearchAPI().searchBoards(mStrSearch, Default_Perpage, String.valueOf(mCurrentPage + 1));
    	mCurrentPage++;
        if (boards != null) {
            if (mBoards == null) {
                mBoards = new ArrayList<Board>();
            }
            mBoards.addAll(boards);
        }
        return mBoards;
    }
    
    @Override
    public String getFileName() {
        // The name includes the query, e.g. query cat gives SearchBoardsImplcat.
        return "SearchBoardsImpl" + mStrSearch;
    }
    

}
