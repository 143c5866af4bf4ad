package com.huaban.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.activity.LoginActivity;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.action.FollowUserAction;

/**
 * Check box showing follow state. Once init has run, every check change by the user sends a follow or unfollow
 * request for the user.
 */
public class FollowUserCb extends CheckBox implements CompoundButton.OnCheckedChangeListener{

	private String mUserId;
	private FollowUserAction mFollowAction;
	private boolean isInitFinsh = false;
	
	private int mColorCheck;
	private int mColorChecked;
	
	public FollowUserCb(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming ACTION_DOWN when login is needed keeps the box from toggling and opens
				// login instead.
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					if(LoginActivity.needLogin(getContext())){
						LoginActivity.showFromMain(getContext());
						return true;
					}
				}
				return false;
			}
		});		
		setOnCheckedChangeListener(this);
		TypedArray d = context.obtainStyledAttributes(attrs,R.styleable.FollowCb);
	    // Index 0 is the unchecked text color and index 1 the checked one. -1 means the attribute
	    // is absent, and the color is then left unchanged.
	    mColorCheck = d.getResourceId(0, -1);
	    mColorChecked = d.getResourceId(1, -1);
	    d.recycle();
	}
	
	/**
	 * 初始化数据， isFollow = true, 已经关注, isFollow = false, 未关注
	 * @param userid
	 * @param isFollow
	 */
	public void init(String userid, boolean isFollow) {
		mUserId = userid;
		// Runs while isInitFinsh is false, so the initial state changes the label without sending a
		// request.
		isInitFinsh = false;
		this.setChecked(isFollow);
		isInitFinsh = true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		//设置文字和颜色
		if(isChecked){
			if(mColorChecked != -1) this.setTextColor(getResources().getColorStateList(mColorChecked));
			this.setText(this.getResources().getString(R.string.follow_btn_unfollow));
		}else{
			if(mColorCheck != -1) this.setTextColor(getResources().getColorStateList(mColorCheck));
			this.setText(this.getResources().getString(R.string.follow_btn_follow));
		}
		//post action
		if(isInitFinsh){
			mFollowAction = new FollowUserAction(mUserId, isChecked);
			AppContext.getInstance(getContext()).getUILoader().action(mFollowAction, new UICallback<Void>(){

				@Override
				public void onPre(UIResult<Void> result) {}

				@Override
				public void onPost(UIResult<Void> result, Void object) {
					if(result.hasEx()){
						result.getEx().printStackTrace();
						// Toggling back runs onCheckedChanged again, which restores the label
						// without posting an action while isInitFinsh is false.
						isInitFinsh = false;
						FollowUserCb.this.toggle(); //if fail toggle;
						isInitFinsh = true;
					}
				}
			});
		}
	}

}
