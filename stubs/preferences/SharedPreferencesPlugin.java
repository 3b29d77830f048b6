package preferences;

import android.content.Context;

/** Stand-in for the shared-preferences plugin: its context, set once the engine attaches it. */
public class SharedPreferencesPlugin {
    public Context context;
}
