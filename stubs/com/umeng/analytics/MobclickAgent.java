// Stand-in for Umeng's analytics agent (usage statistics sent to an outside service): nothing
// is recorded or sent.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
