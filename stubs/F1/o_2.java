package F1;

/** Stand-in for the coroutine library's handler of elements a closed channel did not deliver. */
public interface o_2 {
    void f(Object element, Throwable cause);
}
