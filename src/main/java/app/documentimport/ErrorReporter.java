/*
 * Reports an import failure to a ResultHandler under the code IMPORT_FAILED. Kind 0 gives the
 * permission-denied message and every other kind gives the generic one; no details object is
 * passed.
 */
package app.documentimport;

import app.bridge.ResultHandler;

public final class ErrorReporter implements Runnable {

    public final int kind;

    public final ResultHandler callback;

    public ErrorReporter(ResultHandler resultHandler, int kind) {
        this.kind = kind;
        this.callback = resultHandler;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                this.callback.onError("IMPORT_FAILED", "Failed to materialize content URI (permission denied)", null);
                return;
            default:
                this.callback.onError("IMPORT_FAILED", "Failed to materialize content URI", null);
                return;
        }
    }
}
