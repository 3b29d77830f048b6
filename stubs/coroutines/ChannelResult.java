package coroutines;

/** Stand-in for the coroutine library's channel result: FAILED is the shared failed result. */
public final class ChannelResult {
    public static final FailedResult FAILED = new FailedResult();

    private ChannelResult() {}
}
