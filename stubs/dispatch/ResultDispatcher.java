package dispatch;

/**
 * Stand-in for the Flutter engine's binary reply: takes the encoded reply to one channel message
 * (an object here, not bytes).
 */
public interface ResultDispatcher {
    void dispatch(Object reply);
}
