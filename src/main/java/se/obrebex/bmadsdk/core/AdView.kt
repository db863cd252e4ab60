package se.obrebex.bmadsdk.core

import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView

import kotlin.math.roundToInt

import org.prebid.mobile.addendum.AdViewUtils
import org.prebid.mobile.addendum.PbFindSizeError

import se.obrebex.bmadsdk.R
import se.obrebex.bmadsdk.models.AdRequest
import se.obrebex.bmadsdk.utilities.ColorScheme
import se.obrebex.bmadsdk.utilities.DeviceType
import se.obrebex.bmadsdk.utilities.Logger
import se.obrebex.bmadsdk.utilities.PageType
import se.obrebex.bmadsdk.utilities.SlotName
import se.obrebex.bmadsdk.utilities.dipToPx
import se.obrebex.bmadsdk.utilities.pxToDip

/**
 * Implementation of the Google Ad Manager AdView.
 *
 * This class wraps the GAM google ad manager AdView and provides additional functionality such as
 * - Sets up prebid ad
 * - Creates the AdRequest with the provided targeting details
 * - Loads the Add
 * - Scales the ad if it is wider than the screen width
 * - Sets up a delegate which will call BMADEventDelegate
 *
 * Before loading any ads you should read the documentation for BMADEventDelegate in this module
 * to understand what will be informed where and be sure to implement the delegate methods
 * appropriately.
 *
 * In addition, remember to handle the lifecycle events of the AdView by calling the appropriate
 * methods on the AdView instance.
 */
public class AdView(
    context: Context,
    public val adUnitId: String,
    adSizes: List<AdSize>,
    slotName: SlotName,
    slotNameNo: Int,
    pageType: PageType? = null,
    contentUrl: String? = null,
    contentId: String? = null,
    isLoggedIn: Boolean = false,
    isPayingCustomer: Boolean = false,
    ppid: String? = null,
    featureFlags: List<String> = emptyList(),
    excludeFluidSize: Boolean = false,
    bonGeo: List<String> = emptyList(),
    bonTarg: List<String> = emptyList(),
    taValue: String = "",
    adDemoValue: String = "",
    biSegments: List<String> = emptyList(),
    clientId: String,
    deviceType: DeviceType? = null,
    additionalTargeting: Map<String, String> = mutableMapOf(),
    public var delegate: BMADEventDelegate?,
    colorScheme: ColorScheme = ColorScheme.DYNAMIC,
    private var prebidEnabled: Boolean = false
) : FrameLayout(context), AdInterface {
    /**
     * The height of the ad label, added to the height reported for the ad.
     */
    public val AD_LABEL_HEIGHT: Int = 19

    /**
     * Created before adManagerAdView below, because that initializer assigns this listener; Kotlin
     * runs property initializers in declaration order, so moving it lower would hand the ad view a
     * null listener.
     */
    public val adListener: AdListener = createAdListener()

    /**
     * Zero until the first scaling pass; afterwards 1 when unscaled, or screen width divided by ad
     * width when the ad is shrunk.
     */
    private var adScaleFactor: Float = 0F
    /**
     * Zero means no ad size has been measured yet, which forces needsRescaling to return true on
     * the first call.
     */
    private var currentScreenWidth: Int = 0
    /**
     * The creative size of the last scaling pass; a new creative of another size forces rescaling.
     */
    private var currentAdSize: AdSize? = null
    private var parentScaledHeight: Int = 0
    private var isScaled: Boolean = false

    // Creates the ad manager ad view and sets up all non-prebid objects
    private val adManagerAdView: AdManagerAdView = AdManagerAdView(context).also { adView ->
        adView.adUnitId = adUnitId
        adView.adListener = adListener
        // FLUID is appended unless excluded, so GAM may serve a native-height creative whose real
        // height is only known after layout.
        val sizes = if (!excludeFluidSize) {
            adSizes + AdSize.FLUID
        } else {
            adSizes
        }
        adView.setAdSizes(*sizes.toTypedArray())
    }
    private var preDrawListener: ViewTreeObserver.OnPreDrawListener? = null

    /**
     * Order matters: the layout must be inflated before setupBannerView and setColorScheme look up
     * views by id, and the ad view must be in the container before loadAd triggers the listener.
     */
    init {
        // Inflate the layout first to get the containerAdView FrameLayout
        inflate(context, R.layout.view_ad, this)

        // Set up the banner view and add the AdView to the container
        setupBannerView()

        // Build the ad request from the targeting details
        val adRequest: AdManagerAdRequest = RequestFactory.createRequest(
            AdRequest(
                slotName = slotName,
                slotNameNo = slotNameNo,
                pageType = pageType,
                contentUrl = contentUrl,
                contentId = contentId,
                isLoggedIn = isLoggedIn,
                isPayingCustomer = isPayingCustomer,
                ppid = ppid,
                featureFlags = featureFlags,
                excludeFluidSize = excludeFluidSize,
                bonGeo = bonGeo,
                bonTarg = bonTarg,
                taValue = taValue,
                adDemoValue = adDemoValue,
                biSegments = biSegments,
                clientId = clientId,
                deviceType = deviceType,
                additionalTargeting = additionalTargeting
            )
        )
        // With prebid the GAM load is deferred until the prebid request completes; FLUID is
        // stripped because prebid bids need fixed sizes.
        if (prebidEnabled) {
            PrebidHelper.loadPrebidAd(
                adUnitId = adUnitId,
                validAdSizes = adSizes.filter { it != AdSize.FLUID },
                request = adRequest,
                completion = { request -> adManagerAdView.loadAd(request) },
            )
        } else {
            adManagerAdView.loadAd(adRequest)
        }

        Logger.logInfo("Ad is loading with request: $adRequest")

        // Set up the color scheme for the ad view
        setColorScheme(colorScheme)
    }

    public val adView: AdManagerAdView get() {
        return adManagerAdView
    }

    public fun onPause() {
        adManagerAdView.pause()
    }

    public fun onResume() {
        adManagerAdView.resume()
    }

    /**
     * destroy runs before the listener is swapped out, so any callback still in flight sees a null
     * delegate and does nothing.
     */
    public fun onDestroy() {
        // Clean up the ad view and its listeners
        adManagerAdView.destroy()

        // Remove the OnPreDrawListener to prevent memory leaks
        preDrawListener?.let {
            // Only the most recent fluid listener is tracked; a listener that already removed
            // itself is removed again harmlessly.
            adManagerAdView.viewTreeObserver.removeOnPreDrawListener(it)
        }
        preDrawListener = null

        // Replace the ad listener with an empty one
        adManagerAdView.adListener = object : AdListener() {}

        // Clear the delegate
        delegate = null

        // Remove click listener from the info button
        findViewById<ImageButton>(R.id.buttonAdInfo)?.setOnClickListener(null)
    }

    public fun setColorScheme(
        colorScheme: ColorScheme,
    ) {
        val textView = findViewById<TextView>(R.id.textAdView)

        // uiMode holds several bit fields; masking with UI_MODE_NIGHT_MASK isolates the night flag
        // before comparing.
        val isDarkMode = context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

        when (colorScheme) {
            ColorScheme.DARK -> textView.setTextColor(Color.WHITE) // Dark theme colors
            ColorScheme.LIGHT -> textView.setTextColor(Color.BLACK) // Light theme colors
            ColorScheme.DYNAMIC -> {
                if (isDarkMode) {
                    textView.setTextColor(Color.WHITE) // Dark theme colors
                } else {
                    textView.setTextColor(Color.BLACK) // Light theme colors
                }
            }
        }
    }

    /**
     *  Sets up the banner view for the AdView, adding the AdView to the container and setting up the
     *  click listener for the info button
     */
    private fun setupBannerView() {
        // Get the container from the inflated layout
        val containerAdView = findViewById<FrameLayout>(R.id.containerAdView)

        adManagerAdView.layoutParams = LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )

        // Add the AdView to the container
        containerAdView.addView(adManagerAdView)

        // Set up the info button click listener to open BottomSheet
        val infoButton = findViewById<ImageButton>(R.id.buttonAdInfo)
        infoButton.setOnClickListener {
            // The info sheet opens only when the view's context is a FragmentActivity; with any
            // other context the tap is silently ignored.
            val fragmentActivity = context as? FragmentActivity
            val fragmentManager = fragmentActivity?.supportFragmentManager
            fragmentManager?.let {
                TintinBottomSheet.newInstance().show(it, TintinBottomSheet.TAG)
            }
        }
    }

    /**
     * Returns the width of the screen in pixels, this is used so the size of the ad does not exceed the screen width
     */
    private fun getScreenWidth(): Int {
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Checks if the current screen width has changed since the last time we checked this is done so we
     * can recalculate the scale factor for the ad view
     */
    private fun needsRescaling(): Boolean {
        // Also true after rotation or a window resize, because the stored width no longer matches
        // the display width, and when a new creative of another size has loaded.
        return currentScreenWidth == 0 || currentScreenWidth != getScreenWidth() || currentAdSize != adManagerAdView.adSize
    }

    /**
     * Resets the scaling of the ad view and its parent layout params to their original state.
     *
     */
    private fun resetScale(
        containerAdView: FrameLayout?,
        adHeight: Int,
    ) {
        // Scale 1 with pivot at the top-left undoes a previous shrink; isScaled is cleared first
        // so the layout params below take their unscaled form.
        adScaleFactor = 1f
        containerAdView?.minimumHeight = 0
        scaleAd(adManagerAdView, adScaleFactor)
        isScaled = false
        setAdViewLayoutParams(currentScreenWidth, adHeight)
        setAdParentLayoutParams(containerAdView)
    }

    /**
     * Sets the LayoutParams for the AdManagerAdView, if the ad view has FrameLayout.LayoutParams or none,
     * it updates the width and height of the ad view to the specified values.
     *
     */
    private fun setAdViewLayoutParams(
        screenWidth: Int,
        adHeight: Int,
    ) {
        // Params of any other LayoutParams type are left untouched, because replacing them with
        // FrameLayout params would break a different parent.
        if (adManagerAdView.layoutParams is FrameLayout.LayoutParams || adManagerAdView.layoutParams == null) {
            adManagerAdView.layoutParams = FrameLayout.LayoutParams(
                screenWidth,
                adHeight,
            ).apply {
                // A scaled view is pinned top-left to match the 0,0 pivot in scaleAd; centering it
                // would shift the shrunken content off its visible box.
                gravity = if (isScaled) Gravity.START or Gravity.TOP else Gravity.CENTER
            }
        }
    }

    /**
     * Set the layout params for the parent layout that holds the ad view, this is used to set its width and height.
     *
     */
    public fun setAdParentLayoutParams(
        containerAdView: FrameLayout?,
        screenWidth: Int? = null,
        adHeight: Int? = null,
    ) {
        // Handle the container view
        containerAdView?.layoutParams?.width = if (isScaled) {
            // While scaled, the container is sized explicitly, since scaleX and scaleY do not
            // change the space the child takes in layout.
            screenWidth ?: currentScreenWidth
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        containerAdView?.layoutParams?.height = if (isScaled) {
            adHeight ?: parentScaledHeight
        } else {
            ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    /**
     * Scales the ad view to the specified scale factor, this is used to scale the ad view if it is wider than the screen
     * width, the scale factor is calculated based on the width of the ad view and the screen width.
     */
    private fun scaleAd(
        adView: AdManagerAdView,
        scaleFactor: Float,
    ) {
        adView.scaleX = scaleFactor
        adView.scaleY = scaleFactor
        // Pivot at 0,0 makes the shrink anchor to the top-left corner rather than the view centre.
        adView.pivotY = 0F
        adView.pivotX = 0F
    }

    /**
     * Scales the ad view if it is wider than the screen width.
     * If the ad view is wider than the screen width, it scales it down to fit the screen.
     *
     * When an ad is loaded, it is set to the appropriate size based on the ad sizes provided in the constructor,
     * however this does not account for the situation when the screen width is smaller than the ad width,
     * this function will scale the ad view to fit the screen width if it is wider than the screen width.
     *
     * @param containerAdView The container view for the ad, can be null.
     * @return The AdSize including the ad label, or null if the ad has no size yet.
     */
    public fun scaleAdIfNeeded(containerAdView: FrameLayout?): AdSize? {
        if (!needsRescaling()) {
            // With the width and the creative unchanged, the view's shown size is returned in dp,
            // as the later branches do.
            return AdSize(
                context.pxToDip((adManagerAdView.width * adManagerAdView.scaleX).roundToInt()).roundToInt(),
                context.pxToDip((adManagerAdView.height * adManagerAdView.scaleY).roundToInt()).roundToInt() + AD_LABEL_HEIGHT,
            )
        }

        // Retrieve the ad size and dimensions
        // adSize is null until GAM has chosen a creative; null tells the caller nothing should be
        // reported yet.
        val adSize = adManagerAdView.adSize ?: return null

        val adHeight = context.dipToPx(adSize.height).roundToInt()
        val adWidth: Float = context.dipToPx(adSize.width)
        val screenWidth = getScreenWidth()

        currentScreenWidth = screenWidth
        currentAdSize = adSize

        // An ad exactly as wide as the screen takes the scale branch with factor 1. A non-positive
        // screen width skips scaling to avoid dividing into zero or a negative factor.
        return if (adWidth < screenWidth || screenWidth <= 0) {
            if (isScaled || adManagerAdView.scaleX < 1) {
                resetScale(containerAdView, adHeight)
            }
            AdSize(adSize.width, adSize.height + AD_LABEL_HEIGHT)
        } else {
            // Example: a 980 px wide ad on a 1080 px screen is not scaled; 1200 px wide on 1080
            // gives 0.9, and an 500 px tall ad then occupies 450 px.
            adScaleFactor = screenWidth / adWidth
            scaleAd(adManagerAdView, adScaleFactor)
            isScaled = true

            // Calculate scaled heights
            parentScaledHeight = (adHeight * adScaleFactor).roundToInt()

            // Because currentScreenWidth equals screenWidth here, this yields the unscaled ad
            // width: the view keeps its full size and scale does the shrinking.
            val adViewLayoutWidth = (currentScreenWidth * (adWidth / screenWidth)).toInt()

            setAdViewLayoutParams(adViewLayoutWidth, adHeight)
            setAdParentLayoutParams(containerAdView)

            // The reported width comes from the grandparent LinearLayout when present, otherwise
            // the screen width.
            val linearLayout = adManagerAdView.parent?.parent as? LinearLayout

            val newAdWidth = linearLayout?.width ?: currentScreenWidth

            AdSize(
                context.pxToDip(newAdWidth).roundToInt(),
                context.pxToDip(parentScaledHeight).roundToInt() + AD_LABEL_HEIGHT,
            )
        }
    }

    /**
     * Creates the AdListener for the AdView. This listener handles ad loading events, such as when an ad is loaded successfully,
     * fails to load, or when an ad is opened or closed. It also manages the scaling of the ad view if necessary, calculates the size of the ad view
     */
    private fun createAdListener(): AdListener {
        /**
         * Set up the OnPreDrawListener for the adManagerAdView to calculate the size of the ad view
         * when it is fluid sized. This is needed because the ad view's size is not set until it is laid out
         *
         */
        fun setUpOnPreDrawListenerForFluidAds(adView: AdView) {
            // first call onSizeChange with a default size to ensure something is set: a placeholder
            // height of 1000 dp, at the ad view's current width, is reported at once so the host
            // gives the fluid ad room to lay out before its real height is known.
            adView.delegate?.onSizeChange(adView, AdSize(adView.context.pxToDip(adView.adManagerAdView.width).roundToInt(), 1000))

            val listener = object : ViewTreeObserver.OnPreDrawListener {
                private var attempts = 0
                // At most 30 draw passes are watched, so a fluid ad that never grows past 50 dp
                // still gets its final size and the listener removes itself.
                private val maxAttempts = 30

                /**
                 * This method is called before the ad view is drawn, it calculates the size of the ad view
                 * when it is fluid sized. It removes itself once the ad is taller than the default height or after a maximum number of attempts.
                 */
                override fun onPreDraw(): Boolean {
                    attempts++
                    val actualHeight = adView.adManagerAdView.height
                    // 50 dp converted to pixels, so the comparison with the pixel height is in the
                    // same units.
                    val defaultHeightPx = adView.context.dipToPx(50).roundToInt()

                    Logger.logInfo("Fluid ad onPreDraw attempt $attempts, height px = $actualHeight, dummy = $defaultHeightPx")

                    if (actualHeight > defaultHeightPx || attempts >= maxAttempts) {
                        adView.adManagerAdView.viewTreeObserver.removeOnPreDrawListener(this)

                        val width = adView.context.pxToDip(adView.adManagerAdView.width).roundToInt()
                        val height = adView.context.pxToDip(actualHeight).roundToInt()

                        val finalSize = AdSize(width, height + adView.AD_LABEL_HEIGHT)
                        adView.delegate?.onSizeChange(adView, finalSize)

                        Logger.logInfo("Fluid ad measured size: ${width}x$height")
                    }
                    // Returning true lets every frame draw; the listener only measures and never
                    // cancels drawing.
                    return true
                }
            }
            // Stored so onDestroy can remove it if the ad is destroyed before the listener
            // detaches itself.
            adView.preDrawListener = listener

            adView.adManagerAdView.viewTreeObserver.addOnPreDrawListener(listener)
            // Forces a layout and draw pass so onPreDraw fires even when nothing else changes on
            // screen.
            adView.adManagerAdView.invalidate()
            adView.adManagerAdView.requestLayout()
        }

        return object : AdListener() {
            /**
             * Called when an ad is successfully loaded. Calculates the ad size and manages scaling if the screen width is smaller than the ad width.
             */
            override fun onAdLoaded() {
                /**
                 * Scales the ad view if necessary and reports the resulting size to the delegate.
                 */
                fun setUpOnSizeChangeCaller(adView: AdView, containerAdView: FrameLayout?) {
                    val size = adView.scaleAdIfNeeded(containerAdView)

                    // A fluid ad has no fixed size, so its real height is measured after layout
                    // instead of reported now.
                    if (size != null && adView.adManagerAdView.adSize == AdSize.FLUID) {
                        setUpOnPreDrawListenerForFluidAds(adView)
                    } else if (size != null) {
                        adView.delegate?.onSizeChange(adView, size)
                    }
                }

                super.onAdLoaded()
                val containerAdView = adManagerAdView.parent as? FrameLayout

                // Clears any minimum height the container kept, so it can shrink to the loaded
                // creative.
                containerAdView?.minimumHeight = 0
                adManagerAdView.visibility = VISIBLE

                if (prebidEnabled) {
                    // Prebid has a different code path than the default GAM ad loading
                    AdViewUtils.findPrebidCreativeSize(
                        adManagerAdView,
                        object : AdViewUtils.PbFindSizeListener {
                            override fun success(width: Int, height: Int) {
                                // The prebid creative's real size replaces the requested sizes
                                // before scaling, so the scaling is based on the actual creative.
                                adManagerAdView.setAdSizes(AdSize(width, height))
                                setUpOnSizeChangeCaller(this@AdView, containerAdView)
                            }

                            override fun failure(error: PbFindSizeError) {
                                Logger.logError("Prebid creative size not found: $error")
                                // On failure the GAM-reported size is still used, so the host
                                // always gets a size callback.
                                setUpOnSizeChangeCaller(this@AdView, containerAdView)
                            }
                        }
                    )
                } else {
                    // Default GAM ad loading
                    Logger.logInfo("Non prebid ad loaded, calling onSizeChange with current ad size")
                    setUpOnSizeChangeCaller(this@AdView, containerAdView)
                }

                // Called right away, while the prebid size lookup may still be pending, so
                // onAdLoaded can arrive before onSizeChange.
                delegate?.onAdLoaded(this@AdView)
            }

            /**
             * Called when an ad fails to load. Logs the error.
             */
            override fun onAdFailedToLoad(error: LoadAdError) {
                super.onAdFailedToLoad(error)
                Logger.logError("Ad failed to load with error: $error")
                this@AdView.delegate?.onAdFailedToLoad(this@AdView, error)
            }

            /**
             * Called when an ad is opened. Logs the event.
             */
            override fun onAdOpened() {
                super.onAdOpened()
                Logger.logInfo("Ad will present full screen")
                this@AdView.delegate?.onAdOpened(this@AdView)
            }

            /**
             * Called when an ad is closed. Logs the event.
             */
            override fun onAdClosed() {
                super.onAdClosed()
                Logger.logInfo("Ad will dismiss full screen")
                this@AdView.delegate?.onAdClosed(this@AdView)
            }
        }
    }
}
