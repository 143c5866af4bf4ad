/*
 * Screen that loads a photo from a file path, lets the user pick a Camera360 effect from a
 * horizontal strip, previews the result and passes the saved image on to PinActivity.
 * ImageLoadTask decodes and rotates the photo into mBitmap, which stays the unmodified source.
 * EffectTask always applies an effect to mBitmap and stores the output in mEffectBitmap. Holding a
 * finger on the image shows mBitmap, and releasing shows mEffectBitmap again. Confirm writes
 * mEffectBitmap to a PNG file and closes this screen.
 */
package com.huaban.android.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.huaban.android.R;
import com.huaban.android.adapter.EffectAdapter;
import com.huaban.android.kit.Camera360SDK;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.DiskHelper;
import com.huaban.android.kit.ImageUtils;
import com.huaban.android.kit.SimpleAsyncTask;
import com.huaban.android.widget.CameraEffectScrollView;
import com.huaban.android.widget.CameraImageView;
import com.huaban.android.widget.HorizontalListView;

import java.io.File;
import java.io.IOException;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_camera)
public class Camera360Activity extends HBActivity {

	@InjectView(R.id.img) CameraImageView mImg;
	@InjectView(R.id.btn_retake) Button mBtnRetake;
	@InjectView(R.id.btn_confirm) Button mBtnConfirm;
	@InjectView(R.id.hlistview) HorizontalListView mHListView;
	@InjectView(R.id.ll_scroll) CameraEffectScrollView mLLScroll;
	@InjectView(R.id.ll_hlistview_container) LinearLayout mLLContainer;
	@InjectView(R.id.img_scroll) ImageButton mImgScroller;
	
	EffectAdapter mAdapter;
	Camera360SDK mCameraSDK;
	ProgressDialog mPD;
	
	Bitmap mBitmap;
	Bitmap mEffectBitmap;
	/**
	 * The path travels in the "filePath" extra that onCreate reads. Without it, no image is
	 * loaded.
	 */
	public static void show(Activity actx, String filePath){
		Intent intent = new Intent();
		intent.setClass(actx, Camera360Activity.class);
		intent.putExtra("filePath", filePath);
		actx.startActivity(intent);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mBtnRetake.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mBtnConfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
				// Names the file after the current millisecond, as effect_<millis>.png inside
				// CAMERA_PATH.
				File saveFile = new File(Constants.CAMERA_PATH, "effect_"+System.currentTimeMillis()+".png");
				DiskHelper.writeBitmap(mEffectBitmap, saveFile);
				ArgsPin args = new ArgsPin(PinActivity.PinType.Pin, saveFile.getAbsolutePath(), null, null);
				PinActivity.show(getAct(), args);
				finish();
				}
				catch(IOException e)
				{
				  // If writing fails, the trace is printed and the screen stays open without
				  // starting PinActivity.
				  e.printStackTrace();
				}
			}
		});
		
		mImg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean flag = false;
				switch(event.getAction())
				{
				// Returning true for ACTION_DOWN keeps the following ACTION_UP or ACTION_CANCEL
				// coming to this listener, which restores the effect preview.
				case MotionEvent.ACTION_DOWN:
					mImg.setImageBitmap(mBitmap);
					flag = true;
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					mImg.setImageBitmap(mEffectBitmap);
					flag = true;
					break;
				default:
					break;
				}
				return flag;
			}
		});
		mCameraSDK = new Camera360SDK();
		
		String filePath = getIntent().getStringExtra("filePath");
		if(filePath != null) { 
			new ImageLoadTask().execute(filePath);
		}
		
		
		mAdapter = new EffectAdapter(this);
		mHListView.setAdapter(mAdapter);
		mLLScroll.setImgScroller(mImgScroller);
		mLLScroll.setScrollContainer(mLLContainer);
		mHListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAdapter.setSelectPosition(position);
				mAdapter.notifyDataSetChanged();
				// Position 0 is the no-effect entry. It restores the source bitmap without running
				// EffectTask.
				if(position == 0)
				{
					mEffectBitmap = mBitmap;
					mImg.setImageBitmap(mBitmap);
				}
				else
				{
					// Any other item's value is the effect name passed to Camera360SDK.
					String strEffect = (String)mAdapter.getItem(position);
					new EffectTask().execute(strEffect);
				}
			}
		});
	}

	/**
	 * Decodes only the bounds first, then picks a power-of-two inSampleSize that brings the longer
	 * side near 1024. For 4096x3072, 1024/4096 = 0.25 and log(0.25)/log(0.5) = 2, giving scale 4
	 * and about 1024x768. For 2000x1500 the ratio gives 0.97, which rounds to 1, giving scale 2.
	 */
	private Bitmap getBitmap(String path) {
	    BitmapFactory.Options options = new BitmapFactory.Options();
	    options.inJustDecodeBounds = true;
	    BitmapFactory.decodeFile(path, options);
	    
	    int scale = 1;
	    // The test checks height against 768, but the scale uses the longer side against 1024. A
	    // 600-wide, 800-high image enters here yet gets log(1.28)/log(0.5) = -0.36, which rounds
	    // to 0, giving scale 1.
	    if (options.outHeight > 768 || options.outWidth > 1024) {
	    	scale = (int)Math.pow(
	    			2, 
	    			(int) Math.round(
	    					Math.log(1024.0/(double)Math.max(options.outHeight, options.outWidth)) / Math.log(0.5) 
	    					)
	    			);
	    }
	    
	    BitmapFactory.Options sampleOptions = new BitmapFactory.Options();
	    sampleOptions.inSampleSize = scale;
	    
	    return BitmapFactory.decodeFile(path, sampleOptions);
	}
	
	private class ImageLoadTask extends SimpleAsyncTask<String, Void, Bitmap>{

		@Override
		protected Bitmap doInBackground(String... params) {
			String strFilePath = params[0];
			
			// The EXIF orientation is read from the file because BitmapFactory does not apply it.
			// A non-zero rotation is applied when the bitmap is copied.
			ImageUtils.ExifInfo exifInfo = ImageUtils.defineExifOrientation(strFilePath);
			Bitmap bitmap = getBitmap(strFilePath);
			if (bitmap == null) return null;
			
			Matrix matrix = new Matrix();
			if (exifInfo.rotation != 0) matrix.postRotate(exifInfo.rotation);
			
			// Builds the rotated copy with filtering on. With no rotation the matrix is the
			// identity.
			Bitmap nB = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			
			return nB;
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			// A failed decode leaves mBitmap and the preview unchanged.
			if(result != null) { 
				mBitmap = result;
				mEffectBitmap = mBitmap;
				mImg.setImageBitmap(result);
			}
		}
	}
	
	private class EffectTask extends SimpleAsyncTask<String, Void, Bitmap>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is created once and reused by every later EffectTask.
			if(mPD == null)
			{
				mPD = new ProgressDialog(getThis());
				mPD.setMessage(getString(R.string.camera360_waiting));
			}
			mPD.show();
		}
		
		@Override
		protected Bitmap doInBackground(String... params) {
			String strEffect = params[0];
			// Runs off the UI thread on the unchanged source, so choosing another effect replaces
			// the previous one instead of stacking on it.
			return mCameraSDK.processEffect(mBitmap, strEffect);
		}
		
		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			mPD.dismiss();
			// A null result keeps the previous effect on screen, with the dialog already
			// dismissed.
			if(result != null) { 
				mEffectBitmap = result;
				mImg.setImageBitmap(result);
			}
		}
		
	}
}
