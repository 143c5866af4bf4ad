package com.huaban.android.kit;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how a photo was turned when it was taken.
 */
public class ImageUtils {

	public static class ExifInfo {
		/** Degrees clockwise that turn the picture upright. */
		public final int rotation;

		ExifInfo(int rotation) {
			this.rotation = rotation;
		}
	}

	/** The picture's EXIF orientation as a rotation; 0 when it has none or can't be read. */
	public static ExifInfo defineExifOrientation(String path) {
		int rotation = 0;
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					rotation = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					rotation = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					rotation = 270;
					break;
			}
		} catch (IOException e) {
			HBLog.i("no exif in " + path);
		}
		return new ExifInfo(rotation);
	}
}
