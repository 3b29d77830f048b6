package coroutines;

/** Stand-in for the coroutine library's job that a failure is handed to. */
public interface FailureHandler {
    void onFailure(Throwable cause);
}
