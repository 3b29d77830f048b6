package plugin;

import X0.o_2;
import X0.p_2;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Flutter engine's activity binding: the attached activity, and the listeners to
 * which the host forwards activity results and new intents.
 */
public class ActivityBinding {
    public final Activity activity;
    private final List<o_2> resultListeners = new ArrayList<>();
    private final List<p_2> intentListeners = new ArrayList<>();

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    public void addActivityResultListener(o_2 listener) {
        resultListeners.add(listener);
    }

    public void removeActivityResultListener(o_2 listener) {
        resultListeners.remove(listener);
    }

    public void addOnNewIntentListener(p_2 listener) {
        intentListeners.add(listener);
    }

    public void removeOnNewIntentListener(p_2 listener) {
        intentListeners.remove(listener);
    }

    /** The host's onActivityResult: true once a listener has handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (o_2 listener : new ArrayList<>(resultListeners)) {
            if (listener.a(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** The host's onNewIntent. */
    public void onNewIntent(Intent intent) {
        for (p_2 listener : new ArrayList<>(intentListeners)) {
            if (listener.a(intent)) {
                return;
            }
        }
    }
}
