package app.documentimport;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import channel.ChannelSender;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import plugin.ActivityBinding;

/**
 * Plays the plugin's host: the Flutter engine (attaches the plugin, routes channel messages,
 * forwards activity results and new intents), the Dart side (calls methods, keeps what the plugin
 * sends) and the document picker.
 */
final class DocumentHost {
    final DocumentProvider provider = Robolectric.setupContentProvider(DocumentProvider.class, DocumentProvider.AUTHORITY);
    /** [channel, message] of each message the plugin sent to the Dart side. */
    final List<List<Object>> sentToDart = new CopyOnWriteArrayList<>();
    final ChannelSender messenger = new ChannelSender((channel, message, reply) -> sentToDart.add(Arrays.asList(channel, message)));
    final Activity activity;
    final ActivityBinding activityBinding;
    final DocumentImportPlugin plugin = new DocumentImportPlugin(Collections.singleton("myapp"));

    DocumentHost(Intent launchIntent) {
        activity = Robolectric.buildActivity(Activity.class, launchIntent).setup().get();
        plugin.onAttachedToEngine(activity.getApplicationContext(), messenger);
        activityBinding = new ActivityBinding(activity);
        plugin.onAttachedToActivity(activityBinding);
    }

    /** Calls the method as the Dart side does; the list gets its reply envelope. */
    List<Object> send(String method) {
        List<Object> replies = new CopyOnWriteArrayList<>();
        messenger.deliver(DocumentImportPlugin.CHANNEL, Arrays.asList(method, null), replies::add);
        return replies;
    }

    /** Calls the method and waits for its reply envelope. */
    List<?> call(String method) throws InterruptedException {
        return await(send(method));
    }

    /** Calls a picking method; the picker answers with the document (null: the user cancelled). */
    List<?> pick(String method, Uri document) throws InterruptedException {
        List<Object> replies = send(method);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Intent data = new Intent().setData(document).addFlags(started.intent.getFlags());
        activityBinding.onActivityResult(started.requestCode, document == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
        return await(replies);
    }

    /** Runs the main looper until the background work has replied. */
    static List<?> await(List<Object> replies) throws InterruptedException {
        for (int i = 0; i < 1000 && replies.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertFalse("no reply", replies.isEmpty());
        return (List<?>) replies.get(0);
    }
}
