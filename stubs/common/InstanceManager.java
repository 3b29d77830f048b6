package common;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** Stand-in for the webview plugin's instance manager: the native instances known to Dart. */
public class InstanceManager {
    private final Set<Object> instances = Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<>()));

    public void add(Object instance) {
        instances.add(instance);
    }

    public boolean containsInstance(Object instance) {
        return instances.contains(instance);
    }
}
