package plugin;

import android.content.Intent;

/** Stand-in for the Flutter engine's activity result listener. */
public interface ActivityResultListener {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);
}
