package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

/**
 * Loads one board through the loader path, keeping the base caching, with no paging.
 */
public class SingleBoardImpl extends IUILoader {
	private static final String TAG = "SingleBoardAction";
	private static final long serialVersionUID = 1L;

	String mBoardId;

	/**
	 * This must be set before getCurrent, because the board id is also the request key and part of
	 * the cache name.
	 */
	public void setBoardId(String boardid) {
		this.mBoardId = boardid;
	}

	@Override
	public Object getCurrent(AppContext actx) throws APIException {
		Board board = actx.getHBAPIHelper().getAPI().getBoardAPI().get(mBoardId);
		return board;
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
		return TAG + mBoardId;
	}

}
