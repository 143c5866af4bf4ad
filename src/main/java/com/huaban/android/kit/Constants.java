package com.huaban.android.kit;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage: base, image cache and camera pictures.
 */
public class Constants {
	public static final String BASE_PATH = Environment.getExternalStorageDirectory() + File.separator + "huaban";
	public static final String CACHE_PATH = BASE_PATH + File.separator + "cache";
	public static final String CAMERA_PATH = BASE_PATH + File.separator + "camera";
	/** Where the camera puts the photo it takes for a new pin. */
	public static final String TEMP_OUTPUT = CAMERA_PATH + File.separator + "temp.jpg";
}
