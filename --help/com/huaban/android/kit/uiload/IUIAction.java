package com.huaban.android.kit.uiload;

import com.huaban.android.AppContext;
import com.huaban.api.APIException;

/**
 * 一次性的后台操作，结果通过 {@link UICallback} 返回
 */
public abstract class IUIAction {
	public abstract void setArgs(Object... args);
	/**
	 * Runs off the caller's thread. The return value, or the exception, is delivered to
	 * UICallback.onPost.
	 */
	public abstract Object action(AppContext ctx) throws APIException;
}
