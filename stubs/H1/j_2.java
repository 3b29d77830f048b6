package H1;

/** Stand-in for the coroutine library's channel result: a is the shared failed result. */
public final class j_2 {
    public static final i_2 a = new i_2();

    private j_2() {}
}
