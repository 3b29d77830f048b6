package g1;

/** Stand-in for a webview plugin class whose static int is read. */
public final class U_2 {
    public static int h;
}
