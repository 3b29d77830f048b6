package app.documentimport;

import java.io.Serializable;
import java.util.HashMap;

public final class PickResultRunnable implements Runnable {

    public final int kind;

    public final X0.m_2 callback;

    // For kind 0 this flag marks an out-of-space failure.
    public final boolean uriPersisted;

    public final Serializable payload;

    /**
     * kind 0 reports an error. The other constructor sets kind 1, which delivers a result.
     */
    public PickResultRunnable(X0.m_2 callback, boolean noSpace, Exception exc) {
        this.kind = 0;
        this.callback = callback;
        this.uriPersisted = noSpace;
        this.payload = exc;
    }

    public PickResultRunnable(HashMap map, X0.m_2 resultCallback, boolean uriPersisted) {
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
                // The flag only selects the error code. true gives IMPORT_NO_SPACE.
                String code = uriPersisted ? "IMPORT_NO_SPACE" : "IMPORT_FAILED";
                String message = exc.getMessage();
                callback.c(code, message, null);
                return;
            default:
                HashMap map = (HashMap) payload;
                X0.m_2 resultCallback = callback;
                // A null map reports a failure instead of a result.
                if (map == null) {
                    resultCallback.c("IMPORT_FAILED", "Failed to materialize picked PDF", null);
                    return;
                } else {
                    // The result carries channel, path, uri, fileName and uriPersisted. Keys
                    // missing from map come through as null.
                    resultCallback.a(n1.s_2.C(new m1.b_2[]{new m1.b_2("channel", "inAppPicker"), new m1.b_2("path", map.get("path")), new m1.b_2("uri", map.get("uri")), new m1.b_2("fileName", map.get("fileName")), new m1.b_2("uriPersisted", uriPersisted)}));
                    return;
                }
        }
    }
}
