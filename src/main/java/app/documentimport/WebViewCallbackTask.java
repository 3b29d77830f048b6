/*
 * Runs one of three deferred actions chosen by the kind code, each reading its inputs from the
 * three stored references. Kind 0 answers a document-import request through a ResultCallback,
 * building a success map from the import result, or an IMPORT_FAILED error when there is no
 * result. Kind 1 and every other kind forward a WebViewClient event, a client-certificate request
 * or a resource-loading request, over a Pigeon message channel. They do so only when the client
 * object is registered in the instance manager.
 */
package app.documentimport;

import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import api.ClientApiHelper;

import channel.ResultCallback;

import common.ResultWrapper;
import common.WebViewCallbacks;
import common.WebViewClientApi;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import pigeon.PigeonChannel;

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
                ResultCallback resultHandler = (ResultCallback) this.target;
                String channel = (String) this.extra;
                if (result != null) {
                    // persistable is true only when the map holds the string "true"; a Boolean
                    // true or any other value gives false. Missing path, fileName or uri keys
                    // become null entries in the reply.
                    resultHandler.onSuccess(MapsKt.mapOf(new Pair("channel", channel), new Pair("path", result.get("path")), new Pair("fileName", result.get("fileName")), new Pair("uri", result.get("uri")), new Pair("persistable", Boolean.valueOf(Intrinsics.areEqual(result.get("persistable"), "true")))));
                    return;
                }
                // A null result produces this fixed error code and message, with null details.
                resultHandler.onError("IMPORT_FAILED", "Failed to copy external PDF to cache", null);
                return;

            case 1: {
                WebViewCallbacks client = (WebViewCallbacks) this.data;
                WebView view = (WebView) this.target;
                ClientCertRequest request = (ClientCertRequest) this.extra;
                WebViewClientApi api = client.api;
                // The reply to the channel message reaches this ResultMapper through a
                // ResultWrapper; this branch wraps it with code 3, while the default branch uses
                // 4.
                ResultMapper callback = new ResultMapper(7);
                ClientApiHelper registrar = api.clientApiHelper;
                // An unregistered client sends no message. Only the missing-instance-error code
                // and text are passed to reporting.ErrorReporter.report.
                if (!registrar.instanceManager.containsInstance(client)) {
                    reporting.ErrorReporter.report("missing-instance-error",
                            "Callback to `WebViewClient.onReceivedClientCertRequest` failed because native instance was not in the instance manager.",
                            "");
                    int ignored = WebViewCallbacks.c;
                } else {
                    // Arguments are sent as a list in the order client, view, request, and the
                    // receiving side decodes them in that order with the registrar's codec.
                    new PigeonChannel(registrar.messenger,
                            "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedClientCertRequest",
                            registrar.getCodec(), null).send(CollectionsKt.listOf(client, view, request), new ResultWrapper(3, callback));
                }
                return;
            }

            default: {
                WebViewCallbacks client = (WebViewCallbacks) this.data;
                WebView view = (WebView) this.target;
                WebResourceRequest request = (WebResourceRequest) this.extra;
                WebViewClientApi api = client.api;
                ResultMapper callback = new ResultMapper(7);
                ClientApiHelper registrar = api.clientApiHelper;
                // Same registration check as kind 1: an unregistered client only produces a
                // missing-instance-error report naming requestLoading, and no message is sent.
                if (!registrar.instanceManager.containsInstance(client)) {
                    reporting.ErrorReporter.report("missing-instance-error",
                            "Callback to `WebViewClient.requestLoading` failed because native instance was not in the instance manager.",
                            "");
                    int ignored = WebViewCallbacks.c;
                } else {
                    new PigeonChannel(registrar.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading",
                            registrar.getCodec(), null).send(CollectionsKt.listOf(client, view, request), new ResultWrapper(4, callback));
                }
                return;
            }
        }
    }
}
