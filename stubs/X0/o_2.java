package X0;

import android.content.Intent;

/** Stand-in for the Flutter engine's activity result listener. */
public interface o_2 {
    boolean a(int requestCode, int resultCode, Intent data);
}
