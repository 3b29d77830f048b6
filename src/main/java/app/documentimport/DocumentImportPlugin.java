package app.documentimport;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;

import app.bridge.ResultHandler;

import channel.ChannelSender;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import plugin.ActivityBinding;
import plugin.CallHandler;
import plugin.PluginBinding;

/**
 * The plugin's start, which the Flutter engine attaches. It answers the Dart side's method calls
 * (pickDocument, openPdf, takeExternalImport) and tells the Dart side when another app has handed a
 * document over (ACTION_SEND or ACTION_VIEW).
 */
public final class DocumentImportPlugin implements CallHandler {
    public static final String CHANNEL = "app.documentimport/document_import";
    /** The method the Dart side is sent when an external document waits. */
    public static final String EXTERNAL_IMPORT_READY = "onExternalImport";

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** Lower-case URI schemes of the app's own deep links, which are not imports. */
    public final Set deepLinkSchemes;
    public final ImportActivityResultHandler resultListener = new ImportActivityResultHandler(this);
    public final ImportIntentHandler intentListener = new ImportIntentHandler(this);
    public Context applicationContext;
    public PluginBinding binding;
    public ActivityBinding activityBinding;
    public Activity activity;
    /** Present only while an activity is attached. */
    public ExternalImporter importQueue;
    public ResultHandler pendingOpenResult;
    public ResultHandler pendingPickResult;

    public DocumentImportPlugin(Set deepLinkSchemes) {
        this.deepLinkSchemes = deepLinkSchemes;
    }

    public void onAttachedToEngine(Context applicationContext, ChannelSender messenger) {
        this.applicationContext = applicationContext;
        this.binding = new PluginBinding(messenger, CHANNEL, this);
    }

    public void onAttachedToActivity(ActivityBinding activityBinding) {
        this.activityBinding = activityBinding;
        this.activity = activityBinding.activity;
        this.importQueue = new ExternalImporter(activity.getCacheDir(), activity.getContentResolver(),
                new UriSchemeCheck(1, this, DocumentImportPlugin.class, "isDeepLink", "isDeepLink(Landroid/net/Uri;)Z", 0, 0, 0));
        activityBinding.addActivityResultListener(resultListener);
        activityBinding.addOnNewIntentListener(intentListener);
        // The launch intent may itself be a share or an open from another app.
        intentListener.onNewIntent(activity.getIntent());
    }

    public void onDetachedFromActivity() {
        activityBinding.removeActivityResultListener(resultListener);
        activityBinding.removeOnNewIntentListener(intentListener);
        importQueue.executor.shutdown();
        activityBinding = null;
        activity = null;
        importQueue = null;
    }

    @Override // plugin.CallHandler
    public void onMethodCall(String method, Object arguments, ResultHandler result) {
        // Every reply reaches the Dart side on the main thread.
        ResultHandler reply = new ResultHandler(result);
        switch (method) {
            case "pickDocument":
                if (activity == null) {
                    noActivity(reply);
                    return;
                }
                pendingPickResult = reply;
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("*/*"), 9104);
                return;
            case "openPdf":
                if (activity == null) {
                    noActivity(reply);
                    return;
                }
                pendingOpenResult = reply;
                activity.startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT)
                        .addCategory(Intent.CATEGORY_OPENABLE).setType("application/pdf")
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION), 9103);
                return;
            case "takeExternalImport":
                takeExternalImport(reply);
                return;
            default:
                reply.onEmpty();
        }
    }

    private static void noActivity(ResultHandler reply) {
        reply.onError("NO_ACTIVITY", "No activity is attached", null);
    }

    /** Replies with the document another app handed over, or null when none waits. */
    private void takeExternalImport(ResultHandler reply) {
        ExternalImporter importer = importQueue;
        if (importer == null) {
            noActivity(reply);
            return;
        }
        DispatchCallback deliver = new DispatchCallback(this, reply, "external", 0);
        HashMap local = importer.pendingMap;
        if (local != null) {
            importer.pendingMap = null;
            deliver.invoke(local);
        } else if (importer.pendingUri == null) {
            reply.onSuccess(null);
        } else if (importer.copyInProgress) {
            // A copy of the same document runs: this reply waits for it.
            importer.pendingDeliveryCallbacks.add(deliver);
        } else {
            importer.copyInProgress = true;
            importer.executor.execute(new UriCopyTask(importer, importer.pendingUri, importer.pendingName, importer.pendingWritable, deliver));
        }
    }

    /** The _display_name column of a content URI, or null. */
    public static String queryDisplayName(ContentResolver resolver, Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor == null) {
                return null;
            }
            int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
            return index >= 0 && cursor.moveToFirst() ? cursor.getString(index) : null;
        }
    }

    /** A display name made safe as a file name: unsafe characters replaced, trimmed, never blank. */
    public static String sanitizeFileName(String name) {
        String cleaned = name == null ? "" : FileNames.INVALID_CHARS.matcher(name).replaceAll("_").trim();
        return cleaned.isEmpty() ? "document" : cleaned;
    }
}
