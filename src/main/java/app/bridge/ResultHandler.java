/*
 * Adapts result callbacks in three ways chosen by kind. Kind 0 re-posts every outcome to a Handler
 * so that a wrapped ResultHandler receives it there. Kind 1 handles the reply to sending
 * restoration data, and any other kind encodes the outcome with the plugin channel's codec and
 * passes the bytes to a ResultDispatcher.
 */
package app.bridge;

import dispatch.ResultDispatcher;

import restoration.RestorationData;

import channel.ResultCallback;

import plugin.PluginBinding;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Objects;

public final class ResultHandler implements ResultCallback {
    public final int kind;
    public final Object source;
    public final Object delegate;

    /**
     * source and delegate change type with kind: Handler and ResultHandler for 0, RestorationData
     * and byte[] for 1, PluginBinding and ResultDispatcher otherwise.
     */
    public ResultHandler(int kind, Object source, Object delegate) {
        this.kind = kind;
        this.source = source;
        this.delegate = delegate;
    }

    @Override // channel.ResultCallback
    public final void onEmpty() {
        switch (this.kind) {
            case 0:
                Handler handler = (Handler) this.source;
                ResultHandler resultHandler = (ResultHandler) this.delegate;
                // Fails on the calling thread when no delegate was given, rather than inside the
                // posted task.
                Objects.requireNonNull(resultHandler);
                handler.post(new EmptyRelayTask(resultHandler, 0));
                return;
            case 1:
                return;
            default:
                ((ResultDispatcher) this.delegate).dispatch(null);
                return;
        }
    }

    /**
     * Builds kind 0 bound to the main looper, so every outcome reaches the wrapped handler on the
     * main thread.
     */
    public ResultHandler(ResultHandler resultHandler) {
        this.kind = 0;
        this.source = new Handler(Looper.getMainLooper());
        this.delegate = resultHandler;
    }

    @Override // channel.ResultCallback
    public final void onSuccess(final Object result) {
        switch (this.kind) {
            case 0:
                ((Handler) this.source).post(new ResultRelayTask(0, this, result));
                return;
            case 1:
                ((RestorationData) this.source).data = (byte[]) this.delegate;
                return;
            default:
                ((ResultDispatcher) this.delegate).dispatch(((PluginBinding) this.source).channel.codec.encodeSuccess(result));
                return;
        }
    }

    @Override // channel.ResultCallback
    public final void onError(String code, String message, Object details) {
        switch (this.kind) {
            case 0:
                ((Handler) this.source).post(new CallbackTask(this, code, message, details, 0));
                return;
            case 1:
                Log.e("RestorationChannel", "Error " + code + " while sending restoration data to framework: " + message);
                return;
            default:
                ((ResultDispatcher) this.delegate).dispatch(((PluginBinding) this.source).channel.codec.encodeError(code, message, details));
                return;
        }
    }
}
