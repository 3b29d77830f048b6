package app.documentimport;

import X0.p_2;

import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

public final class ImportIntentHandler implements p_2 {

    public final DocumentImportPlugin host;

    public ImportIntentHandler(DocumentImportPlugin documentImportPlugin) {
        this.host = documentImportPlugin;
    }

    @Override
    public final boolean a(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        ExternalImporter externalImporter = host.importQueue;
        // With no importer, or an intent it does not handle, nothing is posted.
        if (externalImporter != null && externalImporter.handleIntent(intent)) {
            // Follow-up work runs on mainHandler. The method returns false either way.
            host.mainHandler.post(new PluginTask(0, host));
            return false;
        }
        return false;
    }
}
