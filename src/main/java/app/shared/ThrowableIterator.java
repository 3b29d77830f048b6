package app.shared;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates a MappedIterable: first the source's value, then the mapper applied to the previous
 * item, until the first null. Over a throwable and ResultMapper(0) that is its cause chain.
 */
public final class ThrowableIterator implements Iterator {
    public final MappedIterable sequence;
    private Object item;
    private boolean started;
    private boolean ready;

    public ThrowableIterator(MappedIterable sequence) {
        this.sequence = sequence;
    }

    @Override
    public boolean hasNext() {
        if (!ready) {
            item = started ? sequence.mapper.invoke(item) : sequence.source.invoke();
            started = true;
            ready = true;
        }
        return item != null;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        ready = false;
        return item;
    }
}
