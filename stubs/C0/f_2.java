package C0;

/** Stand-in for the data store's simple actor: h is the queue of messages it has not yet taken. */
public class f_2 {
    public final H1.c h;

    public f_2(H1.c h) {
        this.h = h;
    }
}
