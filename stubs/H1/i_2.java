package H1;

/** Stand-in for the coroutine library's failed channel result. */
public class i_2 {
}
