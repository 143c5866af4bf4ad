package com.huaban.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.huaban.android.kit.OnCommomListener;
import com.huaban.android.kit.SimpleAsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * HBIBtn whose image can also be saved: asyncSaveBitmap copies a URL's image (through the same
 * cache) to a file.
 */
public class LruCacheIBtn extends HBIBtn {

	public LruCacheIBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Saves the image at url into target off the main thread; the listener hears onPre, then
	 * onCompleted(target) or onFailed on the main thread.
	 */
	public static void asyncSaveBitmap(final File target, final String url, final OnCommomListener listener) {
		new SimpleAsyncTask<Void, Void, Exception>() {
			@Override
			protected void onPreExecute() {
				listener.onPre();
			}

			@Override
			protected Exception doInBackground(Void... params) {
				try {
					target.getParentFile().mkdirs();
					FileInputStream in = new FileInputStream(getFile(url));
					try {
						copy(in, new FileOutputStream(target));
					} finally {
						in.close();
					}
					return null;
				} catch (Exception e) {
					return e;
				}
			}

			@Override
			protected void onPostExecute(Exception e) {
				if (e != null) {
					listener.onFailed(e);
				} else {
					listener.onCompleted(target);
				}
			}
		}.execute();
	}
}
