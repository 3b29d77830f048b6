package coroutines;

/** Stand-in for the coroutine library's closed channel result: a failed result with its cause. */
public class ClosedResult extends FailedResult {
    public final Throwable cause;

    public ClosedResult(Throwable cause) {
        this.cause = cause;
    }
}
