package com.huaban.android.view;

import android.content.Context;
import android.view.View;

import com.huaban.android.R;
import com.slidingmenu.lib.SlidingMenu;

/**
 * The main screen's left sliding menu: its view, which MainActivity puts behind the content, and
 * the life-cycle calls that it forwards.
 */
public class MenuView extends BaseView {

	public MenuView(Context ctx, SlidingMenu sm) {
		super(ctx, sm);
		mView = View.inflate(ctx, R.layout.view_menu, null);
	}

	public void onStart() {
	}
}
