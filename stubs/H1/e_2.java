package H1;

import A0.b_2;

/** Stand-in for the coroutine library's buffered channel constants: segment size and cell markers. */
public final class e_2 {
    /** Cells a segment holds. */
    public static final int b = 32;
    /** The waiter a receive that must not suspend passes. */
    public static final b_2 k = new b_2("INTERRUPTED_RCV");
    /** A receive found no element and its waiter was left in the cell. */
    public static final b_2 m = new b_2("SUSPEND");
    /** A receive found no element and left no waiter. */
    public static final b_2 n = new b_2("SUSPEND_NO_WAITER");
    /** The cell holds nothing to take (already taken). */
    public static final b_2 o = new b_2("FAILED");

    private e_2() {}
}
