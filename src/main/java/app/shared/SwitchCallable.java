package app.shared;

import J.K;

import android.content.Context;

import java.io.File;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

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
        // value must match kind: 0 Exception, 1 File, 2 K0.b_2, 3 L.a_2, anything else e1.f_2. A
        // mismatch throws ClassCastException.
        switch (kind) {
            case 0:
                return (Exception) value;
            case 1:
                File file = (File) value;
                // The entry is removed from K.c only while holding K.d.
                synchronized (K.d) {
                    K.c.remove(file.getAbsolutePath());
                }
                return kotlin.Unit.INSTANCE;
            case 2:
                K0.b_2 helper = (K0.b_2) value;
                // The activity helper.b is preferred, and helper.a is used when it is null.
                Context activity = helper.b;
                if (activity == null) {
                    activity = (Context) helper.a;
                }
                return activity.getPackageName() + ".flutter.share_provider";
            case 3:
                File preferencesFile = (File) ((L.a_2) value).b();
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
                Context context = ((e1.f_2) value).g;
                if (context != null) {
                    return context.getSharedPreferences("FlutterSharedPreferences", 0);
                }
                // If no context is set, Intrinsics.throwUninitializedPropertyAccessException throws.
                Intrinsics.throwUninitializedPropertyAccessException("context");
                throw null;
        }
    }
}
