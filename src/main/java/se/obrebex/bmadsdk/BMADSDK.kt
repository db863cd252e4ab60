/*
 * Sets up the ad libraries once, then loads one fullscreen takeover ad at a time and shows it in a
 * bottom sheet. `initialize` keeps any injected initializer and Prebid service, starts them, sets
 * the initialized flag in the start callback and then drops both references. `loadFullscreenAd`
 * checks the rich media tracker (or a force flag) and the shared loading flag. It then builds an
 * ad view and a sheet and loads the request on the activity's lifecycle scope, and its listener
 * shows the sheet once the ad arrives. `abortFullscreenAd` can run at any point: it flags a
 * pending load as cancelled, tears down the sheet and ad view, and clears the loading flag.
 */
package se.obrebex.bmadsdk

import android.content.Context
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdView
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import se.obrebex.bmadsdk.core.RequestFactory
import se.obrebex.bmadsdk.core.TakeoverAdBottomSheet
import se.obrebex.bmadsdk.core.abstractions.AdsInitializer
import se.obrebex.bmadsdk.core.abstractions.DefaultPrebidService
import se.obrebex.bmadsdk.core.abstractions.GoogleAdsInitializer
import se.obrebex.bmadsdk.core.abstractions.PrebidService
import se.obrebex.bmadsdk.core.fullscreen.BMADFullscreenDelegate
import se.obrebex.bmadsdk.models.AdRequest
import se.obrebex.bmadsdk.utilities.AppIdentifier
import se.obrebex.bmadsdk.utilities.ColorScheme
import se.obrebex.bmadsdk.utilities.DeviceType
import se.obrebex.bmadsdk.utilities.Logger
import se.obrebex.bmadsdk.utilities.PageType
import se.obrebex.bmadsdk.utilities.RichMediaPremiumTracker
import se.obrebex.bmadsdk.utilities.SlotName

public object BMADSDK {
    /**
     * Becomes true only inside the initializer's start callback, so it stays false until that
     * callback runs.
     */
    private var isInitialized = false
    public var logger: Logger = Logger
    /**
     * Can be set before `initialize` to replace the Google default, because `initialize` only
     * builds a default when this is null.
     */
    internal var adsInitializer: AdsInitializer? = null
    internal var prebidService: PrebidService? = null
    public var fullScreenView: TakeoverAdBottomSheet? = null
    /**
     * True from a load request until `onAdLoaded`, `onAdFailedToLoad` or `abortFullscreenAd`
     * clears it; while it is true, further load calls return with no delegate callback.
     */
    public var isFullscreenAdLoading = false
    /**
     * Written by `abortFullscreenAd` and read in `onAdLoaded`, so that a load finishing after an
     * abort does not show the sheet.
     */
    private var cancelPendingFullscreen: Boolean = false
    public var appIdentifier: AppIdentifier? = null

    public fun setTestLogger(log: Logger) {
        logger = log
    }

    public fun initialize(
        context: Context,
        appIdentifier: AppIdentifier,
        completion: (Boolean) -> Unit
    ) {
        // After a successful start both references are nulled, so a later call builds new defaults
        // here and then returns at the initialized check.
        adsInitializer =
            adsInitializer ?: GoogleAdsInitializer(
                context
            )
        prebidService = prebidService ?: DefaultPrebidService(
            context
        )

        if (isInitialized) {
            logger.logInfo("BMAD SDK initialization attempt: Already initialized")
            completion(true)
            return
        }

        logger.logInfo("BMAD SDK is initializing...")
        this@BMADSDK.appIdentifier = appIdentifier
        // `completion` is only called from this callback, so if the initializer never calls back,
        // `completion` never fires and the SDK stays uninitialized.
        adsInitializer?.start {
            logger.logInfo("Google Mobile Ads SDK initialized")

            // Prebid is set up only after Google Mobile Ads has reported startup.
            prebidService?.initialize(appIdentifier)

            isInitialized = true
            logger.logInfo("BMAD SDK initialized successfully")
            completion(true)

            // Release strong references held by the SDK
            adsInitializer = null
            prebidService = null
        }
    }

    public fun enableLogging(enabled: Boolean) {
        logger.isEnabled = enabled
    }

    public fun isInit(): Boolean {
        return isInitialized
    }

    public fun registerWebView(webView: WebView) {
        MobileAds.registerWebView(webView)
    }

    @Suppress("detekt:LongParameterList", "detekt:LongMethod")
    public fun loadFullscreenAd(
        activity: FragmentActivity,
        appIdentifier: AppIdentifier,
        adUnitId: String,
        adSizes: List<AdSize>,
        slotName: SlotName,
        pageType: PageType? = null,
        contentUrl: String? = null,
        contentId: String? = null,
        isLoggedIn: Boolean = false,
        isPayingCustomer: Boolean = false,
        isPayWall: Boolean = false,
        articleTags: List<String> = emptyList(),
        ppid: String? = null,
        featureFlags: List<String> = emptyList(),
        bonGeo: List<String> = emptyList(),
        bonTarg: List<String> = emptyList(),
        taValue: String = "",
        adDemoValue: String = "",
        biSegments: List<String> = emptyList(),
        clientId: String,
        deviceType: DeviceType? = null,
        additionalTargeting: Map<String, String> = mutableMapOf(),
        delegate: BMADFullscreenDelegate? = null,
        colorScheme: ColorScheme = ColorScheme.DYNAMIC,
        prebidEnabled: Boolean = false
    ) {
        // RMP check
        val rmpTracker = RichMediaPremiumTracker(activity)

        // Allow force-show via feature flag
        val forceShowFlag = "force_show_fullscreen"
        // For example, if the tracker refuses but `featureFlags` contains "force_show_fullscreen",
        // `canShow` is true and the load goes ahead.
        val canShow = rmpTracker.canShow() || featureFlags.contains(forceShowFlag)

        if (!canShow) {
            logger.logInfo("RMP ad request suppressed")

            // A suppressed request reports "aborted" to the delegate and leaves the loading flag
            // untouched.
            delegate?.onFullscreenAdFailed("aborted")
            return
        }
        logger.logInfo("RMP ad request allowed")

        if (isFullscreenAdLoading) {
            logger.logInfo("Fullscreen ad load attempt while another is loading")
            return
        }

        // A new ad request has started, so reset
        isFullscreenAdLoading = true
        // Clears a cancel left by an earlier abort so it cannot cancel this new load.
        cancelPendingFullscreen = false

        val fullscreenId = "Takeover"
        // Passed to the sheet and set to true once the ad has loaded.
        val shouldLoadFlow = MutableStateFlow(false)
        // Held weakly so the listener does not keep the activity alive; if the activity is gone
        // when the ad loads, `onAdLoaded` returns at once.
        val detachableActivity = WeakReference(activity)

        val adView = AdManagerAdView(activity)
        adView.setAdUnitId(adUnitId)
        // FLUID is always appended, so a list of [300x250] becomes [300x250, FLUID].
        adView.setAdSizes(*(adSizes + AdSize.FLUID).toTypedArray())

        // The sheet holds the ad view weakly, and closing the sheet goes through
        // `abortFullscreenAd`, which also reports a dismissal to the delegate.
        fullScreenView = TakeoverAdBottomSheet(
            WeakReference(adView),
            appIdentifier,
            delegate,
            colorScheme,
            shouldLoadFlow,
            {
                // Closing the sheet aborts the fullscreen ad
                abortFullscreenAd(delegate)
            }
        )

        adView.setAdListener(object : AdListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                val activity = detachableActivity.get() ?: return

                isFullscreenAdLoading = false
                // An abort happened between the request and the load, so the sheet is dropped
                // without being shown.
                if (cancelPendingFullscreen) {
                    logger.logInfo("Full screen ad view aborted with cancel")
                    cancelPendingFullscreen = false
                    fullScreenView = null
                    return
                }
                activity.lifecycleScope.launch {
                    shouldLoadFlow.emit(true)

                    // Guards against a double show: either this sheet instance is already added or
                    // visible, or some fragment already holds the "Takeover" tag.
                    val takeoverAdded = fullScreenView?.isAdded == true || fullScreenView?.isVisible == true
                    val sheetExists = activity.supportFragmentManager.findFragmentByTag(fullscreenId) != null

                    if (takeoverAdded || sheetExists) {
                        logger.logInfo("TakeoverAdBottomSheet is already shown")
                    } else {
                        fullScreenView?.show(activity.supportFragmentManager, fullscreenId)
                    }
                }
                // Marked seen as soon as the ad loads, synchronously, whether or not the launched
                // coroutine ends up showing the sheet.
                RichMediaPremiumTracker(activity).markSeen()

                logger.logInfo("Fullscreen Ad loaded successfully")
                delegate?.onFullscreenAdLoaded()
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                isFullscreenAdLoading = false
                logger.logError("Fullscreen Ad failed to load with error: ${loadAdError.message}")
                delegate?.onFullscreenAdFailed("Ad failed to load: ${loadAdError.message}")
            }

            override fun onAdClosed() {
                super.onAdClosed()
                delegate?.onFullscreenAdDismissed()
            }
        })

        val request = RequestFactory.createRequest(
            AdRequest(
                slotName = slotName,
                pageType = pageType,
                contentUrl = contentUrl,
                contentId = contentId,
                isLoggedIn = isLoggedIn,
                isPayingCustomer = isPayingCustomer,
                ppid = ppid,
                featureFlags = featureFlags,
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
        // Runs in the activity's lifecycle scope, so the load does not start if that scope is
        // already cancelled.
        activity.lifecycleScope.launch {
            adView.loadAd(request)
        }
    }

    public fun abortFullscreenAd(
        delegate: BMADFullscreenDelegate? = null
    ) {
        // Set before the teardown so that an `onAdLoaded` still pending sees the cancel.
        cancelPendingFullscreen = true

        // The delegate hears a dismissal even when no sheet was ever shown.
        delegate?.onFullscreenAdDismissed()

        fullScreenView?.let {
            // Dismisses only an attached sheet; `dismissAllowingStateLoss` also works after the
            // activity has saved its state.
            if (it.isAdded) {
                it.dismissAllowingStateLoss()
            }
        }

        // Mark the ad view as destroyed
        fullScreenView?.adViewDestroyed = true

        // The listener is swapped for an empty one before `destroy`, so no further load or close
        // callbacks reach the delegate or touch the shared flags.
        fullScreenView?.adManagerAdView?.get()?.let { inner ->
            inner.setAdListener(object : AdListener() {})
            inner.destroy()
        }

        fullScreenView?.adManagerAdView?.get()?.let { outer ->
            outer.setAdListener(object : AdListener() {})
        }

        fullScreenView = null
        // Clears the flag here because the replaced listener will not clear it, so the next load
        // can start.
        isFullscreenAdLoading = false

        logger.logInfo("Full screen ad view closed")
    }
}
