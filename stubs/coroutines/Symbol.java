package coroutines;

/** Stand-in for the coroutine library's marker symbol. */
public class Symbol {
    public final String name;

    public Symbol(String name) {
        this.name = name;
    }
}
