/*
 * Lets a newly signed-in user either skip to the main screen or register with a nickname, email
 * and password. Registration chains two asynchronous calls. Signup runs first, then a fetch of the
 * user's own profile. That profile is parsed, set as the current user and saved, and then the
 * category-selection step opens. If either call fails, a retry toast appears and the form stays
 * open.
 */
package com.huaban.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.huaban.android.R;
import com.huaban.android.kit.OnRequestListener;
import com.huaban.android.kit.VerifyHelper;
import com.huaban.android.widget.HuaBanToast;
import com.huaban.api.APIException;
import com.huaban.api.model.User;

import org.json.JSONObject;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_guide_complete_info)
public class GuideCompleteInfoActivity extends HBActivity {

	@InjectView(R.id.btn_pass)
	Button mBtnPass;
	@InjectView(R.id.btn_right)
	Button mBtnCommit;
	@InjectView(R.id.et_username)
	EditText mEtNickName;
	@InjectView(R.id.et_email)
	EditText mEtEmail;
	@InjectView(R.id.et_password)
	EditText mEtPassword;

	public static void show(Context ctx) {
		Intent intent = new Intent(ctx, GuideCompleteInfoActivity.class);
		ctx.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Prefills the nickname with the logged-in user's username; with no current user the field
		// stays empty.
		if (getCurrentUser() != null) {
			mEtNickName.setText(getCurrentUser().username);
		}

		mBtnPass.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Skipping marks the app as loaded before opening the main screen, and finish
				// takes this page off the back stack.
				getAppContext().setAppLoaded();
				MainActivity.show(getAct());
				finish();
			}

		});

		mBtnCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final String nickname = mEtNickName.getText().toString();
				final String email = mEtEmail.getText().toString();
				final String password = mEtPassword.getText().toString();
				// A false result stops here, and no request is sent.
				if (!VerifyHelper.verifydata(getThis(), nickname, email,
						password)) {
					return;
				}

				getAppContext().getHBAPIHelper().getAPI().getUserAPI()
						.signup(nickname, email, password, new OnRequestListener() {

							@Override
							public void onFailed(APIException e) {
								e.printStackTrace();
								HuaBanToast.showQuickToast(getThis(), "注册失败,请重试");
							}

							@Override
							public void onCompleted(Object... ob) {
								// The signup callback's arguments are not read; the profile is
								// fetched as a separate request.
								getAppContext()
										.getHBAPIHelper()
										.getAPI()
										.getUserAPI()
										.asyncGetSelf(
												new OnRequestListener() {

													@Override
													public void onFailed(
															APIException e) {
														e.printStackTrace();
														HuaBanToast
																.showQuickToast(
																		getContext(),
																		"注册失败,请重试");
													}

													@Override
													public void onCompleted(
															Object... ob) {
														// Expects the first callback argument to be a
														// JSONObject; any other type throws
														// ClassCastException here.
														JSONObject job = (JSONObject) ob[0];
														User user = User
																.parse(job);
														// Both storing steps run before this screen moves on
														// to category selection and finishes.
														getAppContext()
																.getHBAPIHelper()
																.setUser(user);
														getAppContext()
																.getHBAPIHelper()
																.saveUser(user);
														GuideSelectCategoryActivity
																.show(getThis());
														finish();
													}
												});
							}

						});

			}

		});

	}

}
