package share;

import android.app.Activity;
import android.content.Context;

/** Stand-in for the share plugin's share helper: the application context and the current activity. */
public class ShareHelper {
    public final Context context;
    public Activity activity;

    public ShareHelper(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }
}
