package se.obrebex.reactnativebmad

import android.widget.FrameLayout
import android.widget.TextView
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.di.rnhost.ReactHostStandIn
import se.di.startHost
import se.di.rnhost.ReactHostStandIn.Companion.toJs
import se.obrebex.bmadsdk.R
import se.obrebex.bmadsdk.core.TakeoverAdBottomSheet
import se.obrebex.bmadsdk.utilities.RichMediaPremiumTracker
import se.obrebex.reactnativebmad.AdsTest.Companion.resetAdsSdk

@RunWith(RobolectricTestRunner::class)
class FullscreenTest {
  private lateinit var host: ReactHostStandIn
  private lateinit var module: NativeBmadModule

  @Before
  fun setUp() {
    // Runs ahead of startHost, so the host's modules are created only after the ads SDK has been
    // reset.
    resetAdsSdk()
    host = startHost()
    module = host.module("BmadModule")
    module.initialize("di")
  }

  /**
   * All other arguments are null; sizes and flags pass through toJs so they arrive as React's
   * Java-only arrays, and a null featureFlags stays null rather than becoming an empty array.
   */
  private fun load(adUnitId: String = "/1234/di/app/takeover", featureFlags: List<String>? = null) =
    module.loadFullscreenAd(adUnitId, toJs(listOf(mapOf("width" to 320, "height" to 480))) as com.facebook.react.bridge.ReadableArray,
      "mob_rich_media_premium", "client-1", null, null, null, null, null, null, null,
      featureFlags?.let { toJs(it) as com.facebook.react.bridge.ReadableArray }, null, null, null, null, null, null, null, null,
      "light", null)

  private fun sheet() = host.activity.supportFragmentManager.findFragmentByTag("Takeover") as TakeoverAdBottomSheet?

  @Test
  fun `a takeover loads, shows its sheet with the ad inside, and the close button dismisses it`() {
    load()

    assertNotNull(host.awaitEvent("onFullscreenAdLoaded"))
    assertNotNull(host.awaitEvent("onFullscreenAdPresented"))
    val container = sheet()!!.requireView().findViewById<FrameLayout>(R.id.fullscreen_ad)
    assertTrue(host.runUntil { container.childCount == 1 })
    assertTrue(container.getChildAt(0) is AdManagerAdView)

    sheet()!!.requireView().findViewById<TextView>(R.id.buttonClose).performClick()
    assertNotNull(host.awaitEvent("onFullscreenAdDismissed"))
    assertTrue(host.runUntil { sheet() == null })
  }

  @Test
  fun `abortFullscreenAd tears the takeover down`() {
    load()
    assertNotNull(host.awaitEvent("onFullscreenAdPresented"))

    module.abortFullscreenAd()

    assertNotNull(host.awaitEvent("onFullscreenAdDismissed"))
    assertTrue(host.runUntil { sheet() == null })
  }

  @Test
  fun `within the frequency cap the takeover is aborted unless the force flag is set`() {
    // Marking the premium creative as seen before the first load puts that load inside the
    // frequency cap.
    RichMediaPremiumTracker(host.activity).markSeen()

    load()
    val failed = host.awaitEvent("onFullscreenAdFailed")!!.data as ReadableMap
    assertEquals("aborted", failed.getString("message"))
    assertNull(sheet())

    // The seen mark from above still holds here; only the force_show_fullscreen flag differs from
    // the aborted load.
    load(featureFlags = listOf("force_show_fullscreen"))
    assertNotNull(host.awaitEvent("onFullscreenAdLoaded"))
  }

  @Test
  fun `a failed load reaches JS with the load error`() {
    load(adUnitId = "")

    val failed = host.awaitEvent("onFullscreenAdFailed")!!.data as ReadableMap
    // The text after the prefix is the LoadAdError message that the stubbed AdManagerAdView gives
    // for an empty ad unit id.
    assertEquals("Ad failed to load: Invalid request: the ad unit id is empty", failed.getString("message"))
  }

  @Test
  fun `a second load while one is loading is ignored`() {
    load()
    load()

    assertNotNull(host.awaitEvent("onFullscreenAdPresented"))
    // Runs the looper for 300 ms with a condition that never holds, giving the second load time to
    // emit its own loaded event before the count.
    host.runUntil(300) { false }
    assertEquals(1, host.eventNames().count { it == "onFullscreenAdLoaded" })
  }
}
