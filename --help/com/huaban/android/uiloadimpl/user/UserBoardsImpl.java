package com.huaban.android.uiloadimpl.user;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIBase;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

import java.util.ArrayList;

/**
 * Loads a user's boards in one request; there is no further paging.
 */
public class UserBoardsImpl extends IUILoader {

	private static final String TAG = "UserBoardsImpl";
	private static final long serialVersionUID = 1L;
	private String mUserId;
	private ArrayList<Board> mBoards;
	


	public UserBoardsImpl(String strUserId) {

		mUserId = strUserId;
	}

	@Override
	public Object getObjectFromMemory(AppContext actx) {
		return null;
	}

	
	@Override
	public void saveMemoryCache(AppContext actx, Object obj, int type) {
		
	}

	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		// Unlike the paged loaders, a null response replaces mBoards.
		mBoards =  actx.getHBAPIHelper().getAPI().getUserAPI()
		.getBoards(mUserId, APIBase.Key.Current, null, 90);
		
		return mBoards;
	}

	@Override
	public Object getNewer(AppContext actx) throws APIException {

		// Returns what getCurrent loaded without making another request.
		return mBoards;
	}

	@Override
	public Object getOlder(AppContext actx) throws APIException {
		return mBoards;
	}

	@Override
	public String getFileName() {
		return "UserBoardsImpl" + mUserId;
	}


}
