package coroutines;

/** Stand-in for the coroutine library's job: one kind of coroutine context element. */
public class Job implements ContextElement {
}
