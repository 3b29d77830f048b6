package H1;

import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicLongFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Stand-in for the coroutine library's buffered channel: a plain unlimited buffer in segments of
 * e_2.b cells. The sender count g keeps the close status in its top four bits; h counts receives;
 * l is the segment receives read from.
 */
public class c {
    private static final long COUNT_MASK = 1152921504606846975L;
    private static final long CLOSED = 1L;
    private static final long CANCELLED = 2L;

    public static final AtomicLongFieldUpdater<c> g = AtomicLongFieldUpdater.newUpdater(c.class, "senders");
    public static final AtomicLongFieldUpdater<c> h = AtomicLongFieldUpdater.newUpdater(c.class, "receivers");
    public static final AtomicReferenceFieldUpdater<c, k_2> l = AtomicReferenceFieldUpdater.newUpdater(c.class, k_2.class, "receiveSegment");

    private volatile long senders;
    private volatile long receivers;
    private volatile k_2 receiveSegment;
    private k_2 sendSegment;
    private volatile Throwable closeCause;

    public c() {
        receiveSegment = new k_2(0, null);
        sendSegment = receiveSegment;
    }

    /** Buffers the element; false once the channel is closed. */
    public synchronized boolean trySend(Object element) {
        long sent = senders;
        if ((sent >>> 60) != 0) {
            return false;
        }
        long index = sent & COUNT_MASK;
        long id = index / e_2.b;
        if (sendSegment.c != id) {
            k_2 segment = new k_2(id, sendSegment);
            sendSegment.next = segment;
            sendSegment = segment;
        }
        // The element is in its cell before the count says so.
        sendSegment.cells.set((int) (index % e_2.b), element);
        g.set(this, sent + 1);
        return true;
    }

    /** Closes (or cancels) the channel with the cause; false when it already was. */
    public synchronized boolean f(Throwable cause, boolean cancel) {
        long sent = senders;
        if ((sent >>> 60) != 0) {
            return false;
        }
        closeCause = cause;
        g.set(this, sent | ((cancel ? CANCELLED : CLOSED) << 60));
        return true;
    }

    /** Whether a channel with this sender count is closed; for receiving, once nothing is left. */
    public boolean r(long sent, boolean forReceive) {
        long status = sent >>> 60;
        if (status == 0) {
            return false;
        }
        if (status == CANCELLED || !forReceive) {
            return true;
        }
        return h.get(this) >= (sent & COUNT_MASK);
    }

    /** What a receive from the closed channel fails with. */
    public Throwable m() {
        Throwable cause = closeCause;
        return cause != null ? cause : new NoSuchElementException("Channel was closed");
    }

    /** The segment with this id, from start on; null when it is gone. */
    public k_2 l(long id, k_2 start) {
        k_2 segment = start;
        while (segment != null && segment.c < id) {
            segment = segment.next;
        }
        if (segment == null || segment.c != id) {
            return null;
        }
        l.compareAndSet(this, start, segment);
        return segment;
    }

    /** Takes the element of a cell, or leaves the waiter there when nothing was sent to it yet. */
    public Object A(k_2 segment, int index, long receiveIndex, Object waiter) {
        Object element = segment.cells.get(index);
        if (element == null) {
            segment.cells.set(index, waiter);
            return e_2.m;
        }
        if (element == e_2.o || element == waiter) {
            return e_2.o;
        }
        segment.cells.set(index, e_2.o);
        return element;
    }

    /** Waits for the buffer to grow past this receive: an unlimited buffer never needs to. */
    public void C(long receiveIndex) {}

    /** The end of the buffer: unlimited. */
    public long p() {
        return Long.MAX_VALUE;
    }
}
