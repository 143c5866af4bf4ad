package com.huaban.android.kit.uiload;

/**
 * onPre is called before the background work. onPost is called after it with the same UIResult and
 * the object stored there.
 */
public interface UICallback<Result> {
	void onPre(UIResult<Result> aResult);
	void onPost(UIResult<Result> aResult, Result obj);
}
