/*
 * Implements PrebidService by forwarding each call, with the same AppIdentifier, to PrebidHelper;
 * initialize also passes the Context held since construction, while setTargetingParams needs none.
 */
package se.obrebex.bmadsdk.core.abstractions

import android.content.Context
import se.obrebex.bmadsdk.core.PrebidHelper
import se.obrebex.bmadsdk.utilities.AppIdentifier

internal class DefaultPrebidService(
    private val context: Context
) : PrebidService {
    override fun initialize(appIdentifier: AppIdentifier) {
        PrebidHelper.initializePrebid(context, appIdentifier)
    }

    override fun setTargetingParams(appIdentifier: AppIdentifier) {
        PrebidHelper.setPrebidTargetingParams(appIdentifier)
    }
}
