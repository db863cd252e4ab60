/*
 * Contract for starting Prebid and setting its targeting parameters from an AppIdentifier.
 */
package se.obrebex.bmadsdk.core.abstractions

import se.obrebex.bmadsdk.utilities.AppIdentifier

internal interface PrebidService {
    fun initialize(appIdentifier: AppIdentifier)
    fun setTargetingParams(appIdentifier: AppIdentifier)
}
