/*
 * Tests that WebView client events are forwarded to the Dart side, each on its own channel. A fake
 * channel records each [channel, message] pair and replies at once, so every event task completes
 * synchronously. The same six event tasks are checked three ways. With a registered client each
 * must send exactly one message: the client, the view and the event's own arguments. With an
 * unregistered client each must send nothing and report one error. With a null argument the task
 * must fail before anything is sent.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Message;
import android.webkit.ClientCertRequest;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import api.ClientApiHelper;

import app.documentimport.WebViewCallbackTask;

import channel.ChannelSender;

import common.InstanceManager;
import common.WebViewCallbacks;
import common.WebViewClientApi;

import java.io.ByteArrayInputStream;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebViewEventsTest {
    /**
     * The channel for each event is this prefix followed by the callback's method name.
     */
    private static final String PREFIX = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.";

    /** [channel, message] of each message sent to the Dart side. */
    private final List<List<Object>> sent = new ArrayList<>();
    private final InstanceManager instances = new InstanceManager();
    private final WebViewCallbacks client = new WebViewCallbacks(new WebViewClientApi(new ClientApiHelper(
            new ChannelSender((channel, message, reply) -> {
                sent.add(Arrays.asList(channel, message));
                reply.dispatch(null);
            }), instances)));
    private final WebView view = new WebView(RuntimeEnvironment.getApplication());
    /**
     * A minimal request stub: a main-frame GET of one fixed URL with no headers, enough for the
     * events that take a request.
     */
    private final WebResourceRequest request = new WebResourceRequest() {
        public Uri getUrl() { return Uri.parse("https://example.com/"); }
        public boolean isForMainFrame() { return true; }
        public boolean isRedirect() { return false; }
        public boolean hasGesture() { return false; }
        public String getMethod() { return "GET"; }
        public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
    };
    /**
     * A client certificate request whose answers do nothing, so forwarding the event has no side
     * effect on it.
     */
    private final ClientCertRequest certRequest = new ClientCertRequest() {
        public String[] getKeyTypes() { return null; }
        public Principal[] getPrincipals() { return null; }
        public String getHost() { return "example.com"; }
        public int getPort() { return 443; }
        public void proceed(PrivateKey privateKey, X509Certificate[] chain) {}
        public void ignore() {}
        public void cancel() {}
    };

    /** Each event task with the arguments that follow the client and the view, in order. */
    private List<Object[]> events() {
        // These are two distinct Message objects, so the expected list tells the don't-resend
        // argument from the resend one.
        Message dontResend = Message.obtain();
        Message resend = Message.obtain();
        SslErrorHandler sslHandler = new SslErrorHandler();
        SslError sslError = new SslError(SslError.SSL_EXPIRED, new SslCertificate("a", "b", "c", "d"), "https://example.com/");
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "host lookup"; }
        };
        WebResourceResponse response = new WebResourceResponse("text/html", "utf-8", 404, "Not Found", null, new ByteArrayInputStream(new byte[0]));
        // Each row holds the task, the expected method name, then the arguments that follow the
        // client and the view. The trailing number picks the event: 4 to 7 for CallbackTask, 1 and
        // 2 for WebViewCallbackTask.
        return Arrays.asList(
                new Object[] {new CallbackTask(client, view, dontResend, resend, 4), "onFormResubmission", dontResend, resend},
                new Object[] {new CallbackTask(client, view, sslHandler, sslError, 5), "onReceivedSslError", sslHandler, sslError},
                new Object[] {new CallbackTask(client, view, request, error, 6), "onReceivedRequestError", request, error},
                new Object[] {new CallbackTask(client, view, request, response, 7), "onReceivedHttpError", request, response},
                new Object[] {new WebViewCallbackTask(client, view, certRequest, 1), "onReceivedClientCertRequest", certRequest},
                new Object[] {new WebViewCallbackTask(client, view, request, 2), "requestLoading", request});
    }

    @Test
    public void eachEventOfARegisteredClientArrivesOnItsChannel() {
        // The client is registered in the instance manager, which the forwarding needs before it
        // sends anything.
        instances.add(client);
        for (Object[] event : events()) {
            // sent is cleared before each event so that each event has to produce its one message
            // on its own.
            sent.clear();
            ((Runnable) event[0]).run();
            // The expected arguments are the client and the view, followed by the remaining
            // entries of the row.
            List<Object> arguments = new ArrayList<>(Arrays.asList(client, view));
            arguments.addAll(Arrays.asList(event).subList(2, event.length));
            assertEquals(Collections.singletonList(Arrays.asList(PREFIX + event[1], arguments)), sent);
        }
    }

    @Test
    public void eventsOfAnUnregisteredClientAreReportedAndNotSent() {
        List<Object[]> events = events();
        for (Object[] event : events) {
            ((Runnable) event[0]).run();
        }
        // Without registration nothing is sent. Each event is logged once under ErrorReporter, in
        // event order, and the log names the callback.
        assertEquals(Collections.emptyList(), sent);
        List<ShadowLog.LogItem> reported = ShadowLog.getLogsForTag("ErrorReporter");
        assertEquals(events.size(), reported.size());
        for (int i = 0; i < events.size(); i++) {
            assertTrue(reported.get(i).msg, reported.get(i).msg.startsWith("missing-instance-error: Callback to `WebViewClient." + events.get(i)[1] + "`"));
        }
    }

    @Test
    public void aNullArgumentFailsBeforeAnythingIsSent() {
        instances.add(client);
        // The null response argument is rejected with a message naming responseArg, and sent stays
        // empty, so the check runs before the channel is used.
        NullPointerException thrown = assertThrows(NullPointerException.class,
                () -> new CallbackTask(client, view, request, null, 7).run());
        assertTrue(thrown.getMessage(), thrown.getMessage().contains("responseArg"));
        assertEquals(Collections.emptyList(), sent);
    }
}
