package app.shared;

import java.util.Iterator;

/** A sequence of items that can be iterated again and again. */
public interface ItemSequence {
    Iterator iterator();
}
