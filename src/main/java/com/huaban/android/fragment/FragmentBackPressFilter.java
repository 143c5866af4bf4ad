/*
 * Lets a fragment consume the back key before its host handles it.
 */
package com.huaban.android.fragment;

public interface FragmentBackPressFilter{
	/**
	* 返回值为false,表示没有处理，为true表示处理了此按钮
	*/
	public boolean onBackPress();
}
