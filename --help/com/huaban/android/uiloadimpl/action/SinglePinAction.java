package com.huaban.android.uiloadimpl.action;

import com.huaban.android.AppContext;
import com.huaban.android.kit.uiload.IUIAction;
import com.huaban.api.APIException;
import com.huaban.api.model.Pin;

/**
 * Fetches a single pin and returns it as the action result.
 */
public class SinglePinAction extends IUIAction {

	String mPinId;

	public String getPinId() {
		return mPinId;
	}

	/**
	 * The id comes only from here, because setArgs ignores its arguments. Set it before action
	 * runs.
	 */
	public void setPinId(String mPinId) {
		this.mPinId = mPinId;
	}

	@Override
	public Object action(AppContext actx) throws APIException {
		Pin pin = actx.getHBAPIHelper().getAPI().getPinAPI().get(mPinId);
		return pin;
	}

	@Override
	public void setArgs(Object... obs) {
	}

}
