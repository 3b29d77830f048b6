package common;

import dispatch.ResultDispatcher;

import kotlin.jvm.functions.Function1;

/** Stand-in for the webview plugin's reply to a message it sent: hands the reply to the callback. */
public class ResultWrapper implements ResultDispatcher {
    public final int kind;
    public final Function1 callback;

    public ResultWrapper(int kind, Function1 callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void dispatch(Object reply) {
        callback.invoke(reply);
    }
}
