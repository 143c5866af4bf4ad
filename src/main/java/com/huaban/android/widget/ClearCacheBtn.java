/*
 * A button whose label shows the size of the cache directory. Once a listener is set, a click
 * deletes the cache contents in a task and reports progress to that listener. DirLengTask first
 * shows the size saved from its last run, then measures the directory, saves the total and
 * relabels; it runs at construction and after each clearing. A click starts a ClearCacheTask
 * unless one is already running.
 */
package com.huaban.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.huaban.android.R;
import com.huaban.android.kit.ConfigUtils;
import com.huaban.android.kit.Constants;
import com.huaban.android.kit.SimpleAsyncTask;

import java.io.File;
import java.text.DecimalFormat;

public class ClearCacheBtn extends Button implements View.OnClickListener {

	/**
	 * ConfigUtils key under which the last measured size is saved, so the label shows a size
	 * before a new measurement ends.
	 */
	private static final String KEY_CACHE_LENG = "key_cache_leng";
	private OnClearCacheListener mOnClearCacheListener;
	ClearCacheTask mClearCacheTask;

	public ClearCacheBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		update();
	}

	private void update() {
		new DirLengTask().execute();
	}

	/**
	 * Uses 1024-based units and two decimals; 0 returns null. For example, 1536 bytes is 1536 /
	 * 1024 = 1.5, giving "1.50KB".
	 */
	public static String convert(long fileS) {
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = null;
		if (fileS == 0) {
			fileSizeString = null;
		} else if (fileS < 1024) {
			fileSizeString = df.format((double) fileS) + "B";
		} else if (fileS < 1048576) {
			fileSizeString = df.format((double) fileS / 1024) + "KB";
		} else if (fileS < 1073741824) {
			fileSizeString = df.format((double) fileS / 1048576) + "MB";
		} else {
			fileSizeString = df.format((double) fileS / 1073741824) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * Sums file lengths recursively; null gives 0, and a path for which listFiles returns null
	 * counts as 0.
	 */
	public static long getLeng(File f)
	{
		long size = 0;
		if (f == null) {
			return 0;
		}
		if (f.isFile()) {
			size = f.length();
		} else {
			File[] fl = f.listFiles();
			if (fl != null) {
				for (File file : fl) {
					size = size + getLeng(file);
				}
			}
		}
		return size;
	}

	/**
	 * Deletes only writable files and returns their total length; directories themselves stay in
	 * place.
	 */
	static public long deleteFile(File file) {
		long size = 0;
		if (file.exists()) {
			if (file.isFile()) {
				if (file.canWrite()) {
					size = file.length();
					file.delete();
				}
			} else if (file.isDirectory()) {
				String parentPath = file.getAbsolutePath();
				String[] fileList = file.list();
				for (String filename : fileList) {
					long deleted = deleteFile(new File(parentPath + File.separator
							+ filename));
					size += deleted;
				}
			}
		}
		return size;
	}

	public void setOnClearCacheListener(OnClearCacheListener l) {
		this.mOnClearCacheListener = l;
		// Clicks are handled only after a listener is set here.
		setOnClickListener(this);
	}

	public interface OnClearCacheListener {
		public void onPre();

		public void onStart(int max);
		
		public void onUpdate(int step);

		public void onFinish();

	}

	@Override
	public void onClick(View v) {
		if (mOnClearCacheListener != null) {
			if (mClearCacheTask != null) {
				// Clicks are ignored while a clearing task is running; otherwise a new task is
				// made and started.
				if (mClearCacheTask.getStatus() != SimpleAsyncTask.Status.RUNNING) {
					mClearCacheTask = new ClearCacheTask(mOnClearCacheListener);
					mClearCacheTask.execute();
				}
			} else {
				mClearCacheTask = new ClearCacheTask(mOnClearCacheListener);
				mClearCacheTask.execute();
			}
		}

	}

	class ClearCacheTask extends SimpleAsyncTask<Void, Void, Void> {
		OnClearCacheListener mListener;

		public ClearCacheTask(OnClearCacheListener listener) {
			super();
			this.mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mListener.onPre();
		}

		@Override
		protected Void doInBackground(Void... params) {
			File file = new File(Constants.CACHE_PATH);
			long size = 0;
			int fileCount = 0;
			if (file.exists()) {
				if (file.isFile()) {
					if (file.canWrite()) {
						size = file.length();
						file.delete();
					}
				} else if (file.isDirectory()) {
					String parentPath = file.getAbsolutePath();
					String[] fileList = file.list();
					// onStart gets the number of top-level entries; onUpdate then gets a 0-based
					// index after each entry, so three entries give 0, 1, 2.
					mListener.onStart(fileList.length);
					for (String filename : fileList) {
						long deleted = deleteFile(new File(parentPath + File.separator
								+ filename));
						size += deleted;
						mListener.onUpdate(fileCount++);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			mListener.onFinish();
			// Measures again so the label shows what is left in the cache.
			update();
		}

	}

	class DirLengTask extends SimpleAsyncTask<Void, Void, Long> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			long leng = ConfigUtils.readLong(getContext(), KEY_CACHE_LENG);
			// A stored value of -1 or 0 shows the label without a size.
			if (leng == -1 || leng == 0) {
				setText(getResources().getString(R.string.clear_cache));
			} else {
				setText(getResources().getString(R.string.clear_cache) + "("
						+ convert(leng) + ")");
			}
		}

		@Override
		protected Long doInBackground(Void... params) {
			File dirCache = new File(Constants.CACHE_PATH);
			long leng = getLeng(dirCache);
			// Saved so the next DirLengTask can show it at once in onPreExecute.
			ConfigUtils.writeLong(getContext(), KEY_CACHE_LENG, leng);
			return leng;
		}

		@Override
		protected void onPostExecute(Long result) {
			super.onPostExecute(result);
			if (result == -1 || result == 0) {
				setText(getResources().getString(R.string.clear_cache));
			} else {
				setText(getResources().getString(R.string.clear_cache) + "("
						+ convert(result) + ")");
			}
		}
	}
}
