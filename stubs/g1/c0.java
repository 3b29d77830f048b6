package g1;

/** Stand-in for a webview plugin class whose static int is read. */
public final class c0 {
    public static int i;
}
