/*
 * Handles the results of two document requests that a DocumentImportPlugin starts: code 9103
 * (open) and code 9104 (pick). For each code, it takes the plugin's pending ResultHandler and
 * clears it. It answers null on a cancel or when data is missing; otherwise it passes the Uri and
 * a ContentResolver to work run on the plugin's executor. The open path first tries to keep
 * persistent access to the Uri and reports whether that worked. The pick path uses a CallbackTask
 * of kind 2. Any other request code returns false; every other path returns true, even when no
 * result was pending.
 */
package app.documentimport;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.bridge.CallbackTask;
import app.bridge.ResultHandler;

import java.util.concurrent.Executor;

import kotlin.jvm.internal.Intrinsics;

import plugin.ActivityResultListener;

public final class ImportActivityResultHandler implements ActivityResultListener {

    public final DocumentImportPlugin host;

    public ImportActivityResultHandler(DocumentImportPlugin documentImportPlugin) {
        this.host = documentImportPlugin;
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Read once here and shared by both branches to run the follow-up work.
        Executor executor = host.executor;
        if (requestCode == 9103) {
            ResultHandler resultHandler = host.pendingOpenResult;
            if (resultHandler != null) {
                // Cleared before answering, so a repeated result for the same request finds null
                // and is only acknowledged with true.
                host.pendingOpenResult = null;
                // A result other than RESULT_OK, or one without data, answers null.
                if (resultCode != Activity.RESULT_OK || (intent != null ? intent.getData() : null) == null) {
                    resultHandler.onSuccess(null);
                    return true;
                }
                Uri data = intent.getData();
                Intrinsics.checkNotNull(data);
                ContentResolver contentResolver;
                // The activity's resolver is preferred and the application context's is the
                // fallback; if neither is set, an exception is thrown.
                Context activity = host.activity;
                if (activity == null || (contentResolver = activity.getContentResolver()) == null) {
                    Context applicationContext = host.applicationContext;
                    if (applicationContext != null) {
                        contentResolver = applicationContext.getContentResolver();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                        throw null;
                    }
                }
                boolean uriPersisted = false;
                try {
                    // Only the read and write grant bits are passed on. On failure, access lasts
                    // for this session only and uriPersisted stays false.
                    contentResolver.takePersistableUriPermission(data, intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    // Reached only when the call did not throw; the flag travels through
                    // UriCopyTask into the reply as uriPersisted.
                    uriPersisted = true;
                } catch (Exception e) {
                    Log.w("PdfImport", "takePersistableUriPermission failed uri=" + data + ": " + e.getMessage() + "; session-only");
                }
                ExternalImporter externalImporter = host.importQueue;
                // A missing import queue answers the request with an error, so the caller still
                // gets a reply.
                if (externalImporter == null) {
                    resultHandler.onError("NO_ACTIVITY", "Import queue not ready", null);
                } else {
                    // UriCopyTask kind 0 materializes the Uri on the executor and posts the reply
                    // to the plugin's main handler.
                    executor.execute(new UriCopyTask(externalImporter, data, host, resultHandler, uriPersisted));
                }
            }
        } else {
            if (requestCode != 9104) {
                return false;
            }
            ResultHandler resultHandler = host.pendingPickResult;
            if (resultHandler != null) {
                host.pendingPickResult = null;
                if (resultCode == Activity.RESULT_OK && (intent != null ? intent.getData() : null) != null) {
                    Uri data = intent.getData();
                    Intrinsics.checkNotNull(data);
                    ContentResolver contentResolver;
                    Context activity = host.activity;
                    // Uses the same resolver choice as the open branch.
                    if (activity == null || (contentResolver = activity.getContentResolver()) == null) {
                        Context applicationContext = host.applicationContext;
                        if (applicationContext != null) {
                            contentResolver = applicationContext.getContentResolver();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                            throw null;
                        }
                    }
                    // No persistable permission is requested on this path.
                    executor.execute(new CallbackTask(host, contentResolver, data, resultHandler, 2));
                    return true;
                }
                resultHandler.onSuccess(null);
                return true;
            }
        }
        // Reached when a known request code arrives with no pending result; the event is still
        // claimed.
        return true;
    }
}
