package K0;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the share plugin's share helper: the application context and the current activity. */
public class b_2 {
    public final Context a;
    public Activity b;

    public b_2(Context a, Activity b) {
        this.a = a;
        this.b = b;
    }
}
