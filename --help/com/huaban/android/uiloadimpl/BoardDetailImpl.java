package com.huaban.android.uiloadimpl;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.APIException;
import com.huaban.api.model.Board;

/**
 * Loads one board by id. A board has no pages, so getNewer and getOlder always return null.
 */
public class BoardDetailImpl extends IUILoader {

    @SuppressWarnings("unused")
    private static final String TAG = "BoardDetailImpl";
    private String mBoardId;
    private static final long serialVersionUID = 1L;

    public BoardDetailImpl(String id) {
        this.mBoardId = id;
    }
    
    @Override
    public Object getCurrent(AppContext actx) throws APIException {
		Board b = actx.getHBAPIHelper().getAPI().getBoardAPI().get(mBoardId);
		return b;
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
		// Each board id gets its own cache file name.
		return TAG + mBoardId;
	}

	

}
