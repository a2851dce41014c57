package com.renvevel.aiproforremote;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/** Test helper: a finger on a view. */
public final class Touch {
	private Touch() {
	}

	/** Drags a finger down across the view from its top, as a user pulls a list to refresh it. */
	public static void pullDown(View view) {
		long down = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		send(view, down, MotionEvent.ACTION_DOWN, x, 5);
		for (int i = 1; i <= 60; i++) {
			send(view, down + i * 16, MotionEvent.ACTION_MOVE, x, 5 + i * 20);
		}
		send(view, down + 61 * 16, MotionEvent.ACTION_UP, x, 1205);
	}

	private static void send(View view, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, down, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
