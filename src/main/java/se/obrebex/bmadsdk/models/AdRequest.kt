/*
 * Holds the settings for one ad slot request and turns them into a flat string-to-string targeting
 * map, rebuilt on every read of targeting. Fixed keys come first, then optional keys only when
 * set, and last the extra pairs from additionalTargeting, which can add keys but never replace one
 * already present.
 */
package se.obrebex.bmadsdk.models

import se.obrebex.bmadsdk.utilities.DeviceType
import se.obrebex.bmadsdk.utilities.Logger
import se.obrebex.bmadsdk.utilities.PageType
import se.obrebex.bmadsdk.utilities.SlotName

class AdRequest(
    val slotName: SlotName,
    val slotNameNo: Int? = null,
    val pageType: PageType? = null,
    val contentUrl: String? = null,
    val contentId:  String? = null,
    val isLoggedIn: Boolean = false,
    val isPayingCustomer: Boolean = false,
    val ppid: String? = null,
    val featureFlags: List<String> = listOf(),
    val excludeFluidSize: Boolean = false,
    val bonGeo: List<String> = listOf(),
    val bonTarg: List<String> = listOf(),
    val taValue: String = "",
    val adDemoValue: String = "",
    val biSegments: List<String> = listOf(),
    val clientId: String,
    val deviceType: DeviceType? = null,
    private var additionalTargeting: Map<String, String>? = mapOf<String, String>()
) {
    /**
     * Returns a map containing key value pairs for the ad targeting object.
     */
    val targeting: Map<String, String> get() {
        val targetingDict = mutableMapOf<String,String>(
            "slotName" to slotName.value,
            "slotNameNo" to (slotNameNo?.toString() ?: ""),
            "pos" to (slotName.value + (slotNameNo ?: "")),
            "app" to "android",
            "isNativeApp" to "true",
            "pageType" to (pageType?.value ?: ""),
            "featureFlags" to featureFlags.joinToString(","),
            "bontarg" to bonTarg.joinToString(","),
            "bongeo" to bonGeo.joinToString(","),
            "_ta_" to taValue,
            "ad_demo" to adDemoValue,
            "bi" to biSegments.joinToString(","),
            "device" to (deviceType?.value ?: "")
        )

        // Unset or false options leave their key out rather than sending an empty string or
        // "false".
        contentId?.let {
            targetingDict["articleId"] = it
        }
        // rc is written before the extra pairs are merged, so those pairs cannot replace it.
        targetingDict["rc"] = clientId

        if (isLoggedIn) {
            targetingDict["isLoggedIn"] = "true"
        }
        if (isPayingCustomer) {
            targetingDict["isPayingCustomer"] = "true"
        }

        // add additionalTargeting
        this.additionalTargeting?.forEach{ entry ->
            // do not override the 'required keywords'
            if (targetingDict[entry.key] == null) {
                // Every value put in the map is non-null, so a null lookup means the key is
                // absent; keys holding an empty string, such as pageType when none is set, are
                // still present and cannot be replaced.
                targetingDict[entry.key] = entry.value
            } else {
                Logger.logInfo("Ignored attempt to override required key ${entry.key} in additionalTargeting.")
            }
        }

        return targetingDict
    }
}
