package app.documentimport;

import java.util.Arrays;

/** Runnable posted by the plugin. Kind 0 tells the Dart side that an external document waits. */
public final class PluginTask implements Runnable {
    public final int kind;
    public final DocumentImportPlugin plugin;

    public PluginTask(int kind, DocumentImportPlugin plugin) {
        this.kind = kind;
        this.plugin = plugin;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The Dart side answers by calling takeExternalImport.
        plugin.binding.channel.send(Arrays.asList(DocumentImportPlugin.EXTERNAL_IMPORT_READY, null), null);
    }
}
