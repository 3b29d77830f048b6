package F1;

/** Stand-in for the coroutine library's job: one kind of coroutine context element. */
public class q_2 implements p1.e_2 {
}
