package app.shared;

/** Base of the collectors that turn an ItemSequence into a collection. */
public abstract class CollectorBase {
}
