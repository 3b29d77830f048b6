package coroutines;

/** Stand-in for the coroutine library's failed channel result. */
public class FailedResult {
}
