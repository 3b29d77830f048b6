package H1;

/** Stand-in for the coroutine library's closed channel result: a failed result with its cause. */
public class h_2 extends i_2 {
    public final Throwable a;

    public h_2(Throwable a) {
        this.a = a;
    }
}
