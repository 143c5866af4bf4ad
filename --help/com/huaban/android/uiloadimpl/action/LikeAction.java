package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

public class LikeAction extends IUIAction {

	// like one pin
	// :type pin_id: str
	// :type action: bool
	// :param action: True: like | False: unlike

	String mPinid;
	boolean mAction;

	/**
	 * The pin and like direction come only from here. setArgs does nothing.
	 */
	public LikeAction(String pinid, boolean likeaction) {
		this.mPinid = pinid;
		this.mAction = likeaction;
	}

	@Override
	public Object action(AppContext actx) throws APIException {
		actx.getHBAPIHelper().getAPI().getPinAPI()
				.like(mPinid, mAction);
		return null;
	}

	@Override
	public void setArgs(Object... obs) {

	}

}
