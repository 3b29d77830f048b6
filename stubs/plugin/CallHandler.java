package plugin;

import app.bridge.ResultHandler;

/** Stand-in for the Flutter engine's method call handler: what a plugin implements. */
public interface CallHandler {
    void onMethodCall(String method, Object arguments, ResultHandler result);
}
