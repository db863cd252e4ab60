/*
 * Sets up the Prebid Mobile SDK and uses it to add header-bidding demand to Google Ad Manager
 * requests. initializePrebid points the SDK at the Rubicon host and an account id from
 * PrebidUtils. Once initialization succeeds, it pushes per-app targeting values into
 * TargetingParams. loadPrebidAd builds a banner ad unit from the ad unit id, the global
 * BMADSDK.appIdentifier and the requested sizes, then returns the same request through its
 * completion callback. The object keeps no fields; all shared state lives in PrebidMobile,
 * TargetingParams and BMADSDK.
 */
package se.obrebex.bmadsdk.core

import android.content.Context

import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import org.prebid.mobile.BannerAdUnit
import org.prebid.mobile.Host
import org.prebid.mobile.PrebidMobile
import org.prebid.mobile.TargetingParams
import org.prebid.mobile.api.data.InitializationStatus

import se.obrebex.bmadsdk.BMADSDK
import se.obrebex.bmadsdk.utilities.AppIdentifier
import se.obrebex.bmadsdk.utilities.Logger
import se.obrebex.bmadsdk.utilities.PrebidUtils

object PrebidHelper {

    fun initializePrebid(context: Context, appIdentifier: AppIdentifier) {
        PrebidMobile.setPrebidServerHost(Host.RUBICON)
        PrebidMobile.setPrebidServerAccountId(PrebidUtils.prebidAccountId)

        // The status arrives in a callback, so targeting is applied only after the SDK reports its
        // result, not before this method returns.
        PrebidMobile.initializeSdk(context) { status ->
            when (status) {
                InitializationStatus.SUCCEEDED -> {
                    Logger.logInfo("Prebid SDK initialized successfully")
                    // Targeting is set only on SUCCEEDED. A FAILED or SERVER_STATUS_WARNING result
                    // leaves TargetingParams as they were.
                    setPrebidTargetingParams(appIdentifier)
                }
                InitializationStatus.FAILED -> {
                    Logger.logError("Prebid SDK initialization failed: ${status.description}")
                }
                InitializationStatus.SERVER_STATUS_WARNING -> {
                    Logger.logWarning("Prebid SDK initialized with warnings: ${status.description}")
                }
                else -> {
                    Logger.logInfo("Prebid SDK initialization status unknown")
                }
            }
        }
    }

    /**
     * When no app identifier is set, the request is handed back at once without Prebid demand.
     */
    fun loadPrebidAd(adUnitId: String,
                     validAdSizes: List<AdSize>,
                     request: AdManagerAdRequest,
                     completion: (AdManagerAdRequest) -> Unit) {

        // This reads the global identifier when the call runs, not the one passed to
        // initializePrebid, so the two can differ.
        val appIdentifier = BMADSDK.appIdentifier

        if (appIdentifier == null) {
            Logger.logWarning("AppIdentifier not set — cannot construct Prebid Config Id")
            // The completion runs on the calling thread before this method returns, unlike the
            // fetchDemand path, which calls back later.
            completion(request)
            return
        }

        // Build Prebid Config Id
        val configId = PrebidUtils.buildConfigId(adUnitId, appIdentifier)

        // Initialize Prebid Banner Ad Unit with primary size
        val adUnit = BannerAdUnit(
            configId, validAdSizes.first().width, validAdSizes.first().height
        )

        // Add additional sizes
        validAdSizes.forEach { size ->
            adUnit.addAdditionalSize(size.width, size.height)
        }

        // Fetch Prebid demand
        adUnit.fetchDemand(request) { resultCode ->
            Logger.logInfo("Prebid demand fetch completed with resultCode: $resultCode")
            // Hand the request back to the caller
            completion(request)
        }
    }

    /**
     * Looks up the per-app settings in PrebidUtils.prebidTargeting. An identifier missing from
     * that map only logs a warning and leaves any earlier targeting values in place.
     */
    fun setPrebidTargetingParams(appIdentifier: AppIdentifier) {
        val targeting = PrebidUtils.prebidTargeting[appIdentifier]
        if (targeting == null) {
            Logger.logWarning("Unrecognized app identifier: ${appIdentifier.value}")
            return
        }

        // Configure Prebid targeting parameters
        TargetingParams.setStoreUrl(targeting.storeURL)
        TargetingParams.setDomain(targeting.domain)
        TargetingParams.setBundleName(targeting.bundleName)

        TargetingParams.setOmidPartnerName(targeting.omidPartnerName)
        TargetingParams.setOmidPartnerVersion(targeting.omidPartnerVersion)

        // The GDPR flag comes from the per-app settings rather than from any runtime consent check
        // in this method.
        TargetingParams.setSubjectToGDPR(targeting.subjectToGDPR)
    }
}
