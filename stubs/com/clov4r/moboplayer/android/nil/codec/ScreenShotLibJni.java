// Stand-in for the moboplayer video renderer's ScreenShotLibJni (native key-frame grabber). It
// opens no stream: the "frame" is a plain solid bitmap of the asked size.
package com.clov4r.moboplayer.android.nil.codec;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ScreenShotLibJni {

	private static ScreenShotLibJni mInstance;

	public static synchronized ScreenShotLibJni getInstance() {
		if (mInstance == null) {
			mInstance = new ScreenShotLibJni();
		}
		return mInstance;
	}

	/**
	 * @param url   video path or stream address (not opened)
	 * @param cache file the native grabber would write the frame to (not written)
	 */
	public Bitmap getIDRFrameThumbnail(String url, String cache, int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.DKGRAY);
		return bitmap;
	}
}
