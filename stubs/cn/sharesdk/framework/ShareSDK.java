// Stand-in for ShareSDK (social share service): there is no service to register with.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	public static void initSDK(Context context) {
	}
}
