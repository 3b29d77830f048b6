/*
 * Holds several one-argument mappings in one Function1 type, and the constructor's kind picks
 * which one invoke runs. Kinds 0 to 4 each convert their argument: a throwable to its cause, a
 * context element to itself if it is a Job, a file to a FileStorageConnection on its canonical
 * path, a context to an empty list, and a preferences entry to a printable line. Any other kind
 * returns null; every kind except 5 reads a static field first.
 */
package app.documentimport;

import datastore.FileStorageConnection;
import datastore.PreferencesKey;

import android.content.Context;

import coroutines.ContextElement;
import coroutines.Job;

import g1.U_2;
import common.WebViewCallbacks;
import g1.c0;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Function whose behaviour is selected by kind.
public final class ResultMapper implements Function1 {

    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object source) {
        switch (kind) {
            case 0:
                Throwable throwable = (Throwable) source;
                Intrinsics.checkNotNullParameter(throwable, "it");
                // Returns null when the throwable has no cause.
                return throwable.getCause();
            case 1:
                ContextElement element = (ContextElement) source;
                // Any source that is not a Job maps to null.
                if (element instanceof Job) {
                    return element;
                }
                return null;
            case 2:
                File file = (File) source;
                Intrinsics.checkNotNullParameter(file, "it");
                try {
                    // The canonical form resolves relative segments and links, so different paths
                    // to one file give the same string; an IOException is rethrown unchecked.
                    return new FileStorageConnection(file.getCanonicalFile().getAbsolutePath());
                } catch (IOException e) {
                    throw rethrowUnchecked(e);
                }
            case 3:
                Intrinsics.checkNotNullParameter((Context) source, "it");
                return CollectionsKt.emptyList();
            case 4:
                Map.Entry entry = (Map.Entry) source;
                Intrinsics.checkNotNullParameter(entry, "entry");
                Object value = entry.getValue();
                String text;
                if (value instanceof byte[]) {
                    // Example: a key named k holding bytes {1, -2} gives the line "  k = [1, -2]",
                    // because a comma is written before every element after the first.
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    int count = 0;
                    for (byte b : (byte[]) value) {
                        if (++count > 1) {
                            builder.append(", ");
                        }
                        builder.append(String.valueOf(b));
                    }
                    builder.append("]");
                    text = builder.toString();
                } else {
                    text = String.valueOf(entry.getValue());
                }
                // Throws ClassCastException if the key is not a PreferencesKey.
                return "  " + ((PreferencesKey) entry.getKey()).name + " = " + text;
            case 5:
                return null;
            case 6:
                int cause2 = U_2.h;
                return null;
            case 7:
                int cause3 = WebViewCallbacks.c;
                return null;
            default:
                int cause4 = c0.i;
                return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is erased, so the checked exception propagates unchanged; the caller's throw is
        // never reached and only tells the compiler that the case ends.
        throw (T) thrown;
    }
}
