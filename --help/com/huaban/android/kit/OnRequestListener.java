package com.huaban.android.kit;

import com.huaban.api.APIException;

/**
 * Answer of an asynchronous API request: its results, or the exception that ended it.
 */
public interface OnRequestListener {
	void onCompleted(Object... ob);

	void onFailed(APIException e);
}
