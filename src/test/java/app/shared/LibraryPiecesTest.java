/*
 * Robolectric tests for shared helpers that choose their behaviour by an int kind: SwitchCallable,
 * ResultMapper, DispatchCallback and UriSchemeCheck, plus ListCollector with MappedIterable. Each
 * case builds real inputs and checks the result for one kind, such as files, the application
 * context, a share helper, preferences, coroutine channels or jobs. ActiveFiles.paths is static,
 * so anything a test registers there stays visible to later tests in the same JVM unless that
 * test's code removes it.
 */
package app.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;

import app.documentimport.DispatchCallback;
import app.documentimport.ResultMapper;
import app.documentimport.UriSchemeCheck;

import coroutines.BufferedChannel;
import coroutines.ContextElement;
import coroutines.FailureHandler;
import coroutines.Job;
import coroutines.UndeliveredElementHandler;

import datastore.ActiveFiles;
import datastore.CompletionHandler;
import datastore.FileProducer;
import datastore.FileStorageConnection;
import datastore.PreferencesKey;
import datastore.SimpleActor;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import preferences.SharedPreferencesPlugin;

import share.ShareHelper;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Robolectric's application is the Context behind the share, preferences and ResultMapper kind
     * 3 cases.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    @Test
    public void switchCallableKinds() throws Exception {
        Exception failure = new Exception("x");
        // Kind 0 returns the exception it was built with, unchanged.
        assertSame(failure, new SwitchCallable(0, failure).invoke());

        File inUse = folder.newFile("store.preferences_pb");
        // Kind 1 must take the file's path back out of the registry of files in use.
        ActiveFiles.paths.add(inUse.getAbsolutePath());
        new SwitchCallable(1, inUse).invoke();
        assertFalse(ActiveFiles.paths.contains(inUse.getAbsolutePath()));

        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ShareHelper share = new ShareHelper(context, activity);
        // Kind 2 gives the package name plus ".flutter.share_provider". It takes the name from the
        // activity while one is set, and from the application context once activity is null.
        assertEquals(activity.getPackageName() + ".flutter.share_provider", new SwitchCallable(2, share).invoke());
        share.activity = null;
        assertEquals(context.getPackageName() + ".flutter.share_provider", new SwitchCallable(2, share).invoke());

        // Kind 3 returns the produced file in absolute form.
        assertEquals(inUse.getAbsoluteFile(), new SwitchCallable(3, new FileProducer(inUse)).invoke());

        SharedPreferencesPlugin preferences = new SharedPreferencesPlugin();
        preferences.context = context;
        SharedPreferences shared = (SharedPreferences) new SwitchCallable(4, preferences).invoke();
        // Kind 4 returns the context's "FlutterSharedPreferences" in mode 0; assertSame holds
        // because the context hands back its cached instance.
        assertSame(context.getSharedPreferences("FlutterSharedPreferences", 0), shared);
    }

    @Test
    public void switchCallableRefusesAWrongExtensionAndAnUnsetContext() {
        File wrong = new File(folder.getRoot(), "store.json");
        // A file without the .preferences_pb extension is refused, and the message names the
        // expected extension.
        IllegalStateException refused = assertThrows(IllegalStateException.class, () -> new SwitchCallable(3, new FileProducer(wrong)).invoke());
        assertTrue(refused.getMessage(), refused.getMessage().contains("preferences_pb"));
        // A plugin whose context was never set fails with Kotlin's uninitialized-property error.
        assertThrows(UninitializedPropertyAccessException.class, () -> new SwitchCallable(4, new SharedPreferencesPlugin()).invoke());
    }

    @Test
    public void resultMapperKinds() throws Exception {
        Exception cause = new Exception("cause");
        // Kind 0 maps a throwable to its cause.
        assertSame(cause, new ResultMapper(0).invoke(new RuntimeException(cause)));

        Job job = new Job();
        // Kind 1 passes a Job through and gives null for any other context element.
        assertSame(job, new ResultMapper(1).invoke(job));
        assertNull(new ResultMapper(1).invoke(new ContextElement() {}));

        File dotted = new File(folder.newFolder("a"), "../b.preferences_pb");
        // Kind 2 canonicalizes the path, so a/../b.preferences_pb becomes <root>/b.preferences_pb.
        assertEquals(new File(folder.getRoot().getCanonicalFile(), "b.preferences_pb").getPath(), ((FileStorageConnection) new ResultMapper(2).invoke(dotted)).path);

        // Kind 3 gives an empty list for this context.
        assertEquals(Collections.emptyList(), new ResultMapper(3).invoke(context));

        // Kind 4 formats an entry as two spaces, the key name, " = " and the value; byte arrays
        // print their elements, as in [1, -2].
        assertEquals("  bytes = [1, -2]", new ResultMapper(4).invoke(new AbstractMap.SimpleEntry<>(new PreferencesKey("bytes"), new byte[] {1, -2})));
        assertEquals("  count = 3", new ResultMapper(4).invoke(new AbstractMap.SimpleEntry<>(new PreferencesKey("count"), 3)));

        for (int kind : new int[] {5, 6, 7, 8}) {
            // Kinds 5 to 8 give null for a plain reply.
            assertNull(new ResultMapper(kind).invoke("reply"));
        }
    }

    @Test
    public void aClosedActorHandsEveryBufferedMessageOnInOrder() {
        BufferedChannel queue = new BufferedChannel();
        List<Object> sent = new ArrayList<>();
        // More messages than one segment of the queue holds.
        for (int i = 0; i < 40; i++) {
            sent.add("message " + i);
            // Forty messages exceed the 32 cells of one segment, so a second segment is linked in;
            // each send succeeds while the queue is open.
            assertTrue(queue.trySend("message " + i));
        }
        List<Object> events = new ArrayList<>();
        CompletionHandler completion = cause -> events.add(Arrays.asList("completed", cause));
        UndeliveredElementHandler undelivered = (element, cause) -> events.add(Arrays.asList(element, cause));
        Throwable cause = new IllegalStateException("scope cancelled");

        // With kind 1, invoking the callback runs the completion handler first and closes the
        // queue. It then hands each buffered message, in send order, to the undelivered handler
        // with the same cause.
        new DispatchCallback(completion, new SimpleActor(queue), undelivered, 1).invoke(cause);

        List<Object> expected = new ArrayList<>();
        expected.add(Arrays.asList("completed", cause));
        for (Object message : sent) {
            expected.add(Arrays.asList(message, cause));
        }
        assertEquals(expected, events);
        // Closing is checked through trySend, which refuses once the queue is closed.
        assertFalse("the queue is closed", queue.trySend("late"));
    }

    @Test
    public void aClosedActorWithAnEmptyQueueHandsNothingOn() {
        List<Object> undelivered = new ArrayList<>();
        Throwable cause = new IllegalStateException();

        // An empty queue still closes, and the undelivered handler is never called.
        new DispatchCallback((CompletionHandler) c -> {}, new SimpleActor(new BufferedChannel()), (UndeliveredElementHandler) (element, c) -> undelivered.add(element), 1).invoke(cause);

        assertEquals(Collections.emptyList(), undelivered);
    }

    @Test
    public void uriSchemeCheckHandsAFailureToItsJob() {
        List<Throwable> failures = new ArrayList<>();
        FailureHandler job = failures::add;
        Throwable failure = new RuntimeException();

        // Kind 1 wraps the handler's onFailure, so invoking it forwards the throwable straight to
        // the handler.
        new UriSchemeCheck(1, job, FailureHandler.class, "onFailure", "onFailure(Ljava/lang/Throwable;)V", 0, 0, 1).invoke(failure);

        assertEquals(Collections.singletonList(failure), failures);
    }

    @Test
    public void listCollectorKeepsTheSequenceOrder() {
        Exception root = new Exception("root");
        Exception middle = new Exception("middle", root);
        Exception top = new Exception("top", middle);
        ResultMapper causes = new ResultMapper(0);

        // The sequence starts at kind 0's value and steps with ResultMapper kind 0 (the cause). A
        // null seed gives an empty list, a causeless root gives one element, and top gives top,
        // middle, root in that order.
        assertEquals(Collections.emptyList(), ListCollector.toList(new MappedIterable(new SwitchCallable(0, null), causes)));
        assertEquals(Collections.singletonList(root), ListCollector.toList(new MappedIterable(new SwitchCallable(0, root), causes)));
        List chain = ListCollector.toList(new MappedIterable(new SwitchCallable(0, top), causes));
        assertEquals(Arrays.asList(top, middle, root), chain);
        assertTrue(chain instanceof ArrayList);
    }
}
