package datastore;

import coroutines.BufferedChannel;

/**
 * Stand-in for the data store's simple actor: messageQueue is the queue of messages it has not yet
 * taken.
 */
public class SimpleActor {
    public final BufferedChannel messageQueue;

    public SimpleActor(BufferedChannel messageQueue) {
        this.messageQueue = messageQueue;
    }
}
