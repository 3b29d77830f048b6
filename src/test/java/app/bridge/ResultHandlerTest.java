/*
 * Tests the two reply paths of ResultHandler. In the first, a channel reply wrapped in a second
 * handler defers every answer from a worker thread to the main thread. In the second, a
 * restoration reply keeps the sent bytes whatever the answer is, and an error is logged.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import channel.ChannelSender;

import dispatch.ResultDispatcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import plugin.PluginBinding;

import restoration.RestorationData;

@RunWith(RobolectricTestRunner.class)
public class ResultHandlerTest {
    @Test
    public void mainThreadRepliesAreEnvelopedOnTheMainThread() throws Exception {
        PluginBinding binding = new PluginBinding(new ChannelSender(null), "test", null);
        List<Object> replies = new ArrayList<>();
        List<Thread> threads = new ArrayList<>();
        ResultDispatcher dart = envelope -> {
            replies.add(envelope);
            threads.add(Thread.currentThread());
        };
        ResultHandler reply = new ResultHandler(new ResultHandler(2, binding, dart));

        Thread worker = new Thread(() -> {
            reply.onSuccess("done");
            reply.onError("CODE", "message", 7);
            reply.onEmpty();
        });
        worker.start();
        worker.join();
        // Nothing has arrived while only the worker has run; the replies wait in the queue until
        // the main looper is idled.
        assertEquals(Collections.emptyList(), replies);
        ShadowLooper.idleMainLooper();

        // The envelopes follow the channel's shape: a success is a one-element list, an error is
        // code, message and details, and an empty reply is null.
        assertEquals(Arrays.asList(Collections.singletonList("done"), Arrays.asList("CODE", "message", 7), null), replies);
        for (Thread thread : threads) {
            assertSame(Looper.getMainLooper().getThread(), thread);
        }
    }

    @Test
    public void restorationKeepsTheSentBytesAndLogsAnError() {
        RestorationData restoration = new RestorationData();
        byte[] sent = {1, 2, 3};
        ResultHandler reply = new ResultHandler(1, restoration, sent);

        reply.onSuccess(null);
        reply.onError("BUSY", "try later", null);
        reply.onEmpty();

        // The same array object is kept whichever reply came, and the error is only logged, under
        // the RestorationChannel tag.
        assertSame(sent, restoration.data);
        assertTrue(ShadowLog.getLogsForTag("RestorationChannel").get(0).msg.contains("Error BUSY"));
    }
}
