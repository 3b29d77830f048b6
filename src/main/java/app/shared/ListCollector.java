/*
 * Copies an ItemSequence into a List in a single pass over its iterator.
 */
package app.shared;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class ListCollector extends CollectorBase {
    // Uses the shared empty list or a single-element list where the sequence allows it.
    public static List toList(ItemSequence iterable) {
        Iterator iterator = iterable.iterator();
        if (!iterator.hasNext()) {
            return CollectionsKt.emptyList();
        }
        Object first = iterator.next();
        if (!iterator.hasNext()) {
            return CollectionsKt.listOf(first);
        }
        // Reached only with two or more items; with three, the first is added here and the loop
        // reads the other two in order.
        ArrayList list = new ArrayList();
        list.add(first);
        while (iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }
}
