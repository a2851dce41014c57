/*
 * Builds the manual screen and checks that its PDF view is shown with at least one page loaded and
 * with pageNumber at 1.
 */
package com.renvevel.aiproforremote.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.desaysv.mn3000.R;
import com.joanzapata.pdfview.PDFView;

/** The manual: help3.pdf from the assets, from its first page. */
@RunWith(RobolectricTestRunner.class)
public class ManualActivityTest {

	@Test
	public void showsTheHelpPdf() {
		ManualActivity manual = Robolectric.buildActivity(ManualActivity.class).setup().get();
		PDFView pdf = (PDFView) manual.findViewById(R.id.pdfView_manual);
		assertTrue(pdf.isShown());
		// A page count above zero means a document was actually opened, not just laid out.
		assertTrue(pdf.getPageCount() > 0);
		assertEquals(1, manual.pageNumber);
	}
}
