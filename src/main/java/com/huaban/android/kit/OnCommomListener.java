package com.huaban.android.kit;

/**
 * Hears one background job: its start, its result or its failure.
 */
public interface OnCommomListener {
	void onPre();

	void onCompleted(Object... ob);

	void onFailed(Exception e);
}
