package datastore;

/**
 * Stand-in for the data store's simple actor: messageQueue is the queue of messages it has not yet
 * taken.
 */
public class SimpleActor {
    public final H1.c messageQueue;

    public SimpleActor(H1.c messageQueue) {
        this.messageQueue = messageQueue;
    }
}
