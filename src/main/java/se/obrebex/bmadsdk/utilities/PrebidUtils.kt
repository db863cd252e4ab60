/*
 * Holds fixed Prebid.mobile settings: one account id, store and domain details for each app, and a
 * config-id builder. prebidTargeting has an entry for each of the three AppIdentifier constants.
 * buildConfigId starts every id from prebidAccountId and then adds per-app parts. A new
 * AppIdentifier constant needs its own map entry and its own branch in the exhaustive when of
 * buildConfigId, or lookups return null and the when stops compiling.
 */
package se.obrebex.bmadsdk.utilities

import java.util.Locale

object PrebidUtils {

    /**
     * Main prebid account id
     */
    val prebidAccountId: String = "12954-app-android"

    /**
     * Static Prebid.mobile targeting parameters
     */
    val prebidTargeting: Map<AppIdentifier, TargetingParams> = mapOf(
        AppIdentifier.EXP to object: TargetingParams {
            override val storeURL = "https://play.google.com/store/apps/details?id=se.expressen.launcher"
            override val domain = "expressen.se"
            override val bundleName = "se.expressen.launcher"
            override val omidPartnerName = "Google"
            override val omidPartnerVersion = "1.0"
            override val subjectToGDPR = true
        },
        AppIdentifier.DN to object: TargetingParams {
            override val storeURL = "https://play.google.com/store/apps/details?id=se.dn"
            override val domain = "dn.se"
            override val bundleName = "se.dn"
            override val omidPartnerName = "Google"
            override val omidPartnerVersion = "1.0"
            override val subjectToGDPR = true
        },
        AppIdentifier.DI to object: TargetingParams {
            override val storeURL = "https://play.google.com/store/apps/details?id=com.mywidz.mwp.hb.app.di.android"
            override val domain = "di.se"
            override val bundleName = "com.mywidz.mwp.hb.app.di.android"
            override val omidPartnerName = "Google"
            override val omidPartnerVersion = "1.0"
            override val subjectToGDPR = true
        }
    )

    /**
     * Builds Prebid.mobile config-id
     */
    fun buildConfigId(adUnitId: String, appIdentifier: AppIdentifier): String {
        // Set default configId for identifier
        return when (appIdentifier) {
            // The "/noje" check runs before "/sport", so an ad unit id containing both gets the
            // _noje suffix; an id such as "/A/Noje/start" matches after lowercasing.
            AppIdentifier.EXP -> {
                val configImportedFromDmp = "${prebidAccountId}_bn_exp_expressen"
                // Locale.ROOT keeps the case-insensitive match the same on every device locale.
                // contains matches anywhere in the id, so "/sports" also picks the _sport suffix.
                val lowerCaseId = adUnitId.lowercase(Locale.ROOT)
                when {
                    lowerCaseId.contains("/noje") -> "${configImportedFromDmp}_noje"
                    lowerCaseId.contains("/sport") -> "${configImportedFromDmp}_sport"
                    else -> configImportedFromDmp
                }
            }
            AppIdentifier.DN -> {
                val configImportedFromDmp = "${prebidAccountId}_bn_dn_dn"
                val lowerCaseId = adUnitId.lowercase(Locale.ROOT)
                // Only a sport section changes the id here; any other id gets the base value.
                if (lowerCaseId.contains("/sport")) "${configImportedFromDmp}_sport" else configImportedFromDmp
            }
            // The ad unit id is ignored here, so every ad unit gets the same id.
            AppIdentifier.DI -> "${prebidAccountId}_bn_di_di"
        }
    }

    /**
     * Static Prebid.mobile targeting parameters interface
     */
    interface TargetingParams {
        val storeURL: String
        val domain: String
        val bundleName: String
        val omidPartnerName: String
        val omidPartnerVersion: String
        val subjectToGDPR: Boolean
    }
}
