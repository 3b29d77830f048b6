package app.documentimport;

import F1.i0;
import F1.o_2;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import channel.ResultCallback;

import datastore.CompletionHandler;
import datastore.SimpleActor;

/**
 * Callback whose behaviour is chosen by kind: 0 forwards an import result to the main thread, and
 * every other value reports a throwable and then drains the queue.
 */
public final class DispatchCallback implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object target;
    public final Object extra;

    public DispatchCallback(Object owner, Object target, Object extra, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.extra = extra;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {

            case 0:
                DocumentImportPlugin documentImportPlugin = (DocumentImportPlugin) this.owner;
                ResultCallback resultHandler = (ResultCallback) this.target;
                String channel = (String) this.extra;
                Map<String, Object> result = (Map) obj;
                // Posting to mainHandler runs the result handler on that handler's thread, not on
                // the caller's. A null result is passed on as well and is reported there as an
                // import failure.
                documentImportPlugin.mainHandler.post(new WebViewCallbackTask(result, resultHandler, channel, 0));
                return Unit.INSTANCE;

            default:
                CompletionHandler completionHandler = (CompletionHandler) this.owner;
                SimpleActor queueOwner = (SimpleActor) this.target;
                o_2 undeliveredHandler = (o_2) this.extra;
                Throwable cause = (Throwable) obj;
                // The completion handler sees the throwable before queue.f receives it.
                completionHandler.onComplete(cause);
                H1.c queue = (H1.c) queueOwner.messageQueue;
                queue.f(cause, false);
                // Drain the elements still buffered in the queue and hand each one to the undelivered-element handler
                while (true) {
                    AtomicLongFieldUpdater receivers = H1.c.h;
                    long received = receivers.get(queue);
                    AtomicLongFieldUpdater senders = H1.c.g;
                    long sent = senders.get(queue);
                    Object element;
                    poll:
                    {
                        if (queue.r(sent, true)) {
                            element = new H1.h_2(queue.m());
                        } else {
                            H1.i_2 failure = H1.j_2.a;
                            // Cells are read only while the received count is behind the masked
                            // sent count. Otherwise nothing is buffered, and the drain ends.
                            if (received < (sent & 1152921504606846975L)) {
                                A0.b_2 waiter = H1.e_2.k;
                                H1.k_2 segment = (H1.k_2) H1.c.l.get(queue);
                                while (!queue.r(senders.get(queue), true)) {
                                    // getAndIncrement claims a distinct receive index, so two
                                    // callers never read the same cell. With a segment size of 32,
                                    // index 70 maps to segment 2, cell 6.
                                    long receiveIndex = receivers.getAndIncrement(queue);
                                    long segmentSize = H1.e_2.b;
                                    long segmentId = receiveIndex / segmentSize;
                                    int cellIndex = (int) (receiveIndex % segmentSize);
                                    if (segment.c != segmentId) {
                                        H1.k_2 foundSegment = queue.l(segmentId, segment);
                                        if (foundSegment == null) {
                                            // If no segment is found for this id, the loop retries
                                            // with the next index.
                                            continue;
                                        }
                                        segment = foundSegment;
                                    }
                                    element = queue.A(segment, cellIndex, receiveIndex, waiter);
                                    // On the m marker, an i0 waiter is attached at this cell, C
                                    // and h are called, and the poll yields the failure marker,
                                    // which ends the drain.
                                    if (element == H1.e_2.m) {
                                        if (waiter instanceof i0) {
                                            ((i0) waiter).a(segment, cellIndex);
                                        }
                                        queue.C(receiveIndex);
                                        segment.h();
                                        element = failure;
                                        break poll;
                                    }
                                    if (element != H1.e_2.o) {
                                        // Any value other than o is returned as an element, and n
                                        // is rejected as impossible here.
                                        if (element == H1.e_2.n) {
                                            throw new IllegalStateException("unexpected");
                                        }
                                        segment.a();
                                        break poll;
                                    }
                                    // On o the cell is skipped, and a() is called only for indexes
                                    // below p().
                                    if (receiveIndex < queue.p()) {
                                        segment.a();
                                    }
                                }
                                element = new H1.h_2(queue.m());
                            } else {
                                element = failure;
                            }
                        }
                    }
                    // Failure markers become null and stop the loop. Each real element goes to
                    // undeliveredHandler together with the cause.
                    if (element instanceof H1.i_2) {
                        element = null;
                    }
                    if (element == null) {
                        return Unit.INSTANCE;
                    }
                    undeliveredHandler.f(element, cause);
                }
        }
    }
}
