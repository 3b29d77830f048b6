/*
 * Tests the document import plugin through DocumentHost, which plays the engine, the Dart side and
 * the picker over a Robolectric activity. Files written to a temporary folder are served by a test
 * provider under chosen display names and types. The cases cover the picker's copy into the cache,
 * how failed copies are reported, openPdf's copy with a kept grant and its handling of name
 * clashes, and replies without an activity. They also cover external documents from shares or
 * launch intents, which are announced and taken once.
 */
package app.documentimport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.system.ErrnoException;
import android.system.OsConstants;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class DocumentImportPluginTest {
    private static final String PDF_TYPE = "application/pdf";
    private static final String DOCX_TYPE = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The text is written as UTF-8, so its byte length is the size the plugin should report.
     */
    private File document(String name, String text) throws IOException {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /**
     * A success envelope has exactly one element, the result map; error envelopes have three, so
     * this size check also rejects errors.
     */
    private static Map<?, ?> result(List<?> envelope) {
        assertEquals("a success envelope", 1, envelope.size());
        return (Map<?, ?>) envelope.get(0);
    }

    private static String read(Object path) throws IOException {
        return new String(Files.readAllBytes(new File((String) path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void pickDocumentCopiesThePickedDocumentIntoThePickerCache() throws Exception {
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        Uri uri = host.provider.serve(document("f1", "minutes"), "Minutes: May.docx", DOCX_TYPE);

        Map<?, ?> picked = result(host.pick("pickDocument", uri));

        File copy = new File((String) picked.get("path"));
        assertEquals(new File(host.activity.getCacheDir(), "sg_import_picker"), copy.getParentFile());
        // The colon in the display name becomes an underscore and a numeric prefix is added, as in
        // 123_Minutes_ May.docx; the space is kept.
        assertTrue(copy.getName(), copy.getName().matches("[0-9]+_Minutes_ May\\.docx"));
        assertEquals("minutes", read(picked.get("path")));
        assertEquals("Minutes: May.docx", picked.get("fileName"));
        assertEquals(DOCX_TYPE, picked.get("mimeType"));
        // The text "minutes" is seven UTF-8 bytes, reported as a long.
        assertEquals(7L, picked.get("byteSize"));
        // A null document makes the picker answer RESULT_CANCELED, which comes back as a success
        // holding null, not as an error.
        assertEquals(Arrays.asList((Object) null), host.pick("pickDocument", null));
    }

    /** A stream whose read fails with the given cause. */
    private static InputStream failing(Throwable cause) {
        return new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("read failed", cause);
            }
        };
    }

    @Test
    public void aFailedPickTellsAFullDiskFromOtherFailuresAndLeavesNoCopy() throws Exception {
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        Uri full = host.provider.serve(document("f1", "x"), "a.pdf", PDF_TYPE);
        Uri broken = host.provider.serve(document("f2", "x"), "b.pdf", PDF_TYPE);
        // The disk-full errno sits two causes deep, under an IllegalStateException, so the
        // expected IMPORT_NO_SPACE code shows that the cause chain is searched beyond the direct
        // cause.
        shadowOf(host.activity.getContentResolver()).registerInputStream(full,
                failing(new IllegalStateException(new ErrnoException("write", OsConstants.ENOSPC))));
        shadowOf(host.activity.getContentResolver()).registerInputStream(broken, failing(null));

        assertEquals("IMPORT_NO_SPACE", host.pick("pickDocument", full).get(0));
        // Any other failure gives IMPORT_FAILED with the exception's message and null details.
        assertEquals(Arrays.asList("IMPORT_FAILED", "read failed", null), host.pick("pickDocument", broken));
        // The picker folder exists but is empty, so neither failed attempt left a partial copy
        // behind.
        assertArrayEquals(new String[0], new File(host.activity.getCacheDir(), "sg_import_picker").list());
    }

    @Test
    public void openPdfCopiesThePdfForEditingAndKeepsTheGrant() throws Exception {
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        Uri uri = host.provider.serve(document("f1", "%PDF-1.4 contract"), "contract", PDF_TYPE);

        Map<?, ?> opened = result(host.pick("openPdf", uri));

        // openPdf results carry inAppPicker as their channel, where shared documents carry
        // external.
        assertEquals("inAppPicker", opened.get("channel"));
        // The display name "contract" has no extension, so .pdf is appended, and the copy goes to
        // external_import rather than to the picker folder.
        assertEquals(new File(host.activity.getCacheDir(), "external_import/contract.pdf").getPath(), opened.get("path"));
        assertEquals("%PDF-1.4 contract", read(opened.get("path")));
        assertEquals(uri.toString(), opened.get("uri"));
        assertEquals("contract.pdf", opened.get("fileName"));
        // The picker intent asked for a persistable grant, and the test expects it to be taken, so
        // it shows in the resolver's persisted permissions for this URI.
        assertEquals(true, opened.get("uriPersisted"));
        assertEquals(uri, host.activity.getContentResolver().getPersistedUriPermissions().get(0).getUri());
        // A second copy of the same name does not overwrite the first.
        assertTrue(((String) result(host.pick("openPdf", uri)).get("path")).endsWith("/contract(1).pdf"));
        Uri docx = host.provider.serve(document("f2", "text"), "notes.docx", DOCX_TYPE);
        // A document that is not a PDF is refused with IMPORT_FAILED.
        assertEquals("IMPORT_FAILED", host.pick("openPdf", docx).get(0));
        assertEquals(Arrays.asList((Object) null), host.pick("openPdf", null));
    }

    @Test
    public void withoutAnActivityEveryImportAnswersNoActivity() throws Exception {
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        // Detaching clears the activity and the import queue, so no import method has anything to
        // work with.
        host.plugin.onDetachedFromActivity();

        for (String method : new String[] {"pickDocument", "openPdf", "takeExternalImport"}) {
            assertEquals(method, "NO_ACTIVITY", host.call(method).get(0));
        }
        // An unknown method gets the empty reply, which reaches the Dart side as null.
        assertEquals(null, host.call("unknownMethod"));
    }

    /**
     * The announcement of a waiting document: the channel, then the method name with null
     * arguments.
     */
    private static final List<Object> READY = Arrays.asList(DocumentImportPlugin.CHANNEL,
            Arrays.asList(DocumentImportPlugin.EXTERNAL_IMPORT_READY, null));

    @Test
    public void aSharedDocumentIsAnnouncedThenTakenOnce() throws Exception {
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        Uri uri = host.provider.serve(document("f1", "shared"), "Report.pdf", PDF_TYPE);

        host.activityBinding.onNewIntent(new Intent(Intent.ACTION_SEND).setType(PDF_TYPE)
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // The announcement shows up only after the main looper has run its posted work.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(READY), host.sentToDart);

        Map<?, ?> taken = result(host.call("takeExternalImport"));
        assertEquals("external", taken.get("channel"));
        assertEquals(new File(host.activity.getCacheDir(), "external_import/Report.pdf").getPath(), taken.get("path"));
        assertEquals("shared", read(taken.get("path")));
        assertEquals("Report.pdf", taken.get("fileName"));
        assertEquals(uri.toString(), taken.get("uri"));
        // A shared document is reported as not persistable, and the second take finds nothing, so
        // each document is taken once.
        assertEquals(false, taken.get("persistable"));
        assertEquals(Arrays.asList((Object) null), host.call("takeExternalImport"));
    }

    @Test
    public void aFileOpenedAtLaunchIsTakenFromItsPath() throws Exception {
        File file = document("scan.pdf", "scan");
        // The activity is launched with the view intent itself; attaching the plugin passes the
        // launch intent to its intent listener.
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList(READY), host.sentToDart);

        Map<?, ?> taken = result(host.call("takeExternalImport"));
        // A file URI is not copied: the result points at the original file and carries no content
        // URI.
        assertEquals(file.getAbsolutePath(), taken.get("path"));
        assertEquals("scan.pdf", taken.get("fileName"));
        assertEquals(null, taken.get("uri"));
        assertEquals(false, taken.get("persistable"));
    }

    @Test
    public void intentsThatAreNoImportsAreNotTaken() throws Exception {
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        Uri text = host.provider.serve(document("f1", "hello"), "hello.txt", "text/plain");
        Uri archive = host.provider.serve(document("f2", "zip"), "archive.zip", "application/octet-stream");

        host.activityBinding.onNewIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_STREAM, text));
        // An untyped stream is taken only under a name with a document extension.
        host.activityBinding.onNewIntent(new Intent(Intent.ACTION_SEND).setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, archive));
        // MyApp is matched without regard to case against the host's myapp deep-link scheme, so
        // this intent is a deep link and not an import.
        host.activityBinding.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("MyApp://open/settings")));
        // A web URL is not taken as an import, even though its name ends in .pdf.
        host.activityBinding.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/a.pdf")));
        ShadowLooper.idleMainLooper();

        assertEquals(Collections.emptyList(), host.sentToDart);
        assertEquals(Arrays.asList((Object) null), host.call("takeExternalImport"));
    }
}
