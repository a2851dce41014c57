// Stand-in for the PDF viewer library's page listener (com.joanzapata.pdfview, not served).
package com.joanzapata.pdfview.listener;

public interface OnPageChangeListener {
	/**
	 * @param page      page shown, from 1
	 * @param pageCount pages in the document
	 */
	void onPageChanged(int page, int pageCount);
}
