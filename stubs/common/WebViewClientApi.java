package common;

import api.ClientApiHelper;

/** Stand-in for the webview plugin's WebViewClient host API: the registrar it sends through. */
public class WebViewClientApi {
    public final ClientApiHelper clientApiHelper;

    public WebViewClientApi(ClientApiHelper clientApiHelper) {
        this.clientApiHelper = clientApiHelper;
    }
}
