// Stand-in for ShareSDK's OnekeyShare (share panel of a social share service). It shares through
// Android's own ACTION_SEND chooser, as UtilAssist.shareMsg does.
package cn.sharesdk.onekeyshare;

import java.io.File;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class OnekeyShare {

	private String mTitle;
	private String mText;
	private String mImagePath;

	/** No share callback exists behind the chooser: null. */
	public Object getCallback() {
		return null;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setText(String text) {
		mText = text;
	}

	public void setImagePath(String imagePath) {
		mImagePath = imagePath;
	}

	/** Starts the chooser; the context may be an application context. */
	public void show(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		if (mImagePath != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(mImagePath)));
		} else {
			intent.setType("text/plain");
		}
		if (mTitle != null) {
			intent.putExtra(Intent.EXTRA_SUBJECT, mTitle);
		}
		if (mText != null) {
			intent.putExtra(Intent.EXTRA_TEXT, mText);
		}
		Intent chooser = Intent.createChooser(intent, mTitle);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
