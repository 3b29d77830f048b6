package datastore;

/** Stand-in for the data store's completion handler of its write actor. */
public interface CompletionHandler {
    void onComplete(Throwable cause);
}
