package F1;

/** Stand-in for the coroutine library's job that a failure is handed to. */
public interface S_2 {
    void l(Throwable cause);
}
