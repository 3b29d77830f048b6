package app.shared;

import android.content.Context;

import datastore.ActiveFiles;
import datastore.FileProducer;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import preferences.SharedPreferencesPlugin;

import share.ShareHelper;

// Callable whose behaviour is selected by kind.
public final class SwitchCallable implements Function0 {

    public final int kind;

    public final Object value;

    public SwitchCallable(int kind, Object source) {
        this.kind = kind;
        this.value = source;
    }

    @Override
    public final Object invoke() {
        // value must match kind: 0 Exception, 1 File, 2 ShareHelper, 3 FileProducer, anything else
        // SharedPreferencesPlugin. A mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return (Exception) value;
            case 1:
                File file = (File) value;
                // The entry is removed from ActiveFiles.paths only while holding ActiveFiles.lock.
                synchronized (ActiveFiles.lock) {
                    ActiveFiles.paths.remove(file.getAbsolutePath());
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                ShareHelper helper = (ShareHelper) value;
                // The activity is preferred, and the context is used when it is null.
                Context activity = helper.activity;
                if (activity == null) {
                    activity = helper.context;
                }
                return activity.getPackageName() + ".flutter.share_provider";
            case 3:
                File preferencesFile = (File) ((FileProducer) value).produceFile();
                String name = preferencesFile.getName();
                Intrinsics.checkNotNullExpressionValue(name, "getName(...)");
                // The name must give preferences_pb here, or IllegalStateException is thrown.
                if (!StringsKt.substringAfterLast(name, '.', "").equals("preferences_pb")) {
                    throw new IllegalStateException("File extension for file: " + preferencesFile + " does not match required extension for Preferences file: preferences_pb");
                }
                File absoluteFile = preferencesFile.getAbsoluteFile();
                Intrinsics.checkNotNullExpressionValue(absoluteFile, "getAbsoluteFile(...)");
                return absoluteFile;
            default:
                Context context = ((SharedPreferencesPlugin) value).context;
                if (context != null) {
                    return context.getSharedPreferences("FlutterSharedPreferences", 0);
                }
                // If no context is set, Intrinsics.throwUninitializedPropertyAccessException throws.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
        }
    }
}
