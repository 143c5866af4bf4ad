package com.huaban.android.kit;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes pictures to files.
 */
public class DiskHelper {

	/** Saves the bitmap as a PNG, or as a JPEG when the file's name ends in .jpg. */
	public static void writeBitmap(Bitmap bitmap, File file) throws IOException {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(file.getName().endsWith(".jpg") ? Bitmap.CompressFormat.JPEG
					: Bitmap.CompressFormat.PNG, 90, out);
		} finally {
			out.close();
		}
	}
}
