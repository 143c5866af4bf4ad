/*
 * Full-screen viewer for one pin's original image, with a back button and a download button. The
 * pin arrives in the "pin" extra. Images up to 2048 pixels high that are not GIFs go to PhotoView,
 * and the rest go to a zoomable WebView loading the same URL. Download saves the original to
 * BASE_PATH in the background and shows a notification. On success it issues a second notification
 * with the same id that opens the saved file, then asks the media scanner to index it.
 */
package com.huaban.android.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.huaban.android.R;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.MediaScannerNotifier;
import com.huaban.android.kit.NotificationHelper;
import com.huaban.android.kit.OnCommomListener;
import com.huaban.android.photoview.PhotoView;
import com.huaban.android.widget.LruCacheIBtn;
import com.huaban.api.model.Pin;

import java.io.File;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/** 大图显示界面
 */
@ContentView(R.layout.ac_detail_image)
public class DetailImageAc extends HBActivity
{
	@InjectView(R.id.photoview)
	PhotoView mPhotoView;
	@InjectView(R.id.webview)
	WebView mWebView;
	@InjectView(R.id.ibtn_back)
	ImageButton mIBtnBack;
	@InjectView(R.id.ibtn_download)
	ImageButton mIBtnDownload;
	Pin mPin;
	NotificationHelper mNotificationHelper;
	
	/**
	 * Created on first use and kept for every later download notification.
	 */
	public NotificationHelper getNotificationHelper(){
		if(mNotificationHelper == null)
		{
			mNotificationHelper = new NotificationHelper(getThis());
		}
		return mNotificationHelper;
	}
	public static void show(Context ctx, Pin pin){
		Intent intent = new Intent(ctx, DetailImageAc.class);
		// The pin is written as a Parcelable under the "pin" key.
		intent.putExtra("pin", (Parcelable)pin);
		ctx.startActivity(intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(getIntent() != null) {
			mPin = (Pin)getIntent().getSerializableExtra("pin");
		}
		if(mPin != null)
		{
		    // Images taller than 2048 and GIFs take the WebView path. A pin exactly 2048 high
		    // still uses PhotoView.
		    if(mPin.imageFile.height <= 2048 && !mPin.isGIF())
	        {
		        mWebView.setVisibility(View.GONE);
	            mPhotoView.setUrl(mPin.imageFile.getOrignal());
	            // Displays the image sized to the screen width in pixels.
	            mPhotoView.displayWithMemory(getAppContext().getScreenWidth(this));
	        }
	        else
	        {
	            mPhotoView.setVisibility(View.GONE);
	            mWebView.getSettings().setSupportZoom(true);
	            mWebView.getSettings().setUseWideViewPort(true);
	            // Loads from the WebView cache when the page is there, otherwise from the network.
	            mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
	            mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
	            mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	            // run() is called directly, so the URL load starts on the UI thread inside
	            // onCreate.
	            new WebViewTask().run();
	        }
		}
		
		mIBtnBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		mIBtnDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
                
				// One timestamp names the file and, cut to its low 32 bits by intValue, serves as
				// the id of both notifications.
				final Long currentTime = System.currentTimeMillis();

				final File target = new File(Constants.BASE_PATH, currentTime + ".png");
			    getNotificationHelper().showNotification(
						currentTime.intValue(), 
						getString(R.string.share_download_img), 
						getString(R.string.share_download_img),
						"",
						null);
			    
			    // Fetches the original image URL and writes it to target, reporting through the
			    // listener below.
			    LruCacheIBtn.asyncSaveBitmap(target, mPin.imageFile.getOrignal(),
						new OnCommomListener() {
					
					@Override
					public void onPre() {}
					
					@Override
					public void onFailed(Exception e) {
						// Failure only prints the trace, and no follow-up notification is shown.
						e.printStackTrace();
					}
					
					@Override
					public void onCompleted(Object... ob) {
						Intent it = new Intent(Intent.ACTION_VIEW);
						Uri uri = Uri.fromFile(target);
						it.setDataAndType(uri, "image/*");
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						// Tapping the success notification opens the saved file in an image
						// viewer. FLAG_ACTIVITY_NEW_TASK lets it start from outside this
						// activity's task.
						PendingIntent pi = PendingIntent.getActivity(getThis(), 0, it, PendingIntent.FLAG_IMMUTABLE);
						getNotificationHelper().showNotification(
								currentTime.intValue(), 
								getString(R.string.share_download_success), 
								getString(R.string.share_download_success),
								getString(R.string.share_download_click),
								pi);
						//刷新MediaProvider
						new MediaScannerNotifier(getThis(), uri.getPath(), "image/*");	
					}
				});
			}
		});
	}
	
	/**
	 * Wraps the WebView load of the original image URL, and is run only from onCreate.
	 */
	class WebViewTask implements Runnable{

		@Override
		public void run() {
			mWebView.loadUrl(mPin.imageFile.getOrignal());
		}
	}
}
