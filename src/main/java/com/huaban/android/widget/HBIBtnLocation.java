/*
 * Loads the image file named by getUrl() on a background task, downsampled toward a requested
 * pixel width, and sets it as this button's image once it is decoded. Each call to a display
 * method starts a new task, and the method without a width uses 480 pixels.
 */
package com.huaban.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;

import com.huaban.android.kit.SimpleAsyncTask;

/**
 * 显示地图的按钮, 需要额外的2个方法 displayLocation(int width) 和 displayLocation()/
 * 显示的地图大小可以通过displayLocation(int width)指定大小，单位像素
 * 如果不指定大小 displayLocation(), 默认宽度为480像素
 */

public class HBIBtnLocation extends HBIBtn {

	public HBIBtnLocation(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public void displayLocation(){
		new LocationImageLoadTask(480).execute(getUrl());
	}
	
	public void displayLocation(int width){
		new LocationImageLoadTask(width).execute(getUrl());
	}
	
	private class LocationImageLoadTask extends SimpleAsyncTask<String, Integer, Bitmap>{
		int width;
		
		public LocationImageLoadTask(int width){
			this.width = width;
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			String mUrl = params[0];
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mUrl, o);
			// Integer ratio of the file's width to the target width: a 1920-pixel-wide file with
			// width 480 gives 4, so it decodes at about a quarter size.
			o.inSampleSize = o.outWidth / width;
			o.inPreferredConfig = Bitmap.Config.ARGB_8888;
			o.inJustDecodeBounds = false;
			return BitmapFactory.decodeFile(mUrl, o);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			super.onPostExecute(result);
			if(result != null){
				setImageBitmap(result);
			}
		}

	}
	
}
