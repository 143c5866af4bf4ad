package com.huaban.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.LruCache;
import android.view.animation.Animation;
import android.widget.ImageButton;

import com.huaban.android.kit.Constants;
import com.huaban.android.kit.SimpleAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Image button that shows the image at its URL (or local file path): from the memory cache, else
 * from the disk cache in Constants.CACHE_PATH (named by the URL's hashCode, as the home-screen
 * widget names it), else downloaded into it.
 */
public class HBIBtn extends ImageButton {

	private static final LruCache<String, Bitmap> sMemory = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/** The tallest an image is shown, in widths; a taller one is cut off at that height. */
	private static final int MAX_HEIGHT_IN_WIDTHS = 3;

	private String mUrl;
	private boolean mCutoffed;

	public HBIBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}

	/** Sizes the view to the width, its height following the image's proportions up to the cut-off. */
	public void setLayoutParamsWidthAndHeight(int imageWidth, int imageHeight, int width) {
		int height = imageWidth > 0 ? (int) ((long) width * imageHeight / imageWidth) : width;
		mCutoffed = height > width * MAX_HEIGHT_IN_WIDTHS;
		if (mCutoffed) {
			height = width * MAX_HEIGHT_IN_WIDTHS;
		}
		getLayoutParams().width = width;
		getLayoutParams().height = height;
		requestLayout();
	}

	public boolean isCutoffed() {
		return mCutoffed;
	}

	/** Lets go of the image shown. */
	public void recycle() {
		setImageDrawable(null);
	}

	/** The image of the URL from the disk cache, about this width (-1: full size); null when not cached. */
	public static Bitmap getBitmapFromDisk(String url, int width) {
		File f = new File(Constants.CACHE_PATH, String.valueOf(url.hashCode()));
		return f.exists() ? decode(f, Math.max(width, 0)) : null;
	}

	public void displayWithMemory() {
		display(0, null);
	}

	/** Decodes the image down to about this width in pixels. */
	public void displayWithMemory(int width) {
		display(width, null);
	}

	/** Plays the animation once the image is shown. */
	public void displayWithMemory(Animation anim) {
		display(0, anim);
	}

	private void display(final int width, final Animation anim) {
		final String url = mUrl;
		if (url == null) {
			return;
		}
		Bitmap bitmap = sMemory.get(url + "@" + width);
		if (bitmap != null) {
			show(bitmap, anim);
			return;
		}
		new SimpleAsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				try {
					return decode(getFile(url), width);
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				if (result != null) {
					sMemory.put(url + "@" + width, result);
					// A view that was given another URL meanwhile keeps it.
					if (url.equals(mUrl)) {
						show(result, anim);
					}
				}
			}
		}.execute();
	}

	private void show(Bitmap bitmap, Animation anim) {
		setImageBitmap(bitmap);
		if (anim != null) {
			startAnimation(anim);
		}
	}

	private static Bitmap decode(File f, int width) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		if (width > 0) {
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(f.getPath(), o);
			o.inSampleSize = Math.max(1, o.outWidth / width);
			o.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeFile(f.getPath(), o);
	}

	/**
	 * The file of the image: a local path as it is, a URL's cached copy (downloaded first when
	 * there is none).
	 */
	static File getFile(String url) throws IOException {
		if (!url.startsWith("http")) {
			return new File(url);
		}
		File f = new File(Constants.CACHE_PATH, String.valueOf(url.hashCode()));
		if (!f.exists() || f.length() == 0) {
			f.getParentFile().mkdirs();
			File part = new File(f.getPath() + ".part");
			InputStream in = new URL(url).openStream();
			try {
				copy(in, new FileOutputStream(part));
			} finally {
				in.close();
			}
			if (!part.renameTo(f)) {
				throw new IOException("can't cache " + url);
			}
		}
		return f;
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} finally {
			out.close();
		}
	}
}
