/*
 * Base for fragments that hold back their first data load until their view exists and, when opened
 * from the sliding menu, until that menu has closed. A serialized ActionOfReplace in the
 * arguments, written by putAction and read in onCreate, chooses the path in onViewCreated. Each
 * path ends in the subclass's onFirstViewCreatedComplete.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.View;

import com.huaban.android.activity.MainActivity;
import com.huaban.android.activity.base.HBFragment;
import com.slidingmenu.lib.SlidingMenu;

public abstract class LazyReplaceHBFragment extends HBFragment {
	
	protected static final String ACTION_REPLACE = "ActionOfReplaceMainContain";

	protected static void putAction(Bundle b, ActionOfReplace action){
		b.putSerializable(ACTION_REPLACE, action);
	}

	protected ActionOfReplace mActionType;
	
	protected View.OnClickListener mPopListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			LazyReplaceHBFragment.this.getFragmentManager().popBackStack();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			mActionType = (ActionOfReplace) args.getSerializable(ACTION_REPLACE);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// With no action in the arguments, onFirstViewCreatedComplete is never called.
		if(mActionType != null){
			switch (mActionType){
				case Itself:
					onFirstViewCreatedComplete();
					break;
				case FromSlidingMenu:
					// defer the first load until the sliding menu has closed
					MainActivity.shareSlidingMenu().setOnClosedListener(new SlidingMenu.OnClosedListener() {
						
						@Override
						public void onClosed() {
							onFirstViewCreatedComplete();
							// Clearing the listener makes the load run on the first close only.
							MainActivity.shareSlidingMenu().setOnClosedListener(null);
						}
					});
					// Later view creations, such as returning from the back stack, then load at
					// once instead of waiting for another menu close.
					mActionType = ActionOfReplace.Itself;
					break;
				default:

					break;
			}
		}
	}
	
	abstract public void onFirstViewCreatedComplete();
}
