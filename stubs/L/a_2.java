package L;

import java.io.File;

/** Stand-in for the data store's file producer: b() gives the file to store preferences in. */
public class a_2 {
    private final File file;

    public a_2(File file) {
        this.file = file;
    }

    public Object b() {
        return file;
    }
}
