package J;

/** Stand-in for the data store's completion handler of its write actor. */
public interface j_2 {
    void g(Throwable cause);
}
