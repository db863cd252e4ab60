package se.obrebex.bmadsdk.core.fullscreen

/**
 * Delegate interface for fullscreen ad events.
 *
 * Implement this interface to receive callbacks for fullscreen ad lifecycle events
 * such as loading, presentation, dismissal, and failure.
 *
 * Example implementation:
 * ```kotlin
 * class MyFullscreenDelegate : BMADFullscreenDelegate {
 *     override fun onFullscreenAdLoaded() {
 *         Log.d("Ad", "Fullscreen ad loaded")
 *     }
 *
 *     override fun onFullscreenAdPresented() {
 *         Log.d("Ad", "Fullscreen ad presented")
 *     }
 *
 *     override fun onFullscreenAdDismissed() {
 *         Log.d("Ad", "Fullscreen ad dismissed")
 *     }
 *
 *     override fun onFullscreenAdFailed(message: String) {
 *         Log.e("Ad", "Fullscreen ad failed: $message")
 *     }
 * }
 * ```
 */
public interface BMADFullscreenDelegate {
    /**
     * Called when the fullscreen ad has been successfully loaded.
     */
    public fun onFullscreenAdLoaded()

    /**
     * Called when the fullscreen ad is presented to the user.
     */
    public fun onFullscreenAdPresented()

    /**
     * Called when the fullscreen ad is dismissed.
     */
    public fun onFullscreenAdDismissed()

    /**
     * Called when the fullscreen ad fails.
     *
     * @param message Description of the error that occurred
     */
    public fun onFullscreenAdFailed(message: String)
}
