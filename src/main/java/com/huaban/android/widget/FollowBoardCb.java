package com.huaban.android.widget;

import android.content.Context;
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
import com.huaban.android.uiloadimpl.action.FollowBoardAction;

/**
 * Checkbox that follows the board when checked and unfollows it when unchecked, sending the
 * request on each user change.
 */
public class FollowBoardCb extends CheckBox implements CompoundButton.OnCheckedChangeListener{

	private String mBoardId;
	private boolean isInitFinsh = false;
	private FollowBoardAction mAction;

	public FollowBoardCb(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consume = false;
				// When login is needed, the login screen opens and the touch is consumed so the
				// check state does not change.
				if( event.getAction()==MotionEvent.ACTION_DOWN){
					if(LoginActivity.needLogin( getContext() )){
						LoginActivity.showFromMain( getContext() );
						consume = true;
					}
				}
				return consume;
			}
		});
		setOnCheckedChangeListener(this);
	}

	/**
	 * State is set while isInitFinsh is false, so this setChecked only updates the label and
	 * sends no request, also when a reused box is set up again.
	 */
	public void init(String boardid,boolean isFollow) {
		mBoardId = boardid;
		isInitFinsh = false;
		setChecked(isFollow);
		isInitFinsh = true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			setText(getResources().getString(R.string.follow_btn_unfollow));
		} else {
			setText(getResources().getString(R.string.follow_btn_follow));
		}
		
		// Before init finishes, changes only update the label.
		if(isInitFinsh){
			mAction = new FollowBoardAction(mBoardId, isChecked);
			AppContext.getInstance(getContext()).getUILoader().action(mAction, new UICallback<Void>() {

				@Override
				public void onPre(UIResult<Void> result) {
				
				}

				@Override
				public void onPost(UIResult<Void> result, Void object) {
					if (result.hasEx()) {
						result.getEx().printStackTrace();
						// Reverts the box on failure. The flag is cleared meanwhile so
						// onCheckedChanged only updates the label and sends no request.
						isInitFinsh = false;
						toggle();
						isInitFinsh = true;
					}
				}
			});
		}
	}
}
