package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;

public class CommentAction extends IUIAction {

	private String mPinid;
	private String mText;

	/**
	 * Expects obs[0] as the pin id and obs[1] as the comment text, both Strings. Fewer entries
	 * throw.
	 */
	@Override
	public void setArgs(Object... obs) {
		mPinid = (String) obs[0];
		mText = (String) obs[1];
	}

	@Override
	public Object action(AppContext actx) throws APIException {
		return actx.getHBAPIHelper().getAPI().getCommentAPI()
				.comment(mPinid, mText);
	}
}
