package coroutines;

/** Stand-in for the coroutine library's buffered channel constants: segment size and cell markers. */
public final class ChannelMarkers {
    /** Cells a segment holds. */
    public static final int SEGMENT_SIZE = 32;
    /** The waiter a receive that must not suspend passes. */
    public static final Symbol INTERRUPTED_RCV = new Symbol("INTERRUPTED_RCV");
    /** A receive found no element and its waiter was left in the cell. */
    public static final Symbol SUSPEND = new Symbol("SUSPEND");
    /** A receive found no element and left no waiter. */
    public static final Symbol SUSPEND_NO_WAITER = new Symbol("SUSPEND_NO_WAITER");
    /** The cell holds nothing to take (already taken). */
    public static final Symbol FAILED = new Symbol("FAILED");

    private ChannelMarkers() {}
}
