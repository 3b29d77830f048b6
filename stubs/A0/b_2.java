package A0;

/** Stand-in for the coroutine library's marker symbol. */
public class b_2 {
    public final String name;

    public b_2(String name) {
        this.name = name;
    }
}
