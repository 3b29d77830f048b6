package coroutines;

/** Stand-in for the coroutine library's coroutine context element. */
public interface ContextElement {
}
