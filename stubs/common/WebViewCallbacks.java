package common;

import android.webkit.WebViewClient;

/** Stand-in for the webview plugin's WebViewClient, whose events go to the Dart side through api. */
public class WebViewCallbacks extends WebViewClient {
    public static int c;

    public final WebViewClientApi api;

    public WebViewCallbacks(WebViewClientApi api) {
        this.api = api;
    }
}
