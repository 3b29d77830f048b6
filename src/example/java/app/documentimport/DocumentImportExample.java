/*
 * Runs the document import plugin end to end under Robolectric for the file named by the document
 * system property. The file is served through a test provider, given to both picker methods, then
 * shared with ACTION_SEND and taken back, and each reply envelope is printed.
 */
package app.documentimport;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The example: plays the host for the document given as -Ddocument=PATH. The picker hands it to
 * pickDocument and openPdf, then another app shares it and the Dart side takes it.
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentImportExample {
    /**
     * Only the .pdf and .docx extensions get a specific type, matched without regard to case; any
     * other name falls back to application/octet-stream.
     */
    private static String mimeType(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".pdf")) {
            return "application/pdf";
        }
        if (lower.endsWith(".docx")) {
            return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        }
        return "application/octet-stream";
    }

    private static void print(String method, List<?> reply) {
        System.out.println(method + " -> " + reply);
        // A success envelope is a one-element list holding the result map. Error envelopes have
        // three elements and a cancelled pick holds null, so for those only the envelope is
        // printed.
        if (reply != null && reply.size() == 1 && reply.get(0) instanceof Map) {
            Object path = ((Map<?, ?>) reply.get(0)).get("path");
            System.out.println("    copy: " + path + " (" + new File((String) path).length() + " bytes)");
        }
    }

    @Test
    public void run() throws Exception {
        File document = new File(System.getProperty("document"));
        String type = mimeType(document.getName());
        DocumentHost host = new DocumentHost(new Intent(Intent.ACTION_MAIN));
        Uri uri = host.provider.serve(document, document.getName(), type);
        System.out.println("document: " + document + " (" + type + ", " + document.length() + " bytes) as " + uri);

        print("pickDocument", host.pick("pickDocument", uri));
        print("openPdf", host.pick("openPdf", uri));

        host.activityBinding.onNewIntent(new Intent(Intent.ACTION_SEND).setType(type)
                .putExtra(Intent.EXTRA_STREAM, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        // The share is announced through posted work, so the main looper runs before sentToDart is
        // printed.
        ShadowLooper.idleMainLooper();
        for (List<Object> message : host.sentToDart) {
            System.out.println("plugin -> Dart: " + message);
        }
        print("takeExternalImport", host.call("takeExternalImport"));
    }
}
