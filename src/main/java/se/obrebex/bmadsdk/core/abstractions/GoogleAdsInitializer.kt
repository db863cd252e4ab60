/*
 * Starts the Google Mobile Ads SDK from a new coroutine on the Default dispatcher, then calls
 * completion from the SDK's initialization listener and ignores the status it reports.
 */
package se.obrebex.bmadsdk.core.abstractions

import android.content.Context
import com.google.android.gms.ads.MobileAds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class GoogleAdsInitializer(private val context: Context) : AdsInitializer {
    override fun start(completion: () -> Unit) {
        // Initialize Google Mobile Ads SDK on a background thread
        CoroutineScope(Dispatchers.Default).launch {
            MobileAds.initialize(context) { completion() }
        }
    }
}
