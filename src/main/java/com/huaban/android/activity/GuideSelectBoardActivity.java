/*
 * Final onboarding step. It receives the category keys chosen earlier and passes them to a
 * SelectBoardsFragment placed in the layout's container. The complete button marks the app as
 * loaded and opens the main screen.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragmentActivity;
import com.huaban.android.fragment.SelectBoardsFragment;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_guide_select_board)
public class GuideSelectBoardActivity extends HBFragmentActivity {

	@InjectView(R.id.btn_right)
	Button mBtnComplete;

	ArrayList<String> mUrls;

	public static void show(Context ctx, ArrayList<String> urls) {
		Intent intent = new Intent(ctx, GuideSelectBoardActivity.class);
		// Stored under "urls", the same key onCreate reads with getStringArrayListExtra.
		intent.putExtra("urls", urls);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getIntent() != null) {
			// mUrls stays null when the extra is absent, and that null is passed on to the
			// fragment.
			mUrls = getIntent().getStringArrayListExtra("urls");
		}
		
		mBtnComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getAppContext().setAppLoaded();
				MainActivity.show(getThis());
				finish();
			}
			
		});

		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		Fragment frament = SelectBoardsFragment.newInstance(mUrls);
		ft.replace(R.id.layout_select_board, frament);
		// With this form of commit, the call does not throw if the activity's state has already
		// been saved.
		ft.commitAllowingStateLoss();

	}

}
