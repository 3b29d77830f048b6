package printing;

/** Stand-in for the printing plugin's end task: hands the end message (null or an error) to the helper. */
public class PrintResultSender implements Runnable {
    private final PdfPrintingHelper helper;
    private final String message;

    public PrintResultSender(PdfPrintingHelper helper, String message, int kind) {
        this.helper = helper;
        this.message = message;
    }

    @Override
    public void run() {
        helper.onPageRasterEnd(message);
    }
}
