/*
 * Checks FileNames: sanitizePdfName turns any display name into a usable PDF file name, and
 * uniqueFileName picks a name not yet taken in a directory.
 */
package app.documentimport;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileNamesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void pdfNamesAreMadeSafeAndEndInPdf() {
        // Surrounding spaces are trimmed, ':' and '*' become '_', and ".pdf" is appended.
        assertEquals("a_b_c.pdf", FileNames.sanitizePdfName(" a:b*c "));
        // The directory prefix is dropped and an existing ".PDF" is kept in any case.
        assertEquals("Scan.PDF", FileNames.sanitizePdfName("dir/Scan.PDF"));
        assertEquals("document.pdf", FileNames.sanitizePdfName("  "));
        assertEquals("x.pdf", FileNames.sanitizePdfName("x"));
    }

    @Test
    public void aTakenNameGetsTheNextFreeNumber() throws Exception {
        File dir = folder.getRoot();
        assertEquals("a.pdf", FileNames.uniqueFileName(dir, "a.pdf"));
        new File(dir, "a.pdf").createNewFile();
        new File(dir, "a(1).pdf").createNewFile();
        new File(dir, "notes").createNewFile();
        // a.pdf and a(1).pdf are taken, so the counter moves on to 2, placed before the extension.
        assertEquals("a(2).pdf", FileNames.uniqueFileName(dir, "a.pdf"));
        // With no extension, the number goes at the end.
        assertEquals("notes(1)", FileNames.uniqueFileName(dir, "notes"));
    }
}
