/*
 * Serializable bundle of a category page's type, loader, title and category, set once in the
 * constructor. The package-private fields mean only classes in this package can read them.
 */
package com.huaban.android.fragment;

import com.huaban.android.kit.uiload.IUILoader;
import com.huaban.api.model.Category;

import java.io.Serializable;

public class ArgsCategoryFragment implements Serializable {
	private static final long serialVersionUID = 1L;
	
	CategoryFragment.CategoryType mType;
	IUILoader mLoader;
	String mTitle;
	Category mCategory;
	
	public ArgsCategoryFragment(CategoryFragment.CategoryType type, IUILoader loader, String title, Category cate) {
		this.mType = type;
		this.mLoader = loader;
		this.mTitle = title;
		this.mCategory = cate;
	}
}
