package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

import java.util.HashMap;

public class RepinAction extends IUIAction {
	// Repin from a pin
	// :type via: str
	// :param via: PIN_ID
	// :type text: str
	// :type media_type: str

	private String mViaPinid;
	private String mBoardId;
	private String mText;
	private String mMediaType;
	private String mViedia;
	private HashMap<String, String> mShareParams;

	@Override
	public Object action(AppContext actx) throws APIException {
		actx.getHBAPIHelper().getAPI().getPinAPI()
				.repin(mViaPinid, mBoardId, mText, mMediaType, mViedia,mShareParams);
		return null;
	}

	@Override
	public void setArgs(Object... obs) {
		mViaPinid = (String) obs[0];
		mBoardId = (String) obs[1];
		mText = (String) obs[2];
		mMediaType = (String) obs[3];
		mViedia = (String) obs[4];
		// This is an unchecked cast. A Map that is not a HashMap throws ClassCastException here.
		mShareParams = (HashMap<String, String>) obs[5];
	}
}
