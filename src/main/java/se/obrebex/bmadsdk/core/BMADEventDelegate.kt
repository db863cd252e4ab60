package se.obrebex.bmadsdk.core

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError

/**
 * All callbacks receive the AdView that raised them; with several ads on one screen, compare this
 * argument to route each event to the right slot.
 */
interface BMADEventDelegate {
    /**
     * Called when an ad successfully loads.
     */
    fun onAdLoaded(adView: AdInterface)

    /**
     * Called when an ad fails to load.
     *
     * @param error The error that occurred while loading the ad.
     */
    fun onAdFailedToLoad(adView: AdInterface, error: LoadAdError)

    /**
     * Called when the ad is about to leave the application, for example, by opening a browser or
     * deep link.
     */
    fun onAdOpened(adView: AdInterface)

    /**
     * Called when the ad is about to return to the application after the user interacted with it.
     */
    fun onAdClosed(adView: AdInterface)

    /**
     * Called when the size of the ad view changes, typically used to
     * update layout constraints such as banner height.
     */
    fun onSizeChange(adView: AdInterface, newSize: AdSize)
}
