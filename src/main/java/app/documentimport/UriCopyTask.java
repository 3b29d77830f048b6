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
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * kind 0 materializes a picked URI and posts the outcome to mainHandler. kind 1 copies an incoming
 * URI into the cache import directory and notifies the delivery callbacks.
 */
public final class UriCopyTask implements Runnable {

    public final int kind;

    public final ExternalImporter importer;

    public final Uri uri;

    public final Object holder;

    public final Object callback;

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
                ExternalImporter externalImporter = importer;
                Uri uri = this.uri;
                Handler handler = ((DocumentImportPlugin) holder).mainHandler;
                ResultHandler resultCallback = (ResultHandler) callback;
                boolean uriPersisted = persistable;
                try {
                    // materializeUriForEdit runs on this thread. Only delivering its result is
                    // posted to the main handler.
                    handler.post(new PickResultRunnable(externalImporter.materializeUriForEdit(uri), resultCallback, uriPersisted));
                    return;
                } catch (Exception e) {
                    Log.w("PdfImport", "pick materialize failed: " + e.getMessage());
                    // Any exception becomes a kind 1 error task. The exception itself is only
                    // logged.
                    handler.post(new ErrorReporter(resultCallback, 1));
                    return;
                }
            default:
                ExternalImporter externalImporter2 = importer;
                Uri uri2 = this.uri;
                String displayName = (String) holder;
                boolean persistableUri = persistable;
                DispatchCallback dispatchCallback = (DispatchCallback) callback;
                ContentResolver contentResolver = externalImporter2.resolver;
                Map copyResult = null;
                try {
                    String type = contentResolver.getType(uri2);
                    boolean supported = false;
                    // A missing type or application/octet-stream is accepted. Any other type must
                    // map to an extension.
                    if (type == null || type.equalsIgnoreCase("application/octet-stream") || ExternalImporter.extensionForMime(type) != null) {
                        supported = true;
                    }
                    if (supported) {
                        String sanitizeDisplayName = externalImporter2.sanitizeDisplayName(displayName, type);
                        // A null sanitized name skips the copy, leaving copyResult null.
                        if (sanitizeDisplayName != null) {
                            File file = new File(externalImporter2.cacheDir, externalImporter2.importDirName);
                            if (!file.exists()) {
                                // The mkdirs result is not checked. A failed create surfaces when
                                // the output stream opens and is caught below.
                                file.mkdirs();
                            }
                            String uniqueFileName = FileNames.uniqueFileName(file, sanitizeDisplayName);
                            File outFile = new File(file, uniqueFileName);
                            InputStream openInputStream = contentResolver.openInputStream(uri2);
                            // A null stream skips the copy, leaving copyResult null.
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
                                    // Closing flushes the output. A close failure reaches the
                                    // outer catch, which still closes the input.
                                    fileOutputStream.close();
                                } catch (Throwable th) {
                                    CloseableKt.closeFinally(openInputStream, th);
                                    throw th;
                                }
                                openInputStream.close();
                                // Built only after both streams closed without error.
                                copyResult = MapsKt.mapOf(new Pair[]{new Pair("path", outFile.getAbsolutePath()), new Pair("fileName", sanitizeDisplayName)});
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is only logged. copyResult stays null and the callbacks receive
                    // null.
                    Log.w("ExternalImport", "copyIncomingUriToCache failed uri=" + uri2 + ": " + e.getMessage());
                }
                // Cleared whether or not the copy succeeded.
                externalImporter2.pendingFlag = false;
                if (copyResult != null) {
                    copyResult.put("uri", uri2.toString());
                    // Stored as the string "true" or "false".
                    copyResult.put("persistable", String.valueOf(persistableUri));
                    // Pending URI state is cleared only after a successful copy.
                    externalImporter2.pendingUri = null;
                    externalImporter2.pendingName = null;
                    externalImporter2.pendingWritable = false;
                }
                // The given callback runs first, then the queued ones. The queue is cleared before
                // any callback runs, so callbacks queued during delivery wait for the next run.
                ArrayList arrayList = new ArrayList();
                arrayList.add(dispatchCallback);
                List list = externalImporter2.pendingDeliveryCallbacks;
                Intrinsics.checkNotNullExpressionValue(list, "pendingDeliveryCallbacks");
                arrayList.addAll(list);
                externalImporter2.pendingDeliveryCallbacks.clear();
                Iterator it = arrayList.iterator();
                // Every callback receives the same map instance, or null on failure.
                while (it.hasNext()) {
                    ((Function1) it.next()).invoke(copyResult);
                }
                return;
        }
    }
}
