package datastore;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stand-in for the data store's registry of the files in use (one data store a file), guarded by
 * lock.
 */
public final class ActiveFiles {
    public static final Set<String> paths = new LinkedHashSet<>();
    public static final Object lock = new Object();

    private ActiveFiles() {}
}
