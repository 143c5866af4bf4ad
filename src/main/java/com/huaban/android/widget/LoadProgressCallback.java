/*
 * Reports load progress: type is Start, Loading or End, with now out of total.
 */
package com.huaban.android.widget;

public interface LoadProgressCallback {
	
	static int Start = 0;
	static int Loading = 1;
	static int End = 2;
	public void update(int type, int now, int total);
	
}
