package printing;

import java.nio.ByteBuffer;

/** Stand-in for the printing plugin's page task: hands one page's pixels to the helper. */
public class PageBitmapSender implements Runnable {
    private final PdfPrintingHelper helper;
    private final ByteBuffer pixels;
    private final int width;
    private final int height;

    public PageBitmapSender(PdfPrintingHelper helper, ByteBuffer pixels, int width, int height) {
        this.helper = helper;
        this.pixels = pixels;
        this.width = width;
        this.height = height;
    }

    @Override
    public void run() {
        helper.onPageRasterized(pixels, width, height);
    }
}
