/*
 * Fetches boards from a category search for one category and query pair, a page at a time.
 * getCurrent loads page 1 and replaces the held list, and getOlder requests the page after
 * mCurrentPage and appends it to that list. The cache hooks return null or do nothing and getNewer
 * returns null, so only these two methods fetch data.
 */
package com.huaban.android.uiloadimpl.search;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

import java.util.ArrayList;

public class SearchCategoryBoardsImpl extends IUILoader {
	private static final String TAG = "SearchCategoryBoardsImpl";
	private static final long serialVersionUID = 1L;
	/**
	 * Per-page value, passed to the API as a string with every request.
	 */
	private static final String Default_Perpage ="20";
    private ArrayList<Board> mBoards;
    private String mCategory;
    private String mQurey;
    /**
     * Last page loaded; reset to 1 by each getCurrent that gets a non-null list.
     */
    private int mCurrentPage = 1;
    
  
    
  
    public SearchCategoryBoardsImpl( String category, String qurey) {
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
        ArrayList<Board> board = actx.getHBAPIHelper().getAPI().getSearchAPI().searchFavoriteCategoryBoards(mCategory, mQurey, Default_Perpage,  "1");
        // A null response keeps the previous list and page number, and the old list is returned
        // unchanged.
        if (board != null) {
            mBoards = board;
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
    	// normally set by getCurrent.
         ArrayList<Board> board = actx.getHBAPIHelper().getAPI().getSearchAPI().searchFavoriteCategoryBoards(mCategory, mQurey, Default_Perpage, String.valueOf(mCurrentPage + 1));
    	mCurrentPage++;
        if (board != null) {
            if (mBoards == null) {
                mBoards = new ArrayList<Board>();
            }
            mBoards.addAll(board);
        }
        return mBoards;
    }
    
    @Override
    public String getFileName() {
        // Category and query are joined with no separator, e.g. art and cat give
        // SearchCategoryBoardsImplartcat.
        return "SearchCategoryBoardsImpl" + mCategory + mQurey;
    }
    

}
