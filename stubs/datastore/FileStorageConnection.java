package datastore;

/** Stand-in for the data store's file storage connection: the file it reads and writes. */
public class FileStorageConnection {
    public final String path;

    public FileStorageConnection(String path) {
        this.path = path;
    }
}
