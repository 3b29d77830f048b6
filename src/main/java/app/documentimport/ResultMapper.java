package app.documentimport;

import F1.q_2;

import J.Z_2;

import android.content.Context;

import g1.U_2;
import g1.Y_2;
import g1.c0;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import n1.p_2;

// Function whose behaviour is selected by kind.
public final class ResultMapper implements y1.l_2 {

    public final int kind;

    public ResultMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object g(Object source) {
        // kind chooses the mapping. source must have the type each case casts to, or a
        // ClassCastException follows.
        switch (kind) {
            case 0:
                Throwable source2 = (Throwable) source;
                z1.h_2.e(source2, "it");
                // Gives null when the throwable has no cause.
                return source2.getCause();
            case 1:
                p1.e_2 source3 = (p1.e_2) source;
                // Any source that is not a q_2 maps to null.
                if (source3 instanceof q_2) {
                    return (q_2) source3;
                }
                return null;
            case 2:
                File source4 = (File) source;
                z1.h_2.e(source4, "it");
                try {
                    // The canonical path resolves symlinks and dot segments. An IOException from
                    // it is rethrown unchecked.
                    return new Z_2(source4.getCanonicalFile().getAbsolutePath());
                } catch (IOException e) {
                    throw rethrowUnchecked(e);
                }
            case 3:
                z1.h_2.e((Context) source, "it");
                return p_2.f;
            case 4:
                Map.Entry source5 = (Map.Entry) source;
                z1.h_2.e(source5, "entry");
                Object source6 = source5.getValue();
                String source7;
                // Byte arrays are printed element by element, so {1, -2} gives "[1, -2]". Other
                // values use String.valueOf, so a null value prints "null".
                if (source6 instanceof byte[]) {
                    StringBuilder builder = new StringBuilder();
                    builder.append("[");
                    int count = 0;
                    for (byte b : (byte[]) source6) {
                        if (++count > 1) {
                            builder.append(", ");
                        }
                        builder.append(String.valueOf(b));
                    }
                    builder.append("]");
                    source7 = builder.toString();
                } else {
                    source7 = String.valueOf(source5.getValue());
                }
                // Each entry becomes one indented line, for example "  key = value".
                return "  " + ((M.c) source5.getKey()).a + " = " + source7;
            case 5:
                return null;
            case 6:
                int cause2 = U_2.h;
                return null;
            case 7:
                int cause3 = Y_2.c;
                return null;
            default:
                int cause4 = c0.i;
                return null;
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast is unchecked, so the original checked exception propagates unchanged. The
        // return type only lets callers write throw.
        throw (T) thrown;
    }
}
