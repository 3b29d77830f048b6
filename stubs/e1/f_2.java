package e1;

import android.content.Context;

/** Stand-in for the shared-preferences plugin: its context, set once the engine attaches it. */
public class f_2 {
    public Context g;
}
