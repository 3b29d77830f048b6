/*
 * Abstract subclass of P1.a_2 whose constructor passes 0 to its superclass.
 */
package app.compat;

public abstract class CompatStubK extends P1.a_2 {
    protected CompatStubK() {
        super(0);
    }
}
