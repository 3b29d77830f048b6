package printing;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the printing plugin's helper: its context, and the rasterized pages and the end
 * message it is handed (the real one passes them to the Dart side).
 */
public class PdfPrintingHelper {
    /** One rasterized page: ARGB_8888 pixels, width and height. */
    public static final class Page {
        public final ByteBuffer pixels;
        public final int width;
        public final int height;

        Page(ByteBuffer pixels, int width, int height) {
            this.pixels = pixels;
            this.width = width;
            this.height = height;
        }
    }

    public final Context context;
    public final List<Page> pages = new ArrayList<>();
    public boolean finished;
    public String endMessage;

    public PdfPrintingHelper(Context context) {
        this.context = context;
    }

    public void onPageRasterized(ByteBuffer pixels, int width, int height) {
        pages.add(new Page(pixels, width, height));
    }

    public void onPageRasterEnd(String message) {
        finished = true;
        endMessage = message;
    }
}
