/*
 * Tests rasterizing PDF pages. Each case runs a raster task on the test thread, drains the main
 * looper so its posted callbacks land, then checks the pages and the end message that the helper
 * collected. A two-page text PDF covers every page, a chosen page, bytes that are not a PDF and a
 * page index past the end.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import printing.PdfPrintingHelper;

@RunWith(RobolectricTestRunner.class)
public class PdfRasterTest {
    /** A two-page PDF, Letter then A4, as a few lines of text. */
    private static final byte[] TWO_PAGES = String.join("\n",
            "%PDF-1.4",
            "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj",
            "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj",
            "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] >> endobj",
            "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj",
            "trailer << /Root 1 0 R >>",
            "%%EOF").getBytes(StandardCharsets.ISO_8859_1);

    private final PdfPrintingHelper helper = new PdfPrintingHelper(RuntimeEnvironment.getApplication());

    /**
     * The task runs on the test thread, and finished is asserted only after the main looper has
     * been idled, which is where the results arrive.
     */
    private void raster(byte[] pdf, ArrayList<Integer> pages, double scale) {
        new CallbackTask(helper, pdf, pages, scale, 3).run();
        ShadowLooper.idleMainLooper();
        assertTrue(helper.finished);
    }

    private void assertNoTemporaryFileLeft() {
        File[] left = helper.context.getCacheDir().listFiles((dir, name) -> name.startsWith("printing"));
        assertEquals("temporary files left", 0, left.length);
    }

    @Test
    public void everyPageIsRasterizedAtScaleThenTheEnd() {
        raster(TWO_PAGES, null, 2.0);

        assertEquals(2, helper.pages.size());
        // Page size is the MediaBox times the scale: 612 by 792 at 2.0 gives 1224 by 1584, and
        // 1224 * 1584 pixels at 4 bytes each is 7755264 bytes.
        assertEquals(1224, helper.pages.get(0).width);
        assertEquals(1584, helper.pages.get(0).height);
        assertEquals(7755264, helper.pages.get(0).pixels.capacity());
        assertEquals(1190, helper.pages.get(1).width);
        assertEquals(1684, helper.pages.get(1).height);
        // A null end message marks success, and no temporary file with the printing prefix may
        // stay in the cache.
        assertEquals(null, helper.endMessage);
        assertNoTemporaryFileLeft();
    }

    @Test
    public void onlyTheListedPagesAreRasterized() {
        // Page indices are zero-based, so 1 is the A4 page. At scale 0.5 its 595 by 842 points
        // give 297 by 421, so the half point of 297.5 is dropped.
        raster(TWO_PAGES, new ArrayList<>(Collections.singletonList(1)), 0.5);

        assertEquals(1, helper.pages.size());
        assertEquals(297, helper.pages.get(0).width);
        assertEquals(421, helper.pages.get(0).height);
    }

    @Test
    public void bytesThatAreNoPdfEndWithTheError() {
        raster("hello".getBytes(StandardCharsets.ISO_8859_1), null, 1.0);

        assertEquals(0, helper.pages.size());
        assertNotNull(helper.endMessage);
        assertFalse(helper.endMessage.isEmpty());
    }

    @Test
    public void aPageOutOfRangeEndsWithTheError() {
        // Only indices 0 and 1 exist, so index 2 renders nothing and ends with an error message.
        raster(TWO_PAGES, new ArrayList<>(Collections.singletonList(2)), 1.0);

        assertEquals(0, helper.pages.size());
        assertNotNull(helper.endMessage);
    }
}
