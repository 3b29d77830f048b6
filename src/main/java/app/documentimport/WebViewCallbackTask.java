package app.documentimport;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import g1.L_2;
import g1.Y_2;

import java.util.Map;

import n1.s_2;

/**
 * Runnable chosen by kind: 0 delivers an import result, 1 forwards a client certificate request,
 * and any other value forwards requestLoading.
 */
public final class WebViewCallbackTask implements Runnable {
    public final int kind;
    public final Object data;
    public final Object target;
    public final Object extra;

    public WebViewCallbackTask(Object data, Object target, Object extra, int kind) {
        this.kind = kind;
        this.data = data;
        this.target = target;
        this.extra = extra;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Map<String, Object> result = (Map) this.data;
                B0.e_2 resultHandler = (B0.e_2) this.target;
                String channel = (String) this.extra;
                // A null result becomes an IMPORT_FAILED error. Keys absent from the map give null
                // values in the success reply.
                if (result != null) {
                    resultHandler.a(s_2.C(new m1.b_2[]{new m1.b_2("channel", channel), new m1.b_2("path", result.get("path")), new m1.b_2("fileName", result.get("fileName")), new m1.b_2("uri", result.get("uri")), new m1.b_2("persistable", Boolean.valueOf(z1.h_2.a(result.get("persistable"), "true")))}));
                    return;
                }
                resultHandler.c("IMPORT_FAILED", "Failed to copy external PDF to cache", null);
                return;

            case 1: {
                Y_2 client = (Y_2) this.data;
                WebView view = (WebView) this.target;
                ClientCertRequest request = (ClientCertRequest) this.extra;
                g1.j_2 api = client.a;
                ReplyCallback callback = new ReplyCallback(7);
                K0.b_2 registrar = api.a;
                // An unregistered client sends no message. Only the missing-instance-error code
                // and text are passed to M0.i_2.s.
                if (!((g1.c) registrar.c).d(client)) {
                    M0.i_2.s("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            "");
                    int ignored = Y_2.c;
                } else {
                    X0.f_2 messenger = (X0.f_2) registrar.b;
                    X0.k_2 codec = registrar.e();
                    new C0.f_2(messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                            codec, null).o(n1.i_2.I(client, view, request), new L_2(3, callback));
                }
                return;
            }

            default: {
                Y_2 client = (Y_2) this.data;
                WebView view = (WebView) this.target;
                WebResourceRequest request = (WebResourceRequest) this.extra;
                g1.j_2 api = client.a;
                ReplyCallback callback = new ReplyCallback(7);
                K0.b_2 registrar = api.a;
                // Same guard as kind 1: if the client is not registered, nothing is sent.
                if (!((g1.c) registrar.c).d(client)) {
                    M0.i_2.s("missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            "");
                    int ignored = Y_2.c;
                } else {
                    X0.f_2 messenger = (X0.f_2) registrar.b;
                    X0.k_2 codec = registrar.e();
                    new C0.f_2(messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading", codec,
                            null).o(n1.i_2.I(client, view, request), new L_2(4, callback));
                }
                return;
            }
        }
    }
}
