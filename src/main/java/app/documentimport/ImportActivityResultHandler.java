package app.documentimport;

import X0.o_2;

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

public final class ImportActivityResultHandler implements o_2 {

    public final DocumentImportPlugin host;

    public ImportActivityResultHandler(DocumentImportPlugin documentImportPlugin) {
        this.host = documentImportPlugin;
    }

    @Override
    public final boolean a(int requestCode, int resultCode, Intent intent) {
        ContentResolver contentResolver;
        ContentResolver contentResolver2;
        ContentResolver contentResolver3;
        DocumentImportPlugin ctx = host;
        Executor executor = ctx.executor;
        // 9103 serves pendingOpenResult and 9104 pendingPickResult. Any other request code returns
        // false.
        if (requestCode == 9103) {
            ResultHandler resultHandler = ctx.pendingOpenResult;
            if (resultHandler != null) {
                // The pending handler is cleared before replying, so a repeated result for the
                // same request is ignored.
                ctx.pendingOpenResult = null;
                // A result other than RESULT_OK, or one without data, answers null.
                if (resultCode != Activity.RESULT_OK || (intent != null ? intent.getData() : null) == null) {
                    resultHandler.onSuccess(null);
                    return true;
                }
                Uri data = intent.getData();
                Intrinsics.checkNotNull(data);
                Context context = ctx.activity;
                // The activity's resolver is preferred and applicationContext is the fallback. If
                // neither exists, this throws.
                if (context == null || (contentResolver2 = context.getContentResolver()) == null) {
                    Context context2 = ctx.applicationContext;
                    if (context2 != null) {
                        contentResolver3 = context2.getContentResolver();
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                        throw null;
                    }
                } else {
                    contentResolver3 = contentResolver2;
                }
                boolean uriPersisted = false;
                try {
                    // Only the read and write grant bits are passed on. On failure, access lasts
                    // for this session only and uriPersisted stays false.
                    contentResolver3.takePersistableUriPermission(data, intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
                    uriPersisted = true;
                } catch (Exception e) {
                    String message = e.getMessage();
                    Log.w("PdfImport", "takePersistableUriPermission failed uri=" + data + ": " + message + "; session-only");
                }
                ExternalImporter externalImporter = ctx.importQueue;
                // Without an import queue the caller gets NO_ACTIVITY and nothing is copied.
                if (externalImporter == null) {
                    resultHandler.onError("NO_ACTIVITY", "Import queue not ready", null);
                } else {
                    // The copy runs on the executor, off the calling thread.
                    executor.execute(new UriCopyTask(externalImporter, data, ctx, resultHandler, uriPersisted));
                }
            }
        } else {
            if (requestCode != 9104) {
                return false;
            }
            ResultHandler resultHandler2 = ctx.pendingPickResult;
            if (resultHandler2 != null) {
                ctx.pendingPickResult = null;
                if (resultCode == Activity.RESULT_OK && (intent != null ? intent.getData() : null) != null) {
                    Uri data2 = intent.getData();
                    Intrinsics.checkNotNull(data2);
                    Context context3 = ctx.activity;
                    if (context3 == null || (contentResolver = context3.getContentResolver()) == null) {
                        Context context4 = ctx.applicationContext;
                        if (context4 != null) {
                            contentResolver = context4.getContentResolver();
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                            throw null;
                        }
                    }
                    executor.execute(new CallbackTask(ctx, contentResolver, data2, resultHandler2, 2));
                    return true;
                }
                resultHandler2.onSuccess(null);
                return true;
            }
        }
        // A matching request code always returns true, even when no handler was pending.
        return true;
    }
}
