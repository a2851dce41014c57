// Stand-in for the moboplayer video renderer's BufferListener (buffering callbacks).
package com.clov4r.moboplayer.android.nil.library;

public interface BufferListener {
	void onBufferStart();

	void onBufferProgressChanged(int progress, int totalProgress);

	void onBufferFailed(String msg);

	void onBufferEnd();
}
