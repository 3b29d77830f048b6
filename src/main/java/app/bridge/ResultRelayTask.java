package app.bridge;

/** Hands a result to the delegate of a kind 0 ResultHandler on the thread this task is posted to. */
public final class ResultRelayTask implements Runnable {
    public final int kind;
    public final ResultHandler wrapper;
    public final Object result;

    public ResultRelayTask(int kind, ResultHandler wrapper, Object result) {
        this.kind = kind;
        this.wrapper = wrapper;
        this.result = result;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((ResultHandler) this.wrapper.delegate).onSuccess(this.result);
    }
}
