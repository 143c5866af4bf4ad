/*
 * Navigation request handed to MainActivity.add: whether to push onto the back stack, the fragment
 * type, the replace action and extra arguments such as an id.
 */
package com.huaban.android.fragment;

import java.io.Serializable;

public class AragsOfReplace implements Serializable  {
	private static final long serialVersionUID = 1L;
	
	public boolean isAddStack;
	public FragmentFactory.FragmentType mFragmentType;
	public ActionOfReplace mAction;
	public Object[] obs;

	public AragsOfReplace(boolean isAddStack, FragmentFactory.FragmentType type,
			ActionOfReplace action, Object... ob) {
		this.isAddStack = isAddStack;
		this.mFragmentType = type;
		this.mAction = action;
		this.obs = ob;
	}
}
