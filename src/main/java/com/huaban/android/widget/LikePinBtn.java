/*
 * Toggles a like on a pin. init sets the pin id and the current state, and each click sends a
 * LikeAction that asks for the opposite state. The label and icon flip in onPre, before the result
 * arrives, and flip back in onPost if the result carries an exception, so the shown state follows
 * the like field.
 */
package com.huaban.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.kit.uiload.UICallback;
import com.huaban.android.kit.uiload.UIResult;
import com.huaban.android.uiloadimpl.action.LikeAction;

/**
 * Like Button;
 */
public class LikePinBtn extends Button implements View.OnClickListener{
	
	private String mPinid;
	private LikeAction mAction;
	private boolean like;
	
	public LikePinBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setOnClickListener(this);
	}
	
	/**
	 * 初始化Like Btn， like = true, 已经喜欢，反之，只可not like
	 * @param pinid
	 * @param like
	 */
	public void init(String pinid, boolean like){
		mPinid = pinid;
		this.like = like;
		update();
	}
	
	/**
	 * Picks the text and left drawable from like: the liked state shows the unlike label with the
	 * liked icon.
	 */
	private void update(){
		if(like){
			this.setText(getResources().getString(R.string.like_btn_unlike));
			setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_pin_detail_liked), null, null, null);
		}else{
			this.setText(getResources().getString(R.string.like_btn_like));
			setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.icon_pin_detail_like), null, null, null);
		}
	}
	
	OnLikedListener mOnLikedListener;
	
	public void setOnLikedListener(OnLikedListener l){
		mOnLikedListener = l;
	}

	@Override
	public void onClick(View v) {
		mAction = new LikeAction(mPinid, !like);   //request the opposite of the current state
		// The listener fires only on a change from not liked to liked, before the request is sent,
		// and it fires even if the request later fails.
		if(!like && mOnLikedListener != null){
			mOnLikedListener.onLiked();
		}
		AppContext.getInstance(getContext()).getUILoader().action(mAction, new UICallback<Void>(){

			@Override
			public void onPre(UIResult<Void> result) {
				like = !like;
				update();
			}

			@Override
			public void onPost(UIResult<Void> result, Void object) {
				if(result.hasEx()){
					result.getEx().printStackTrace();
					like = !like;
					update();
				}
			}
		});
	}
	
	public interface OnLikedListener{
		public void onLiked();
	}

}
