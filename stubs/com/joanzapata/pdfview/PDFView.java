// Stand-in for the PDF viewer library's PDFView (com.joanzapata.pdfview, not served). It renders
// nothing: load() reads the asset, counts its pages from the "/Type /Page" entries and reports
// the page shown through the listener once.
package com.joanzapata.pdfview;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

public class PDFView extends View {

	private static final String TAG = "PDFView";

	/** A page object; "/Type /Pages" (the page tree) does not match. */
	private static final Pattern PAGE_ENTRY = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

	private int mCurrentPage;
	private int mPageCount;

	public PDFView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public int getPageCount() {
		return mPageCount;
	}

	public Configurator fromAsset(String assetName) {
		return new Configurator(assetName);
	}

	public class Configurator {

		private final String assetName;
		private int defaultPage = 1;
		private boolean showMinimap;
		private OnPageChangeListener onPageChangeListener;

		private Configurator(String assetName) {
			this.assetName = assetName;
		}

		/** @param defaultPage first page shown, from 1 */
		public Configurator defaultPage(int defaultPage) {
			this.defaultPage = defaultPage;
			return this;
		}

		public Configurator showMinimap(boolean showMinimap) {
			this.showMinimap = showMinimap;
			return this;
		}

		public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
			this.onPageChangeListener = onPageChangeListener;
			return this;
		}

		public void load() {
			try {
				mPageCount = countPages(assetName);
			} catch (IOException e) {
				Log.e(TAG, "cannot open " + assetName, e);
				return;
			}
			mCurrentPage = defaultPage;
			if (onPageChangeListener != null) {
				onPageChangeListener.onPageChanged(mCurrentPage, mPageCount);
			}
		}
	}

	private int countPages(String assetName) throws IOException {
		InputStream in = getContext().getAssets().open(assetName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		Matcher matcher = PAGE_ENTRY.matcher(new String(out.toByteArray(), "ISO-8859-1"));
		int count = 0;
		while (matcher.find()) {
			count++;
		}
		return count;
	}
}
