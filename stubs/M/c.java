package M;

/** Stand-in for a preferences key: a its name. */
public class c {
    public final String a;

    public c(String a) {
        this.a = a;
    }
}
