// Stand-in for the app's wrapper of the Camera360 effects SDK (a filter renderer that no registry serves): every
// effect gives back a copy of the picture as it is.
package com.huaban.android.kit;

import android.graphics.Bitmap;

public class Camera360SDK {
	public Bitmap processEffect(Bitmap bitmap, String effect) {
		return bitmap.copy(bitmap.getConfig(), true);
	}
}
