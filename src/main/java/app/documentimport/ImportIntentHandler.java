/*
 * Passes each new intent to the plugin's import queue. When the queue accepts the intent, it posts
 * PluginTask 0 on the plugin's main handler. It returns false whether or not the intent was
 * handled, and does nothing while the queue is null.
 */
package app.documentimport;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import plugin.NewIntentListener;

public final class ImportIntentHandler implements NewIntentListener {

    public final DocumentImportPlugin host;

    public ImportIntentHandler(DocumentImportPlugin documentImportPlugin) {
        this.host = documentImportPlugin;
    }

    @Override
    public final boolean onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        ExternalImporter externalImporter = host.importQueue;
        if (externalImporter != null && externalImporter.handleIntent(intent)) {
            host.mainHandler.post(new PluginTask(0, host));
            return false;
        }
        return false;
    }
}
