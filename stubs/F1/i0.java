package F1;

/** Stand-in for the coroutine library's channel waiter: told which cell it waits at. */
public interface i0 {
    void a(H1.k_2 segment, int index);
}
