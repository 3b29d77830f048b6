package J;

import java.util.LinkedHashSet;
import java.util.Set;

/** Stand-in for the data store's registry of the files in use (one data store a file), guarded by d. */
public final class K {
    public static final Set<String> c = new LinkedHashSet<>();
    public static final Object d = new Object();

    private K() {}
}
