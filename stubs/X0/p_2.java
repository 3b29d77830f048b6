package X0;

import android.content.Intent;

/** Stand-in for the Flutter engine's new intent listener. */
public interface p_2 {
    boolean a(Intent intent);
}
