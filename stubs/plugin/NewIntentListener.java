package plugin;

import android.content.Intent;

/** Stand-in for the Flutter engine's new intent listener. */
public interface NewIntentListener {
    boolean onNewIntent(Intent intent);
}
