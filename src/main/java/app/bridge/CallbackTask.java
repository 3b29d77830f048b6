/*
 * Runs one of several deferred jobs chosen by kind, reading its inputs from four generic Object
 * fields whose meaning changes with each kind. Kind 0 replays an error on a wrapped
 * ResultHandler's delegate. Kind 1 reports a copied file's path, name, type and size to a
 * ResultCallback. Kind 2 copies a picked document into the cache, then posts either a kind 1 task
 * or a failure task to the plugin's main handler. Kind 3 renders PDF pages to pixel buffers and
 * posts them to the main looper, and kinds 4 to 6 and every other value forward a WebView client
 * event over a Pigeon channel.
 */
package app.bridge;

import app.documentimport.DocumentImportPlugin;
import app.documentimport.PickResultRunnable;
import app.documentimport.ResultMapper;

import app.shared.SwitchCallable;
import app.shared.MappedIterable;
import app.shared.ThrowableIterator;

import reporting.ErrorReporter;

import channel.ResultCallback;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.system.ErrnoException;
import android.system.OsConstants;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import kotlin.io.CloseableKt;
import kotlin.io.ConstantsKt;
import kotlin.io.ByteStreamsKt;
import common.ResultWrapper;
import common.WebViewCallbacks;
import common.WebViewClientApi;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import kotlin.collections.MapsKt;
import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Pair;

import printing.PageBitmapSender;
import printing.PdfPrintingHelper;
import printing.PrintResultSender;

import pigeon.PigeonChannel;

import api.ClientApiHelper;

public final class CallbackTask implements Runnable {
    /**
     * Selects the branch of run: 0 to 6 have their own cases, and any other value, negative ones
     * included, falls to the HTTP error forward.
     */
    public final int kind;
    public final Object target;
    public final Object payload;
    public final Object firstArg;
    public final Object secondArg;

    /**
     * Argument order differs from field order, so callers pass firstArg, target, secondArg,
     * payload, then kind; ResultHandler passes itself, the code, the message, the details and 0.
     */
    public CallbackTask(Object firstArg, Object target, Object secondArg, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
        this.payload = payload;
    }

    /**
     * The file goes into payload, the name into target and the MIME type into secondArg, matching
     * how case 1 unpacks them.
     */
    public CallbackTask(ResultCallback resultCallback, File file, String fileName, String mimeType) {
        this.kind = 1;
        this.firstArg = resultCallback;
        this.payload = file;
        this.target = fileName;
        this.secondArg = mimeType;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                ResultHandler resultHandler = (ResultHandler) this.firstArg;
                ((ResultHandler) resultHandler.delegate).onError((String) this.target, (String) this.secondArg, this.payload);
                return;
            }
            case 1: {
                ResultCallback resultCallback = (ResultCallback) this.firstArg;
                File file = (File) this.payload;
                String fileName = (String) this.target;
                String mimeType = (String) this.secondArg;
                // byteSize is read from the file when this runs, so it reflects the finished copy;
                // a 2048-byte document yields byteSize 2048L.
                resultCallback.onSuccess(MapsKt.mapOf(new Pair("path", file.getAbsolutePath()), new Pair("fileName", fileName), new Pair("mimeType", mimeType), new Pair("byteSize", Long.valueOf(file.length()))));
                return;
            }
            case 2: {
                DocumentImportPlugin documentImportPlugin = (DocumentImportPlugin) this.firstArg;
                Handler handler = documentImportPlugin.mainHandler;
                ContentResolver contentResolver = (ContentResolver) this.target;
                Uri uri = (Uri) this.secondArg;
                ResultCallback callback = (ResultCallback) this.payload;
                // Declared outside the try so the catch can delete a partially written copy.
                File copiedFile = null;
                try {
                    // A null resolver throws here and is handled by the catch below as a pick
                    // failure.
                    Intrinsics.checkNotNull(contentResolver);
                    String displayName = DocumentImportPlugin.queryDisplayName(contentResolver, uri);
                    String type = contentResolver.getType(uri);
                    Context context = documentImportPlugin.applicationContext;
                    // Kotlin lateinit check: an unset context throws, and the throw null after it
                    // is never reached.
                    if (context == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("applicationContext");
                        throw null;
                    }
                    File pickerDir = new File(context.getCacheDir(), "sg_import_picker");
                    // The directory is created only when absent, and a failed creation aborts the
                    // pick through the catch below.
                    if (!pickerDir.exists() && !pickerDir.mkdirs()) {
                        throw new IllegalStateException("Failed to create picker cache directory");
                    }
                    // The millisecond prefix keeps picks made at different moments from
                    // overwriting each other, e.g. 1700000000000_report.pdf.
                    copiedFile = new File(pickerDir, System.currentTimeMillis() + "_" + DocumentImportPlugin.sanitizeFileName(displayName));
                    InputStream openInputStream = contentResolver.openInputStream(uri);
                    if (openInputStream == null) {
                        throw new IllegalStateException("Failed to open selected document");
                    }
                    // Mirrors Kotlin's use: on failure each stream is closed with the throwable
                    // passed to closeFinally before rethrowing, and on success the output closes
                    // before the input.
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(copiedFile);
                        try {
                            ByteStreamsKt.copyTo(openInputStream, fileOutputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                        } catch (Throwable t) {
                            CloseableKt.closeFinally(fileOutputStream, t);
                            throw t;
                        }
                        fileOutputStream.close();
                    } catch (Throwable t) {
                        CloseableKt.closeFinally(openInputStream, t);
                        throw t;
                    }
                    openInputStream.close();
                    // Success is posted to the plugin's handler rather than called directly, so
                    // the callback runs on that handler's thread.
                    handler.post(new CallbackTask(callback, copiedFile, displayName, type));
                    return;
                } catch (Exception e) {
                    // copiedFile is still null when the failure came before the name was chosen,
                    // such as a null resolver, so there is nothing to delete.
                    if (copiedFile != null) {
                        copiedFile.delete();
                    }
                    Log.w("SG_IMPORT", "event=pick_failed error=" + e.getMessage(), e);
                    // Walk the cause chain and report whether the device ran out of space.
                    ResultMapper nextCause = new ResultMapper(0);
                    SwitchCallable firstCause = new SwitchCallable(0, e);
                    ThrowableIterator causes = new ThrowableIterator(new MappedIterable(firstCause, nextCause));
                    boolean outOfSpace = false;
                    // Stops at the first ErrnoException whose errno is ENOSPC; any other chain
                    // leaves outOfSpace false.
                    while (causes.hasNext()) {
                        Throwable cause = (Throwable) causes.next();
                        if (cause instanceof ErrnoException && ((ErrnoException) cause).errno == OsConstants.ENOSPC) {
                            outOfSpace = true;
                            break;
                        }
                    }
                    // The failure task carries both the space flag and the original exception to
                    // the callback on the handler's thread.
                    handler.post(new PickResultRunnable(callback, outOfSpace, e));
                    return;
                }
            }
            case 3: {
                PdfPrintingHelper pdfPrintingHelper = (PdfPrintingHelper) this.firstArg;
                byte[] pdfBytes = (byte[]) this.target;
                ArrayList pageIndexes = (ArrayList) this.secondArg;
                Double scale = (Double) this.payload;
                String errorMessage = null;
                try {
                    // The bytes go to a temp file because PdfRenderer reads from a seekable file
                    // descriptor, not a byte array.
                    File tempFile = File.createTempFile("printing", null, pdfPrintingHelper.context.getCacheDir());
                    FileOutputStream tempOutput = new FileOutputStream(tempFile);
                    tempOutput.write(pdfBytes);
                    tempOutput.close();
                    FileInputStream fileInputStream = new FileInputStream(tempFile);
                    // dup gives the renderer its own descriptor, separate from fileInputStream's,
                    // which is closed after rendering.
                    ParcelFileDescriptor descriptor = ParcelFileDescriptor.dup(fileInputStream.getFD());
                    PdfRenderer pdfRenderer = new PdfRenderer(descriptor);
                    // Deleting right after opening is allowed because the open descriptor keeps
                    // the data readable; a failed delete is only logged.
                    if (!tempFile.delete()) {
                        Log.e("PDF", "Unable to delete temporary file");
                    }
                    // A null list renders every page in order; otherwise only the listed indexes
                    // in list order, so [2, 0] renders page 2 and then page 0.
                    int size = pageIndexes != null ? pageIndexes.size() : pdfRenderer.getPageCount();
                    for (int i = 0; i < size; i++) {
                        PdfRenderer.Page page = pdfRenderer.openPage(pageIndexes == null ? i : ((Integer) pageIndexes.get(i)).intValue());
                        // Sizes are truncated toward zero, so a 612 by 792 page at scale 1.5
                        // becomes 918 by 1188 pixels.
                        int width = (int) (page.getWidth() * scale.doubleValue());
                        int height = (int) (page.getHeight() * scale.doubleValue());
                        Matrix matrix = new Matrix();
                        // The matrix scales the drawing by the same factor so the page fills the
                        // enlarged bitmap.
                        matrix.setScale((float) scale.doubleValue(), (float) scale.doubleValue());
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, matrix, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        // PdfRenderer allows only one open page at a time, so each page is closed
                        // before the next openPage.
                        page.close();
                        // ARGB_8888 uses 4 bytes per pixel, so a 918 by 1188 bitmap needs
                        // 4,362,336 bytes.
                        ByteBuffer buffer = ByteBuffer.allocate((width * 4) * height);
                        bitmap.copyPixelsToBuffer(buffer);
                        // The pixels now live in the buffer, so the bitmap's memory is released
                        // before the next page is rendered.
                        bitmap.recycle();
                        // Messages on one looper run in posting order, so pages reach the helper
                        // in render order.
                        new Handler(Looper.getMainLooper()).post(new PageBitmapSender(pdfPrintingHelper, buffer, width, height));
                    }
                    pdfRenderer.close();
                    fileInputStream.close();
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                    errorMessage = e.getMessage();
                }
                // This is posted to the same main looper after every page, so it arrives after all
                // page buffers. A null message means no exception occurred.
                new Handler(Looper.getMainLooper()).post(new PrintResultSender(pdfPrintingHelper, errorMessage, 1));
                return;
            }
            case 4: {
                WebViewClientApi webViewClientApi = ((WebViewCallbacks) this.firstArg).api;
                WebView webView = (WebView) this.target;
                Message dontResend = (Message) this.secondArg;
                Message resend = (Message) this.payload;
                // getClass() acts as a null check on the API object before its helper is used.
                webViewClientApi.getClass();
                // A null argument throws here, before any instance check or send.
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                Intrinsics.checkNotNullParameter(dontResend, "dontResendArg");
                Intrinsics.checkNotNullParameter(resend, "resendArg");
                ClientApiHelper clientApiHelper = webViewClientApi.clientApiHelper;
                // An untracked client is reported and the event is dropped instead of sent.
                if (!clientApiHelper.instanceManager.containsInstance(this.firstArg)) {
                    ErrorReporter.report("missing-instance-error", "Callback to `WebViewClient.onFormResubmission` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    // The client instance goes first, followed by the WebView and the two Message
                    // objects.
                    new PigeonChannel(clientApiHelper.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onFormResubmission", clientApiHelper.getCodec(), null).send(CollectionsKt.listOf(this.firstArg, webView, dontResend, resend), new ResultWrapper(9, new ResultMapper(7)));
                    return;
                }
            }
            case 5: {
                WebViewClientApi webViewClientApi = ((WebViewCallbacks) this.firstArg).api;
                WebView webView = (WebView) this.target;
                SslErrorHandler sslErrorHandler = (SslErrorHandler) this.secondArg;
                SslError sslError = (SslError) this.payload;
                // Same null guard on the API object as the form resubmission case.
                webViewClientApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "viewArg");
                Intrinsics.checkNotNullParameter(sslErrorHandler, "handlerArg");
                Intrinsics.checkNotNullParameter(sslError, "errorArg");
                ClientApiHelper clientApiHelper = webViewClientApi.clientApiHelper;
                // As above, an untracked client is reported and the SSL event is not sent.
                if (!clientApiHelper.instanceManager.containsInstance(this.firstArg)) {
                    ErrorReporter.report("missing-instance-error", "Callback to `WebViewClient.onReceivedSslError` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new PigeonChannel(clientApiHelper.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedSslError", clientApiHelper.getCodec(), null).send(CollectionsKt.listOf(this.firstArg, webView, sslErrorHandler, sslError), new ResultWrapper(10, new ResultMapper(7)));
                    return;
                }
            }
            case 6: {
                WebViewClientApi webViewClientApi = ((WebViewCallbacks) this.firstArg).api;
                WebView webView = (WebView) this.target;
                WebResourceRequest webResourceRequest = (WebResourceRequest) this.secondArg;
                WebResourceError webResourceError = (WebResourceError) this.payload;
                webViewClientApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "webViewArg");
                Intrinsics.checkNotNullParameter(webResourceRequest, "requestArg");
                Intrinsics.checkNotNullParameter(webResourceError, "errorArg");
                ClientApiHelper clientApiHelper = webViewClientApi.clientApiHelper;
                // As above, an untracked client drops the request error event.
                if (!clientApiHelper.instanceManager.containsInstance(this.firstArg)) {
                    ErrorReporter.report("missing-instance-error", "Callback to `WebViewClient.onReceivedRequestError` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new PigeonChannel(clientApiHelper.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError", clientApiHelper.getCodec(), null).send(CollectionsKt.listOf(this.firstArg, webView, webResourceRequest, webResourceError), new ResultWrapper(6, new ResultMapper(7)));
                    return;
                }
            }
            // Reached for any kind outside 0 to 6; forwards an HTTP error response with its
            // request.
            default: {
                WebViewClientApi webViewClientApi = ((WebViewCallbacks) this.firstArg).api;
                WebView webView = (WebView) this.target;
                WebResourceRequest webResourceRequest = (WebResourceRequest) this.secondArg;
                WebResourceResponse webResourceResponse = (WebResourceResponse) this.payload;
                webViewClientApi.getClass();
                Intrinsics.checkNotNullParameter(webView, "webViewArg");
                Intrinsics.checkNotNullParameter(webResourceRequest, "requestArg");
                Intrinsics.checkNotNullParameter(webResourceResponse, "responseArg");
                ClientApiHelper clientApiHelper = webViewClientApi.clientApiHelper;
                if (!clientApiHelper.instanceManager.containsInstance(this.firstArg)) {
                    ErrorReporter.report("missing-instance-error", "Callback to `WebViewClient.onReceivedHttpError` failed because native instance was not in the instance manager.", "");
                    return;
                } else {
                    new PigeonChannel(clientApiHelper.messenger, "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpError", clientApiHelper.getCodec(), null).send(CollectionsKt.listOf(this.firstArg, webView, webResourceRequest, webResourceResponse), new ResultWrapper(29, new ResultMapper(7)));
                    return;
                }
            }
        }
    }
}
