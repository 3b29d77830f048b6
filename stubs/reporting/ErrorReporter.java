package reporting;

import android.util.Log;

/** Stand-in for the webview plugin's error reporting: logs the error. */
public final class ErrorReporter {
    private ErrorReporter() {}

    public static void report(String code, String message, String details) {
        Log.e("ErrorReporter", code + ": " + message + " " + details);
    }
}
