/*
 * Runs one of two background jobs on an ExternalImporter, chosen by the constructor that built it.
 * Kind 0 materializes a picked Uri through the importer and posts the reply on the plugin's main
 * handler: a PickResultRunnable on success or an ErrorReporter on any exception. Kind 1 copies an
 * incoming Uri into an import directory under the importer's cache directory and clears the
 * importer's pending state on success. It then hands the result, or null, to the given callback
 * and to every callback queued in the importer.
 */
package app.documentimport;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import app.bridge.ResultHandler;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.jvm.functions.Function1;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

public final class UriCopyTask implements Runnable {

    public final int kind;

    public final ExternalImporter importer;

    public final Uri uri;

    /**
     * Kind 0 stores a DocumentImportPlugin here and a ResultHandler in callback; kind 1 stores the
     * display name here and a DispatchCallback in callback.
     */
    public final Object holder;

    public final Object callback;

    /**
     * Kind 0 reports this flag as uriPersisted; kind 1 adds it to the result map as the string
     * true or false.
     */
    public final boolean persistable;

    public UriCopyTask(ExternalImporter externalImporter, Uri uri, String displayName, boolean persistable, DispatchCallback dispatchCallback) {
        this.kind = 1;
        this.importer = externalImporter;
        this.uri = uri;
        this.holder = displayName;
        this.persistable = persistable;
        this.callback = dispatchCallback;
    }

    public UriCopyTask(ExternalImporter externalImporter, Uri uri, DocumentImportPlugin documentImportPlugin, ResultHandler resultHandler, boolean persistable) {
        this.kind = 0;
        this.importer = externalImporter;
        this.uri = uri;
        this.holder = documentImportPlugin;
        this.callback = resultHandler;
        this.persistable = persistable;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Handler handler = ((DocumentImportPlugin) holder).mainHandler;
                ResultHandler resultCallback = (ResultHandler) callback;
                try {
                    // A null map from materializeUriForEdit is not treated as an exception here;
                    // PickResultRunnable turns it into an error reply.
                    handler.post(new PickResultRunnable(importer.materializeUriForEdit(uri), resultCallback, persistable));
                    return;
                } catch (Exception e) {
                    Log.w("PdfImport", "pick materialize failed: " + e.getMessage());
                    // Kind 1 selects the generic failure message, not the permission-denied one.
                    handler.post(new ErrorReporter(resultCallback, 1));
                    return;
                }
            default:
                String displayName = (String) holder;
                DispatchCallback dispatchCallback = (DispatchCallback) callback;
                ContentResolver contentResolver = importer.resolver;
                Map copyResult = null;
                try {
                    String type = contentResolver.getType(uri);
                    // Accepts an unknown type, the generic binary type in any letter case, or a
                    // type with a known extension; any other type skips the copy and leaves the
                    // result null.
                    if (type == null || type.equalsIgnoreCase("application/octet-stream") || ExternalImporter.extensionForMime(type) != null) {
                        String safeName = importer.sanitizeDisplayName(displayName, type);
                        // A null sanitized name also leaves the result null.
                        if (safeName != null) {
                            File importDir = new File(importer.cacheDir, importer.importDirName);
                            if (!importDir.exists()) {
                                importDir.mkdirs();
                            }
                            File outFile = new File(importDir, FileNames.uniqueFileName(importDir, safeName));
                            InputStream openInputStream = contentResolver.openInputStream(uri);
                            // A null stream leaves the result null, and no output file is opened.
                            if (openInputStream != null) {
                                // Both streams are closed; a failure while copying stays the primary exception.
                                try {
                                    FileOutputStream fileOutputStream = new FileOutputStream(outFile);
                                    try {
                                        ByteStreamsKt.copyTo(openInputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(fileOutputStream, th);
                                        throw th;
                                    }
                                    fileOutputStream.close();
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(openInputStream, th);
                                    throw th;
                                }
                                openInputStream.close();
                                // Built only after the copy and both closes succeed.
                                copyResult = MapsKt.mapOf(new Pair("path", outFile.getAbsolutePath()), new Pair("fileName", safeName));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is only logged here and leaves the result null.
                    Log.w("ExternalImport", "copyIncomingUriToCache failed uri=" + uri + ": " + e.getMessage());
                }
                // Cleared on every outcome, once the copy attempt is over.
                importer.copyInProgress = false;
                if (copyResult != null) {
                    copyResult.put("uri", uri.toString());
                    copyResult.put("persistable", String.valueOf(persistable));
                    // The pending Uri, name and writable flag are reset only when the copy
                    // produced a result; after a failure they keep their values.
                    importer.pendingUri = null;
                    importer.pendingName = null;
                    importer.pendingWritable = false;
                }
                ArrayList callbacks = new ArrayList();
                callbacks.add(dispatchCallback);
                callbacks.addAll(importer.pendingDeliveryCallbacks);
                // The shared list is emptied before any callback runs, so this task invokes each
                // queued callback once, and the direct callback always goes first.
                importer.pendingDeliveryCallbacks.clear();
                // Every callback receives the same map, or null on failure.
                for (Object delivery : callbacks) {
                    ((Function1) delivery).invoke(copyResult);
                }
                return;
        }
    }
}
