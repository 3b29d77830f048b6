package H1;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReferenceArray;

/** Stand-in for the coroutine library's channel segment: e_2.b cells of a linked list, c its id. */
public final class k_2 {
    public final long c;
    final AtomicReferenceArray<Object> cells = new AtomicReferenceArray<>(e_2.b);
    volatile k_2 prev;
    volatile k_2 next;
    private final AtomicInteger cleanedSlots = new AtomicInteger();

    k_2(long c, k_2 prev) {
        this.c = c;
        this.prev = prev;
    }

    /** Drops the link to the segments before this one, which no receive reads any more. */
    public void a() {
        prev = null;
    }

    /** A cell was given up; once all are, the segment leaves the list. */
    public void h() {
        if (cleanedSlots.incrementAndGet() == e_2.b) {
            k_2 before = prev;
            k_2 after = next;
            if (before != null) {
                before.next = after;
            }
            if (after != null) {
                after.prev = before;
            }
        }
    }
}
