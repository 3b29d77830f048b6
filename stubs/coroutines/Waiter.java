package coroutines;

/** Stand-in for the coroutine library's channel waiter: told which cell it waits at. */
public interface Waiter {
    void invokeOnCancellation(ChannelSegment segment, int index);
}
