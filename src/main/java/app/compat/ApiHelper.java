/*
 * Exposes single calls to newer Android platform APIs as static methods, each taking the object to
 * change or returning a ready flag value. The methods keep no state and do not call each other.
 * The ImageReader methods all take an ImageReader.Builder, such as the one newImageReaderBuilder
 * returns.
 */
package app.compat;

// Static wrappers around newer platform APIs.
public abstract class ApiHelper {
    public static void applyReaderUsage(android.media.ImageReader.Builder builder) {
        // Marks the reader's buffers as usable for sampling by the GPU.
        builder.setUsage(android.hardware.HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
    }

    public static void applyMaxImagesFour(android.media.ImageReader.Builder builder) {
        // Caps the images the reader can hold at once at 4; applyMaxImagesSeven sets 7 instead,
        // and whichever runs last on a builder wins.
        builder.setMaxImages(4);
    }

    public static android.content.pm.PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        // Flags that make package lookups include the meta-data bundle.
        return android.content.pm.PackageManager.ApplicationInfoFlags.of(android.content.pm.PackageManager.GET_META_DATA);
    }

    public static android.content.pm.PackageManager.PackageInfoFlags packageInfoFlags() {
        // Flags that make returned package info include requested permissions.
        return android.content.pm.PackageManager.PackageInfoFlags.of(android.content.pm.PackageManager.GET_PERMISSIONS);
    }

    public static android.content.pm.PackageManager.ResolveInfoFlags resolveInfoFlags() {
        // Limits intent resolution to activities that declare the default category;
        // defaultResolveInfoFlags passes 0 and applies no such filter.
        return android.content.pm.PackageManager.ResolveInfoFlags.of(android.content.pm.PackageManager.MATCH_DEFAULT_ONLY);
    }

    public static android.media.ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new android.media.ImageReader.Builder(width, height);
    }

    public static Object getStreamExtra(android.content.Intent intent) {
        // Typed read of the shared-stream extra, giving null when the intent carries no Uri under
        // that key.
        return intent.getParcelableExtra(android.content.Intent.EXTRA_STREAM, android.net.Uri.class);
    }

    public static void doNothing() {
    }

    public static void awaitFence(android.hardware.SyncFence syncFence) {
        // Blocks the calling thread until the fence signals, with no timeout.
        syncFence.awaitForever();
    }

    public static void applyMaxImagesSeven(android.media.ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }

    public static void showSurface(android.view.SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    public static void setCropRect(android.view.SurfaceControl.Transaction transaction, android.view.SurfaceControl surfaceControl, android.graphics.Rect rect) {
        transaction.setCrop(surfaceControl, rect);
    }

    public static void disableHandwriting(android.view.View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(android.window.OnBackInvokedDispatcher onBackInvokedDispatcher, android.window.OnBackInvokedCallback onBackInvokedCallback) {
        onBackInvokedDispatcher.registerOnBackInvokedCallback(android.window.OnBackInvokedDispatcher.PRIORITY_DEFAULT, onBackInvokedCallback);
    }

    public static android.content.pm.PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return android.content.pm.PackageManager.ResolveInfoFlags.of(0L);
    }

    public static Object getChosenComponent(android.content.Intent intent) {
        // Typed read of the component the user picked in a chooser, or null when it is absent.
        return intent.getParcelableExtra(android.content.Intent.EXTRA_CHOSEN_COMPONENT, android.content.ComponentName.class);
    }

    public static void applyPrivateFormat(android.media.ImageReader.Builder builder) {
        // With PRIVATE, the device chooses the buffer layout, so the CPU cannot read plane data.
        builder.setImageFormat(android.graphics.ImageFormat.PRIVATE);
    }
}
