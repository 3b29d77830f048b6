package p1;

/** Stand-in for the coroutine library's coroutine context element. */
public interface e_2 {
}
