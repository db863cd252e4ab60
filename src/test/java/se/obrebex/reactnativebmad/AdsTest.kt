/*
 * Runs the ads module and view managers through the host. Banners start from the banner prop map
 * with keys added or removed, events are read back from the host in arrival order, and find walks
 * a view tree to reach the served AdManagerAdView inside a BmadView. In every size test the
 * reported height is 19 more than the creative's height.
 */
package se.obrebex.reactnativebmad

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageButton
import android.widget.TextView
import com.facebook.react.bridge.ReadableMap
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.prebid.mobile.TargetingParams
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import se.di.rnhost.ReactHostStandIn
import se.di.startHost
import se.obrebex.bmadsdk.BMADSDK
import se.obrebex.bmadsdk.R
import se.obrebex.bmadsdk.core.AdView
import se.obrebex.bmadsdk.utilities.Logger

@RunWith(RobolectricTestRunner::class)
class AdsTest {
  private lateinit var host: ReactHostStandIn

  /**
   * The smallest prop set that builds an ad: one 300 by 250 size, slot mob 1 and a clientId, which
   * cannot be left out.
   */
  private val banner = mapOf(
    "adUnitId" to "/1234/di/app/article",
    "adSizes" to listOf(mapOf("width" to 300, "height" to 250)),
    "slotName" to "mob",
    "slotNameNo" to 1,
    "clientId" to "client-1")

  @Before
  fun setUp() {
    resetAdsSdk()
    host = startHost()
  }

  @Test
  fun `initialize starts the ads SDK and then Prebid with the app's targeting`() {
    val module = host.module<NativeBmadModule>("BmadModule")
    // An unknown app identifier leaves the SDK uninitialised; the never-true condition only lets
    // pending work run up to the limit before checking.
    module.initialize("unknown")
    host.runUntil(300) { false }
    assertFalse(module.isInit())

    module.initialize("dn")
    // Prebid is set up after the SDK itself, so the wait covers both the init flag and the
    // targeting domain.
    assertTrue(host.runUntil { module.isInit() && TargetingParams.getDomain() == "dn.se" })
    assertEquals("se.dn", TargetingParams.getBundleName())

    module.enableLogging(true)
    assertTrue(Logger.isEnabled)
  }

  @Test
  fun `a banner loads, reports its size, opens and closes, recolours its label and is destroyed when dropped`() {
    val view = host.createView<BmadView>("BmadView", banner)

    assertNotNull(host.awaitEvent("onAdLoaded"))
    val size = host.awaitEvent("onSizeChange")!!.data as ReadableMap
    assertEquals(300, size.getInt("width"))
    assertEquals(250 + 19, size.getInt("height"))

    val adView = view.getChildAt(0) as AdView
    // That single click yields both onAdOpened and onAdClosed.
    find<AdManagerAdView>(view).performClick()
    assertEquals(listOf("onSizeChange", "onAdLoaded", "onAdOpened", "onAdClosed"), host.eventNames())
    // Every event carries the BmadView's id as its view tag, which is how JS ties it to this
    // component.
    assertTrue(host.events.all { it.viewTag == view.id })

    host.updateView("BmadView", view, mapOf("colorScheme" to "dark"))
    // The colour change restyles the existing ad instead of rebuilding it; dark gives a white
    // label.
    assertSame(adView, view.getChildAt(0))
    assertEquals(Color.WHITE, view.findViewById<TextView>(R.id.textAdView).currentTextColor)

    val served = find<AdManagerAdView>(view)
    host.dropView("BmadView", view)
    // Dropping the view empties both the BmadView and the served ad view.
    assertEquals(0, view.childCount)
    assertEquals(0, served.childCount)
  }

  @Test
  fun `a failed load reaches JS with its message`() {
    // An empty ad unit id is rejected, and the SDK's message reaches JS as the message field.
    host.createView<BmadView>("BmadView", banner + ("adUnitId" to ""))

    val failed = host.awaitEvent("onAdFailedToLoad")!!.data as ReadableMap
    assertEquals("Invalid request: the ad unit id is empty", failed.getString("message"))
  }

  @Test
  fun `with prebidEnabled the ad loads after the Prebid demand fetch, and without Prebid before initialize`() {
    // Before initialize this banner loads at once; after it the second banner waits for the Prebid
    // fetch, so the count is reached only by waiting.
    host.createView<BmadView>("BmadView", banner + ("prebidEnabled" to true))
    assertNotNull(host.awaitEvent("onSizeChange"))

    host.module<NativeBmadModule>("BmadModule").initialize("exp")
    host.createView<BmadView>("BmadView", banner + ("prebidEnabled" to true))

    assertTrue(host.runUntil { host.eventNames().count { it == "onSizeChange" } == 2 })
    assertEquals(2, host.eventNames().count { it == "onAdLoaded" })
  }

  @Test
  @Config(qualifiers = "xhdpi")
  fun `a 50 dp tall banner reports its own size, and later loads report the new creative's size in dp`() {
    val view = host.createView<BmadView>("BmadView", banner + ("adSizes" to listOf(mapOf("width" to 320, "height" to 50))))
    assertNotNull(host.awaitEvent("onSizeChange"))

    val served = find<AdManagerAdView>(view)
    // This 640 by 200 size is reported as 320 by 100, the same halving the scale-down test shows.
    served.setAdSizes(AdSize(640, 200))
    served.loadAd(AdManagerAdRequest.Builder().build())
    assertTrue(host.runUntil { host.eventNames().count { it == "onSizeChange" } == 2 })
    // Reloading with an unchanged size still reports it, so each load gives one size event.
    served.loadAd(AdManagerAdRequest.Builder().build())

    assertTrue(host.runUntil { host.eventNames().count { it == "onSizeChange" } == 3 })
    assertEquals(listOf(320 to 50 + 19, 320 to 100 + 19, 320 to 100 + 19), reportedSizes())
  }

  @Test
  fun `a fluid ad reports a placeholder height, then its measured height`() {
    val view = host.createView<BmadView>("BmadView", banner + ("adSizes" to emptyList<Any>()))

    assertTrue(host.runUntil { host.eventNames().count { it == "onSizeChange" } == 2 })
    assertEquals(listOf(320 to 1000, 320 to find<AdManagerAdView>(view).height + 19), reportedSizes())
  }

  @Test
  fun `a prop batch without a required prop or with an unknown slot builds no ad`() {
    assertEquals(0, host.createView<BmadView>("BmadView", banner - "clientId").childCount)
    assertEquals(0, host.createView<BmadView>("BmadView", banner + ("slotName" to "nope")).childCount)
  }

  @Test
  fun `a batch repeating the same props does not rebuild the ad`() {
    val view = host.createView<BmadView>("BmadView", banner)
    val adView = view.getChildAt(0)

    host.updateView("BmadView", view, banner)
    assertSame(adView, view.getChildAt(0))

    host.updateView("BmadView", view, mapOf("slotNameNo" to 2))
    assertTrue(adView !== view.getChildAt(0))
  }

  @Test
  fun `an ad wider than the screen is scaled down to the screen width`() {
    val view = host.createView<BmadView>("BmadView", banner + ("adSizes" to listOf(mapOf("width" to 640, "height" to 200))))

    val size = host.awaitEvent("onSizeChange")!!.data as ReadableMap
    // The screen is 320 wide here, so the 640 by 200 ad is halved: width 320, height 100 plus 19,
    // and scaleX 0.5 on the served view.
    assertEquals(320, size.getInt("width"))
    assertEquals(100 + 19, size.getInt("height"))
    assertEquals(0.5f, find<AdManagerAdView>(view).scaleX)
  }

  @Test
  fun `the info button opens the ad info sheet, whose link opens the ad info page`() {
    val view = host.createView<BmadView>("BmadView", banner)
    view.findViewById<ImageButton>(R.id.buttonAdInfo).performClick()
    val fragments = host.activity.supportFragmentManager
    // Showing the sheet is a fragment transaction, which completes later, so the test waits until
    // the tagged fragment has a view.
    assertTrue(host.runUntil { fragments.findFragmentByTag("TintinBottomSheet")?.view != null })
    val sheet = fragments.findFragmentByTag("TintinBottomSheet")!!.requireView()

    sheet.findViewById<TextView>(R.id.adInfoLinkButton).performClick()
    val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, opened.action)
    assertEquals(host.activity.getString(R.string.ad_info_url), opened.dataString)

    sheet.findViewById<ImageButton>(R.id.buttonAdInfoClose).performClick()
    // Closing also removes the fragment later, hence a second wait.
    assertTrue(host.runUntil { fragments.findFragmentByTag("TintinBottomSheet") == null })
  }

  @Test
  fun `a web view placed in BmadRegisterWebView is registered with the ads SDK`() {
    val holder = host.createView<BmadRegisterWebView>("BmadRegisterWebView", emptyMap())
    val webView = WebView(host.activity)

    // The web view is the direct child, so onViewAdded in BmadRegisterWebView finds it at once and
    // registers it.
    host.addChild("BmadRegisterWebView", holder, webView)

    assertTrue(MobileAds.registeredWebViews.contains(webView))
  }

  private fun reportedSizes() =
    host.events.filter { it.name == "onSizeChange" }.map { (it.data as ReadableMap).run { getInt("width") to getInt("height") } }

  companion object {
    /**
     * Reified so callers name only the type; the !! fails the test when no such view is in the
     * tree.
     */
    inline fun <reified T : View> find(view: View): T = findOrNull(view, T::class.java)!!

    /**
     * Depth first, the view before its children in index order, returning the first match or null.
     */
    fun <T : View> findOrNull(view: View, type: Class<T>): T? {
      if (type.isInstance(view)) return type.cast(view)
      return (view as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { findOrNull(group.getChildAt(it), type) }
      }
    }

    /** BMADSDK is a process-wide object: each test starts it anew. */
    fun resetAdsSdk() {
      BMADSDK::class.java.getDeclaredField("isInitialized").apply { isAccessible = true }.setBoolean(BMADSDK, false)
      // Clearing these leaves no fullscreen ad shown or loading from an earlier test.
      BMADSDK.fullScreenView = null
      BMADSDK.isFullscreenAdLoading = false
    }
  }
}
