package com.huaban.android.kit;

import android.content.Context;
import android.media.MediaScannerConnection;

/**
 * Tells the media store of a new file, so that galleries show it.
 */
public class MediaScannerNotifier {

	public MediaScannerNotifier(Context ctx, String path, String mimeType) {
		MediaScannerConnection.scanFile(ctx, new String[] { path }, new String[] { mimeType }, null);
	}
}
