package plugin;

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
    private final List<ActivityResultListener> resultListeners = new ArrayList<>();
    private final List<NewIntentListener> intentListeners = new ArrayList<>();

    public ActivityBinding(Activity activity) {
        this.activity = activity;
    }

    public void addActivityResultListener(ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    public void removeActivityResultListener(ActivityResultListener listener) {
        resultListeners.remove(listener);
    }

    public void addOnNewIntentListener(NewIntentListener listener) {
        intentListeners.add(listener);
    }

    public void removeOnNewIntentListener(NewIntentListener listener) {
        intentListeners.remove(listener);
    }

    /** The host's onActivityResult: true once a listener has handled it. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ActivityResultListener listener : new ArrayList<>(resultListeners)) {
            if (listener.onActivityResult(requestCode, resultCode, data)) {
                return true;
            }
        }
        return false;
    }

    /** The host's onNewIntent. */
    public void onNewIntent(Intent intent) {
        for (NewIntentListener listener : new ArrayList<>(intentListeners)) {
            if (listener.onNewIntent(intent)) {
                return;
            }
        }
    }
}
