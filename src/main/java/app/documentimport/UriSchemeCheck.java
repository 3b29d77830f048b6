/*
 * Implements a one-argument function reference whose meaning depends on the kind code, with the
 * receiver stored by the super constructor cast to a different type in each branch. For kind 0 the
 * receiver is the DocumentImportPlugin, whose deepLinkSchemes set is checked for the URI's scheme;
 * for other kinds it is a FailureHandler.
 */
package app.documentimport;

import android.net.Uri;

import coroutines.FailureHandler;

import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * Kind 0 tests whether a URI scheme is listed. Any other kind hands a throwable to FailureHandler.onFailure.
 */
public final class UriSchemeCheck extends FunctionReferenceImpl implements Function1 {
    public final int kind;

    public UriSchemeCheck(int arity, Object receiver, Class ownerClass, String name, String signature, int flags, int extraFlags, int kind) {
        super(arity, receiver, ownerClass, name, signature, flags);
        this.kind = kind;
    }

    @Override // Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {

            case 0:
                Uri uri = (Uri) obj;
                DocumentImportPlugin documentImportPlugin = (DocumentImportPlugin) this.receiver;
                String scheme = uri.getScheme();
                // A URI with no scheme answers false without touching the set.
                boolean contains = false;
                if (scheme != null) {
                    // Locale.ROOT lowercases the same way on every device locale, so a scheme such
                    // as HTTPS is looked up as https.
                    String lowerCase = scheme.toLowerCase(Locale.ROOT);
                    contains = documentImportPlugin.deepLinkSchemes.contains(lowerCase);
                }
                return Boolean.valueOf(contains);

            default:
                Throwable error = (Throwable) obj;
                ((FailureHandler) this.receiver).onFailure(error);
                return Unit.INSTANCE;
        }
    }
}
