package J;

/** Stand-in for the data store's file storage connection: the file it reads and writes. */
public class Z_2 {
    public final String path;

    public Z_2(String path) {
        this.path = path;
    }
}
