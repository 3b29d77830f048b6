package app.bridge;

/** Hands an empty reply to the ResultHandler on the thread this task is posted to. */
public final class EmptyRelayTask implements Runnable {
    public final ResultHandler handler;
    public final int kind;

    public EmptyRelayTask(ResultHandler handler, int kind) {
        this.handler = handler;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.handler.onEmpty();
    }
}
