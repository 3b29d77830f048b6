package coroutines;

/** Stand-in for the coroutine library's handler of elements a closed channel did not deliver. */
public interface UndeliveredElementHandler {
    void onUndeliveredElement(Object element, Throwable cause);
}
