package channel;

/**
 * Stand-in for the Flutter engine's method-call result (MethodChannel.Result): the one reply to one
 * method call.
 */
public interface ResultCallback {
    void onSuccess(Object result);

    void onError(String code, String message, Object details);

    void onEmpty();
}
