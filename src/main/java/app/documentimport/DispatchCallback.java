/*
 * Acts as a one-argument callback whose behaviour is picked by the kind code given at
 * construction, with the three stored references cast to different types for each kind. Kind 0
 * takes a document-import result map and posts a WebViewCallbackTask of kind 0 through the
 * plugin's mainHandler, which builds the reply to the caller. Every other kind treats the argument
 * as a throwable. It notifies a completion handler, closes the actor's message queue with that
 * cause, then keeps pulling buffered elements out of the queue and passes each one to an
 * undelivered-element handler until a poll yields nothing.
 */
package app.documentimport;

import java.util.Map;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import channel.ResultCallback;

import coroutines.BufferedChannel;
import coroutines.ChannelMarkers;
import coroutines.ChannelResult;
import coroutines.ChannelSegment;
import coroutines.ClosedResult;
import coroutines.FailedResult;
import coroutines.Symbol;
import coroutines.UndeliveredElementHandler;
import coroutines.Waiter;

import datastore.CompletionHandler;
import datastore.SimpleActor;

public final class DispatchCallback implements Function1 {
    /**
     * Chooses the branch in invoke: 0 delivers an import result, and any other value shuts down a
     * queue.
     */
    public final int kind;
    /**
     * Read according to kind: for kind 0 the three references are a DocumentImportPlugin, a
     * ResultCallback and a channel String; otherwise they are a CompletionHandler, a SimpleActor
     * and an UndeliveredElementHandler.
     */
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
                // The map is not inspected here; WebViewCallbackTask kind 0 turns it into a
                // success reply, or an IMPORT_FAILED error when it is null.
                documentImportPlugin.mainHandler.post(new WebViewCallbackTask(result, resultHandler, channel, 0));
                return Unit.INSTANCE;

            default:
                CompletionHandler completionHandler = (CompletionHandler) this.owner;
                SimpleActor queueOwner = (SimpleActor) this.target;
                UndeliveredElementHandler undeliveredHandler = (UndeliveredElementHandler) this.extra;
                Throwable cause = (Throwable) obj;
                // The completion handler sees the throwable before queue.close receives it.
                completionHandler.onComplete(cause);
                BufferedChannel queue = queueOwner.messageQueue;
                // The queue is closed before the drain loop starts, so the loop's isClosed checks
                // run against a queue already closed with this cause.
                queue.close(cause, false);
                // Drain the elements still buffered in the queue and hand each one to the undelivered-element handler
                while (true) {
                    AtomicLongFieldUpdater receivers = BufferedChannel.RECEIVERS;
                    // Both counters are read again on every pass, because a poll advances the
                    // receive counter through getAndIncrement.
                    long received = receivers.get(queue);
                    AtomicLongFieldUpdater senders = BufferedChannel.SENDERS;
                    long sent = senders.get(queue);
                    Object element;
                    poll:
                    {
                        // A queue already closed for receiving yields a ClosedResult built from
                        // receiveException() instead of a cell value.
                        if (queue.isClosed(sent, true)) {
                            element = new ClosedResult(queue.receiveException());
                        } else {
                            FailedResult failure = ChannelResult.FAILED;
                            // A cell is polled only while the receive count is below the send
                            // counter after masking with the constant; for example received 3 and
                            // sent 5 polls, while 5 and 5 yields the failure marker and ends the
                            // drain.
                            if (received < (sent & 1152921504606846975L)) {
                                Symbol waiter = ChannelMarkers.INTERRUPTED_RCV;
                                ChannelSegment segment = BufferedChannel.RECEIVE_SEGMENT.get(queue);
                                while (!queue.isClosed(senders.get(queue), true)) {
                                    // getAndIncrement claims the next index. If SEGMENT_SIZE were
                                    // 32, index 70 would map to segment 2, cell 6.
                                    long receiveIndex = receivers.getAndIncrement(queue);
                                    long segmentSize = ChannelMarkers.SEGMENT_SIZE;
                                    long segmentId = receiveIndex / segmentSize;
                                    int cellIndex = (int) (receiveIndex % segmentSize);
                                    if (segment.id != segmentId) {
                                        // When the cached segment has a different id, findSegment
                                        // is asked for the right one; a null result goes back to
                                        // the loop top, which checks for closing again and claims
                                        // a fresh index.
                                        ChannelSegment foundSegment = queue.findSegment(segmentId, segment);
                                        if (foundSegment == null) {
                                            continue;
                                        }
                                        segment = foundSegment;
                                    }
                                    element = queue.updateCellReceive(segment, cellIndex, receiveIndex, waiter);
                                    // On the SUSPEND marker, a Waiter is attached at this cell,
                                    // waitExpandBufferCompletion and onSlotCleaned are called, and
                                    // the poll yields the failure marker, which ends the drain.
                                    if (element == ChannelMarkers.SUSPEND) {
                                        if (waiter instanceof Waiter) {
                                            ((Waiter) waiter).invokeOnCancellation(segment, cellIndex);
                                        }
                                        queue.waitExpandBufferCompletion(receiveIndex);
                                        segment.onSlotCleaned();
                                        element = failure;
                                        break poll;
                                    }
                                    if (element != ChannelMarkers.FAILED) {
                                        // Any value other than FAILED is returned as an element,
                                        // and SUSPEND_NO_WAITER is rejected as impossible here.
                                        if (element == ChannelMarkers.SUSPEND_NO_WAITER) {
                                            throw new IllegalStateException("unexpected");
                                        }
                                        segment.cleanPrev();
                                        break poll;
                                    }
                                    // On FAILED the cell is skipped, and cleanPrev() is called only
                                    // for indexes below bufferEndCounter().
                                    if (receiveIndex < queue.bufferEndCounter()) {
                                        segment.cleanPrev();
                                    }
                                }
                                // Reached when the queue becomes closed while cells are being
                                // polled, so the poll ends with a ClosedResult.
                                element = new ClosedResult(queue.receiveException());
                            } else {
                                element = failure;
                            }
                        }
                    }
                    // A FailedResult is turned into null, which ends the drain and returns Unit;
                    // any other result is passed to the handler together with the original cause,
                    // and the loop then polls again.
                    if (element instanceof FailedResult) {
                        element = null;
                    }
                    if (element == null) {
                        return Unit.INSTANCE;
                    }
                    undeliveredHandler.onUndeliveredElement(element, cause);
                }
        }
    }
}
