/*
 * Shows a configured splash image for a configured number of seconds, then fades it out and tells
 * a listener the splash is done. The constructor inflates the splash stub at once. start() loads
 * the app config, picks an image for the screen width and schedules two delayed dismiss
 * animations. When no config exists, it hides the splash and reports completion immediately.
 */
package com.huaban.android.view;

import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.huaban.android.AppContext;
import com.huaban.android.R;
import com.huaban.android.kit.AppConfigManager;
import com.huaban.android.widget.HBIBtn;
import com.huaban.api.model.config.AppConfig;

public class SplashView {

	Context mContext;
	HBIBtn img;
	ViewStub mViewSplash;
	RelativeLayout mLayoutBg;
	OnSplashEventListener mListener;

	public SplashView(Context ctx, View pv) {
		mContext = ctx;
		mViewSplash = (ViewStub) pv.findViewById(R.id.viewstub);
		// Inflating here means the splash views exist before start() runs. Later setVisibility
		// calls on the stub reach the inflated layout, because ViewStub forwards them once it has
		// inflated.
		mViewSplash.inflate();
		mLayoutBg = (RelativeLayout) pv.findViewById(R.id.layout_splash_bg);
		img = (HBIBtn) pv.findViewById(R.id.img_splash_0);
	}
	
	public void start(){
		try{
			AppConfig config = AppContext.getInstance(mContext).getAppConfigManager().getConfig();
			int width = AppContext.getInstance(mContext).getScreenWidth(mContext);
			String url = config.mSplash.getImgUrl(width);
			img.setUrl(url);
			img.displayWithMemory();
			final Animation animDismis = AnimationUtils.loadAnimation(mContext,R.anim.anim_splash_dismiss);
			final Animation animBGDismiss = AnimationUtils.loadAnimation(mContext,R.anim.anim_splash_bg_dismiss);
			// Only the image animation carries the listener, so completion follows the image fade
			// rather than the background fade.
			animDismis.setAnimationListener(new Animation.AnimationListener(){

				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mViewSplash.setVisibility(View.GONE);
					if(mListener != null){
						mListener.onSplashComplete();
					}
				}
				
			});
			// Both animations wait mSplashOverTime seconds before they start; a value of 3 gives a
			// 3000 ms offset.
			int time = config.mSplash.mSplashOverTime;
			animDismis.setStartOffset(1000*time);
			animBGDismiss.setStartOffset(1000*time);
			img.startAnimation(animDismis);
			mLayoutBg.startAnimation(animBGDismiss);
		}catch(AppConfigManager.ConfigNotFoundException ex){
			mViewSplash.setVisibility(View.GONE);
			if(mListener != null){
				mListener.onSplashComplete();
			}
		}
	}
		
	public interface OnSplashEventListener{
		public void onSplashComplete();
	}
	
	public void setOnSplashEventListener(OnSplashEventListener listener){
		this.mListener = listener;
	}
	
}
