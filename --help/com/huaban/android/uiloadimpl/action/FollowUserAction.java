package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

public class FollowUserAction extends IUIAction {

	// follow one user
	// :type user_id: str
	// :type action: bool
	// :param action: True: follow | False: unfollow

	String mUserid;
	boolean follow;
	
	
	/**
	 * Two ways to configure this action: this constructor, or the no-argument one followed by
	 * setArgs.
	 */
	public FollowUserAction(String userid,boolean action){
		this.mUserid = userid;
		this.follow = action;		
	}
	
	public FollowUserAction(){}

	@Override
	public Object action(AppContext actx) throws APIException {
		actx.getHBAPIHelper().getAPI().getUserAPI()
		.follow(mUserid,follow);
		return null;
	}

	@Override
	public void setArgs(Object... obs) {
		mUserid = (String)obs[0];
		follow = (Boolean)obs[1];
	}

}
