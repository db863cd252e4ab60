/*
 * Converts the SDK's AdRequest into a Google Ad Manager request. Each targeting entry becomes a
 * custom targeting key and value, and a fixed extras bundle is attached for the AdMob adapter.
 */
package se.obrebex.bmadsdk.core

import android.os.Bundle

import com.google.ads.mediation.admob.AdMobAdapter
import com.google.android.gms.ads.admanager.AdManagerAdRequest

import se.obrebex.bmadsdk.models.AdRequest
import se.obrebex.bmadsdk.utilities.Logger

object RequestFactory {
    fun createRequest(adRequest: AdRequest): AdManagerAdRequest {

        val gamRequestBuilder = AdManagerAdRequest.Builder()

        // Each key is added with its single value.
        adRequest.targeting.forEach { (key, value) ->
            gamRequestBuilder.addCustomTargeting(key, value)
        }

        // Network extras for the AdMob adapter
        val bundle = Bundle().apply {
            // This key and value are the same for every request and do not depend on the AdRequest
            // passed in.
            putString("testau", "bmad")
        }

        Logger.logInfo("GAM request created with targeting: ${adRequest.targeting}")

        // The extras bundle is attached just before build, so every returned request carries it.
        return gamRequestBuilder
            .addNetworkExtrasBundle(AdMobAdapter::class.java, bundle)
            .build()
    }
}
