/*
 * Pairs a SwitchCallable with a ResultMapper as an ItemSequence; each call to iterator returns a
 * new ThrowableIterator built over this object.
 */
package app.shared;

import app.documentimport.ResultMapper;

import java.util.Iterator;

public final class MappedIterable implements ItemSequence {

    public final SwitchCallable source;

    public final ResultMapper mapper;

    public MappedIterable(SwitchCallable source, ResultMapper mapper) {
        this.source = source;
        this.mapper = mapper;
    }

    @Override
    public final Iterator iterator() {
        return new ThrowableIterator(this);
    }
}
