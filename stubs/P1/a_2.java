package P1;

/** Stand-in for the library base class of the compat stubs, built with one int. */
public abstract class a_2 {
    protected a_2(int arity) {}
}
