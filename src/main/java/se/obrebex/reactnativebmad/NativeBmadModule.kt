/*
 * Bridges JavaScript calls to BMADSDK. initialize parses an app identifier and starts the SDK, and
 * loadFullscreenAd only proceeds once that identifier is set. loadFullscreenAd converts React
 * arrays and maps into Kotlin lists, parsed enum values and a string map, then starts the load
 * with this module as the fullscreen delegate. The SDK's delegate callbacks are turned into
 * emitted module events, and only the failure event carries a payload.
 */
package se.obrebex.reactnativebmad

import androidx.fragment.app.FragmentActivity
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.google.android.gms.ads.AdSize
import se.obrebex.bmadsdk.BMADSDK
import se.obrebex.bmadsdk.core.fullscreen.BMADFullscreenDelegate
import se.obrebex.bmadsdk.utilities.AppIdentifier
import se.obrebex.bmadsdk.utilities.ColorScheme
import se.obrebex.bmadsdk.utilities.DeviceType
import se.obrebex.bmadsdk.utilities.PageType
import se.obrebex.bmadsdk.utilities.SlotName

class NativeBmadModule(reactContext: ReactApplicationContext) : NativeBmadModuleSpec(reactContext), BMADFullscreenDelegate {
  private val appContext = reactContext

  /**
   * Stays null until initialize parses a recognised value. While it is null, loadFullscreenAd
   * returns without loading anything.
   */
  private var appIdentifier: AppIdentifier? = null

  override fun getName(): String {
    return NAME
  }

  /**
   * A null argument is parsed as an empty string. If parsing yields null, the SDK is not
   * initialised and any earlier identifier is replaced by null. The completion result is ignored.
   */
  override fun initialize(appIdentifier: String?) {
    this.appIdentifier = AppIdentifier.fromValue(appIdentifier ?: "")

    this.appIdentifier?.let {
      BMADSDK.initialize(appContext, it) { complete ->
      }
    }
  }

  override fun enableLogging(enabled: Boolean) {
    BMADSDK.enableLogging(enabled)
  }

  override fun abortFullscreenAd() {
    BMADSDK.abortFullscreenAd()
  }

  override fun isInit(): Boolean {
    return BMADSDK.isInit()
  }

  override fun loadFullscreenAd(
    adUnitId: String?,
    adSizes: ReadableArray?,
    slotName: String?,
    clientId: String?,
    pageType: String?,
    contentUrl: String?,
    contentId: String?,
    isLoggedIn: Boolean?,
    isPayingCustomer: Boolean?,
    isPaywall: Boolean?,
    ppid: String?,
    featureFlags: ReadableArray?,
    bonGeo: ReadableArray?,
    bonTarg: ReadableArray?,
    taValue: String?,
    adDemoValue: String?,
    biSegments: ReadableArray?,
    articleTags: ReadableArray?,
    deviceType: String?,
    additionalTargeting: ReadableArray?,
    colorScheme: String?,
    fullscreenAdViewType: String?
  ) {
    // Requires the current activity to be a FragmentActivity. Otherwise the call returns silently
    // and no event is emitted.
    val currentActivity = appContext.currentActivity as? FragmentActivity ?: return

    appIdentifier?.let { appId ->
      if (adUnitId != null && slotName != null && adSizes != null && clientId != null) {
        // Each entry should be a map with width and height, and a missing key or a null entry
        // gives 0. For example, {width: 320} becomes AdSize(320, 0).
        val adSizesList = List(adSizes.size()) { index ->
          val adSize = adSizes.getMap(index)
          AdSize(adSize?.takeIf { it.hasKey("width") }?.getInt("width") ?: 0, adSize?.takeIf { it.hasKey("height") }?.getInt("height") ?: 0 )
        }

        // An unrecognised slot name skips the load entirely, with no failure event.
        SlotName.fromValue(slotName)?.let { slotNameValue ->
          val pageTypeValue = PageType.fromValue(pageType ?: "")
          val deviceTypeValue = DeviceType.fromValue(deviceType ?: "")
          // Missing values are parsed as empty strings. When the colour scheme parses to null, the
          // call below falls back to ColorScheme.DYNAMIC.
          val colorSchemeValue = ColorScheme.fromValue(colorScheme ?: "")
          // A null array becomes an empty list, and null elements become "" so the lengths match.
          // For example, ["a", null] becomes ["a", ""].
          val featureFlagsList = (featureFlags?.let { flags ->
            List(flags.size()) { index -> flags.getString(index) ?: "" }
          }) ?: emptyList()
          val articleTagsList = (articleTags?.let { tags ->
            List(tags.size()) { index -> tags.getString(index) ?: "" }
          }) ?: emptyList()
          val biSegmentsList = (biSegments?.let { segments ->
            List(segments.size()) { index -> segments.getString(index) ?: "" }
          }) ?: emptyList()
          val bonGeoList = (bonGeo?.let { geos ->
            List(geos.size()) { index -> geos.getString(index) ?: "" }
          }) ?: emptyList()
          val bonTargList = (bonTarg?.let { targs ->
            List(targs.size()) { index -> targs.getString(index) ?: "" }
          }) ?: emptyList()
          // Null booleans are passed as false, and null taValue and adDemoValue as empty strings.
          val additionalTargetingMap = mutableMapOf<String, String>()

          // Each element should be an object with key and value. Entries where either is null are
          // skipped, and for a duplicate key the later entry wins.
          if (additionalTargeting != null) {
            for (i in 0 until additionalTargeting.size()) {
              val targetingObject = additionalTargeting.getMap(i)
              val key = targetingObject?.getString("key")
              val value = targetingObject?.getString("value")
              if (key != null && value != null) {
                additionalTargetingMap[key] = value
              }
            }
          }

          // Call the ad loading function
          BMADSDK.loadFullscreenAd(
            currentActivity,
            appId,
            adUnitId,
            adSizesList,
            slotNameValue,
            pageTypeValue,
            contentUrl,
            contentId,
            isLoggedIn ?: false,
            isPayingCustomer ?: false,
            isPaywall ?: false,
            articleTagsList,
            ppid,
            featureFlagsList,
            bonGeoList,
            bonTargList,
            taValue ?: "",
            adDemoValue ?: "",
            biSegmentsList,
            clientId,
            deviceTypeValue,
            additionalTargetingMap,
            this,
            colorScheme = colorSchemeValue ?: ColorScheme.DYNAMIC
          )
        }
      }
    }
  }

  /**
   * The SDK calls these delegate methods because this module is passed to loadFullscreenAd.
   */
  override fun onFullscreenAdLoaded() {
    emitOnFullscreenAdLoaded()
  }

  /**
   * JavaScript receives the SDK's error text as {message}.
   */
  override fun onFullscreenAdFailed(message: String) {
    val params = Arguments.createMap()
    params.putString("message", message)

    emitOnFullscreenAdFailed(params)
  }

  override fun onFullscreenAdPresented() {
    emitOnFullscreenAdPresented()
  }

  override fun onFullscreenAdDismissed() {
      emitOnFullscreenAdDismissed()
  }


  companion object {
    /**
     * Returned by getName, so it is the name JavaScript uses to look up the module.
     */
    const val NAME = "BmadModule"
  }
}
