/*
 * Delivers the outcome of a picked-document import to a ResultCallback. The exception constructor
 * builds kind 0, which always reports an error. The map constructor builds kind 1, which reports a
 * failure for a null map and a success built from the map otherwise.
 */
package app.documentimport;

import channel.ResultCallback;

import java.io.Serializable;
import java.util.HashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class PickResultRunnable implements Runnable {

    public final int kind;

    public final ResultCallback callback;

    // For kind 0 this flag marks an out-of-space failure.
    public final boolean uriPersisted;

    public final Serializable payload;

    public PickResultRunnable(ResultCallback callback, boolean noSpace, Exception exc) {
        this.kind = 0;
        this.callback = callback;
        this.uriPersisted = noSpace;
        this.payload = exc;
    }

    public PickResultRunnable(HashMap map, ResultCallback resultCallback, boolean uriPersisted) {
        this.kind = 1;
        this.payload = map;
        this.callback = resultCallback;
        this.uriPersisted = uriPersisted;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Exception exc = (Exception) payload;
                // Example: an exception with noSpace true reports IMPORT_NO_SPACE; the exception's
                // message, which may be null, becomes the error text.
                String code = uriPersisted ? "IMPORT_NO_SPACE" : "IMPORT_FAILED";
                String message = exc.getMessage();
                callback.onError(code, message, null);
                return;
            default:
                HashMap map = (HashMap) payload;
                if (map == null) {
                    callback.onError("IMPORT_FAILED", "Failed to materialize picked PDF", null);
                    return;
                } else {
                    // Only path, uri and fileName are taken from the map and tagged with channel
                    // inAppPicker; uriPersisted is sent as a Boolean, not a string.
                    callback.onSuccess(MapsKt.mapOf(new Pair("channel", "inAppPicker"), new Pair("path", map.get("path")), new Pair("uri", map.get("uri")), new Pair("fileName", map.get("fileName")), new Pair("uriPersisted", uriPersisted)));
                    return;
                }
        }
    }
}
