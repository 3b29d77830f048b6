/*
 * Abstract subclass of P1.a_2 whose constructor passes 0 to its superclass.
 */
package app.compat;

public abstract class CompatStubI extends P1.a_2 {
    protected CompatStubI() {
        super(0);
    }
}
