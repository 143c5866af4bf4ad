/*
 * Mode carried as the action of AragsOfReplace and passed to fragment factory methods.
 */
package com.huaban.android.fragment;

public enum ActionOfReplace {
	FromSlidingMenu,
	Itself,
	Nil
}
