/*
 * Shows a user's profile about text and location, taken from a User parcelled into the arguments.
 */
package com.huaban.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huaban.android.R;
import com.huaban.android.activity.base.HBFragment;
import com.huaban.api.model.User;

public class UserAboutFragment extends HBFragment {
	TextView mTvAbout;
	TextView mTvLocation;
	
	User mUser;
    public static long start = 0;
    public static long end = 0;
	
	public static UserAboutFragment newInstance(User user){
		UserAboutFragment fragment = new UserAboutFragment();
		Bundle b = new Bundle();
		b.putParcelable("user", user);
		fragment.setArguments(b);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if(args != null){
			mUser = (User) args.getParcelable("user");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_user_about, null);
		mTvAbout = (TextView) view.findViewById(R.id.tv_user_about_des);
		mTvLocation = (TextView) view.findViewById(R.id.tv_user_about_location);
		// Without a user or profile, both views keep whatever text the layout gives them.
		if(mUser != null && mUser.profile != null){
			// An empty about text counts as missing and gets a placeholder, taken from resources
			// when attached and from a literal otherwise.
			if(mUser.profile.about != null && !mUser.profile.about.equals("")){
				mTvAbout.setText(mUser.profile.about);
			}else{
				if(isAdded()){
					mTvAbout.setText(getString(R.string.user_about_no_info));
				}else{
					mTvAbout.setText("TA没有留下任何信息哦");
				}
			}
			// A location that is null, empty, or the literal string null hides the row; for
			// example, a profile whose location is the text null shows no location line at all.
			if(mUser.profile.location != null && 
					!mUser.profile.location.equals("") && 
					!mUser.profile.location.equals("null")){
				// The location is appended as is after a label, from resources when attached and
				// from a literal otherwise.
				if(isAdded()){
					mTvLocation.setText(getString(R.string.user_about_location) + mUser.profile.location);
				}else{
					mTvLocation.setText("来自 :" + mUser.profile.location);
				}
			}else{
				mTvLocation.setVisibility(View.GONE);
			}
		}
		return view;
	}
}
