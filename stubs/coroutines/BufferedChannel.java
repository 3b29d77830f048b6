package coroutines;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Stand-in for the coroutine library's buffered channel: a plain unlimited buffer in segments of
 * ChannelMarkers.SEGMENT_SIZE cells. The sender count SENDERS keeps the close status in its top four
 * bits; RECEIVERS counts receives; RECEIVE_SEGMENT is the segment receives read from.
 */
public class BufferedChannel {
    private static final long COUNT_MASK = 1152921504606846975L;
    private static final long CLOSED = 1L;
    private static final long CANCELLED = 2L;

    public static final AtomicLongFieldUpdater<BufferedChannel> SENDERS = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "senders");
    public static final AtomicLongFieldUpdater<BufferedChannel> RECEIVERS = AtomicLongFieldUpdater.newUpdater(BufferedChannel.class, "receivers");
    public static final AtomicReferenceFieldUpdater<BufferedChannel, ChannelSegment> RECEIVE_SEGMENT = AtomicReferenceFieldUpdater.newUpdater(BufferedChannel.class, ChannelSegment.class, "receiveSegment");

    private volatile long senders;
    private volatile long receivers;
    private volatile ChannelSegment receiveSegment;
    private ChannelSegment sendSegment;
    private volatile Throwable closeCause;

    public BufferedChannel() {
        receiveSegment = new ChannelSegment(0, null);
        sendSegment = receiveSegment;
    }

    /** Buffers the element; false once the channel is closed. */
    public synchronized boolean trySend(Object element) {
        long sent = senders;
        if ((sent >>> 60) != 0) {
            return false;
        }
        long index = sent & COUNT_MASK;
        long id = index / ChannelMarkers.SEGMENT_SIZE;
        if (sendSegment.id != id) {
            ChannelSegment segment = new ChannelSegment(id, sendSegment);
            sendSegment.next = segment;
            sendSegment = segment;
        }
        // The element is in its cell before the count says so.
        sendSegment.cells.set((int) (index % ChannelMarkers.SEGMENT_SIZE), element);
        SENDERS.set(this, sent + 1);
        return true;
    }

    /** Closes (or cancels) the channel with the cause; false when it already was. */
    public synchronized boolean close(Throwable cause, boolean cancel) {
        long sent = senders;
        if ((sent >>> 60) != 0) {
            return false;
        }
        closeCause = cause;
        SENDERS.set(this, sent | ((cancel ? CANCELLED : CLOSED) << 60));
        return true;
    }

    /** Whether a channel with this sender count is closed; for receiving, once nothing is left. */
    public boolean isClosed(long sent, boolean forReceive) {
        long status = sent >>> 60;
        if (status == 0) {
            return false;
        }
        if (status == CANCELLED || !forReceive) {
            return true;
        }
        return RECEIVERS.get(this) >= (sent & COUNT_MASK);
    }

    /** What a receive from the closed channel fails with. */
    public Throwable receiveException() {
        Throwable cause = closeCause;
        return cause != null ? cause : new NoSuchElementException("Channel was closed");
    }

    /** The segment with this id, from start on; null when it is gone. */
    public ChannelSegment findSegment(long id, ChannelSegment start) {
        ChannelSegment segment = start;
        while (segment != null && segment.id < id) {
            segment = segment.next;
        }
        if (segment == null || segment.id != id) {
            return null;
        }
        RECEIVE_SEGMENT.compareAndSet(this, start, segment);
        return segment;
    }

    /** Takes the element of a cell, or leaves the waiter there when nothing was sent to it yet. */
    public Object updateCellReceive(ChannelSegment segment, int index, long receiveIndex, Object waiter) {
        Object element = segment.cells.get(index);
        if (element == null) {
            segment.cells.set(index, waiter);
            return ChannelMarkers.SUSPEND;
        }
        if (element == ChannelMarkers.FAILED || element == waiter) {
            return ChannelMarkers.FAILED;
        }
        segment.cells.set(index, ChannelMarkers.FAILED);
        return element;
    }

    /** Waits for the buffer to grow past this receive: an unlimited buffer never needs to. */
    public void waitExpandBufferCompletion(long receiveIndex) {}

    /** The end of the buffer: unlimited. */
    public long bufferEndCounter() {
        return Long.MAX_VALUE;
    }
}
