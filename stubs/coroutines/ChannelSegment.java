package coroutines;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Stand-in for the coroutine library's channel segment: ChannelMarkers.SEGMENT_SIZE cells of a
 * linked list.
 */
public final class ChannelSegment {
    public final long id;
    final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(ChannelMarkers.SEGMENT_SIZE);
    volatile ChannelSegment prev;
    volatile ChannelSegment next;
    private final AtomicInteger cleanedSlots = new AtomicInteger();

    ChannelSegment(long id, ChannelSegment prev) {
        this.id = id;
        this.prev = prev;
    }

    /** Drops the link to the segments before this one, which no receive reads any more. */
    public void cleanPrev() {
        prev = null;
    }

    /** A cell was given up; once all are, the segment leaves the list. */
    public void onSlotCleaned() {
        if (cleanedSlots.incrementAndGet() == ChannelMarkers.SEGMENT_SIZE) {
            ChannelSegment before = prev;
            ChannelSegment after = next;
            if (before != null) {
                before.next = after;
            }
            if (after != null) {
                after.prev = before;
            }
        }
    }
}
