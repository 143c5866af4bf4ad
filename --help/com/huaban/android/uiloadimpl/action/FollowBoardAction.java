package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

public class FollowBoardAction extends IUIAction {
	// follow one board
	// :type board_id: str
	// :type action: bool
	// :param action: True: follow | False: unfollow

	String mBoardid;
	boolean follow;

	/**
	 * The board and direction are fixed here. setArgs ignores its arguments, so this constructor
	 * is the only way to set them.
	 */
	public FollowBoardAction(String boardid,boolean action){
		this.mBoardid = boardid;
		this.follow = action;
	}
	
	@Override
	public Object action(AppContext actx) throws APIException {
		actx.getHBAPIHelper().getAPI().getBoardAPI()
				.follow(mBoardid,follow);
		return null;
	}

	@Override
	public void setArgs(Object... obs) {
		
	}

}
