package datastore;

/** Stand-in for a preferences key: its name. */
public class PreferencesKey {
    public final String name;

    public PreferencesKey(String name) {
        this.name = name;
    }
}
