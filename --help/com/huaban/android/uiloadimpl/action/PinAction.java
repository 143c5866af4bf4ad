package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

public class PinAction extends IUIAction {
	// create a pin
	// :type board_id: str
	// :type text: str
	// :type file_path: str
	// :param file_path: local file path

	private String mBoardid;
	private String mText;
	private String mFilePath;

	/**
	 * setArgs must run first. Until it does, all three fields are null.
	 */
	@Override
	public Object action(AppContext actx) throws APIException {
		actx.getHBAPIHelper().getAPI().getPinAPI()
				.pin(mBoardid, mText, mFilePath);
		return null;
	}

	@Override
	public void setArgs(Object... obs) {
		mBoardid = (String)obs[0];
		mText = (String)obs[1];
		mFilePath = (String)obs[2];
	}
}
