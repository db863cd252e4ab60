/*
 * Exposes BmadView to React Native as a native component. The codegen delegate routes each
 * incoming prop to the matching set* method here, and each setter passes the raw value to the
 * view. After a batch of prop updates, onAfterUpdateTransaction rebuilds the ad once if the view
 * reports propsChanged, then clears that flag. The manager also declares the four ad events the
 * view can send to JavaScript, and calls the view's onDestroy when React drops it.
 */
package se.obrebex.reactnativebmad

import com.facebook.react.bridge.ReadableArray
import com.facebook.react.module.annotations.ReactModule
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewManagerDelegate
import com.facebook.react.uimanager.annotations.ReactProp
import com.facebook.react.viewmanagers.BmadViewManagerDelegate
import com.facebook.react.viewmanagers.BmadViewManagerInterface

@ReactModule(name = BmadViewManager.NAME)
class BmadViewManager : SimpleViewManager<BmadView>(),
  BmadViewManagerInterface<BmadView> {
  /**
   * Dispatches incoming props by name to the set* methods declared by BmadViewManagerInterface.
   */
  private val mDelegate: ViewManagerDelegate<BmadView>

  init {
    mDelegate = BmadViewManagerDelegate(this)
  }

  override fun getDelegate(): ViewManagerDelegate<BmadView>? {
    return mDelegate
  }

  override fun getName(): String {
    return NAME
  }

  public override fun createViewInstance(context: ThemedReactContext): BmadView {
    return BmadView(context)
  }

  /**
   * Maps each event name to the JavaScript handler prop of the same name, so an onAdLoaded event
   * reaches the component's onAdLoaded prop. These are direct events and do not bubble.
   */
  override fun getExportedCustomDirectEventTypeConstants(): Map<String, Map<String, String>> {
    return mapOf(
      "onAdLoaded" to mapOf("registrationName" to "onAdLoaded"),
      "onAdFailedToLoad" to mapOf("registrationName" to "onAdFailedToLoad"),
      "onAdOpened" to mapOf("registrationName" to "onAdOpened"),
      "onAdClosed" to mapOf("registrationName" to "onAdClosed")
    )
  }

  /**
   * Runs once after every prop in a batch has been applied. A batch that changes several props
   * therefore rebuilds the ad a single time instead of once per setter. The flag is cleared even
   * when it was already false, so the next batch starts clean.
   */
  override fun onAfterUpdateTransaction(view: BmadView) {
    super.onAfterUpdateTransaction(view)
    if (view.propsChanged) {
      view.createAdView()
    }
    view.propsChanged = false
  }

  /**
   * Lets the view release its ad when React removes it from the hierarchy.
   */
  override fun onDropViewInstance(view: BmadView) {
    super.onDropViewInstance(view)
    view.onDestroy()
  }

  /**
   * Every setter uses ?. so a null view is ignored, and it forwards the value unchanged, including
   * null strings and arrays.
   */
  @ReactProp(name = "adUnitId")
  override fun setAdUnitId(view: BmadView?, value: String?) {
    view?.setAdUnitId(value)
  }

  @ReactProp(name = "adSizes")
  override fun setAdSizes(view: BmadView?, value: ReadableArray?) {
    view?.setAdSizes(value)
  }

  @ReactProp(name = "slotName")
  override fun setSlotName(view: BmadView?, value: String?) {
    view?.setSlotName(value)
  }

  /**
   * For Int and Boolean props, ReactProp supplies its default (0 or false) when JavaScript removes
   * the prop, so the view never sees null here.
   */
  @ReactProp(name = "slotNameNo")
  override fun setSlotNameNo(view: BmadView?, value: Int) {
    view?.setSlotNameNo(value)
  }

  @ReactProp(name = "clientId")
  override fun setClientId(view: BmadView?, value: String?) {
    view?.setClientId(value)
  }

  @ReactProp(name = "pageType")
  override fun setPageType(view: BmadView?, value: String?) {
    view?.setPageType(value)
  }

  @ReactProp(name = "contentUrl")
  override fun setContentUrl(view: BmadView?, value: String?) {
    view?.setContentUrl(value)
  }

  @ReactProp(name = "contentId")
  override fun setContentId(view: BmadView?, value: String?) {
    view?.setContentId(value)
  }

  @ReactProp(name = "isLoggedIn")
  override fun setIsLoggedIn(view: BmadView?, value: Boolean) {
    view?.setIsLoggedIn(value)
  }

  @ReactProp(name = "isPayingCustomer")
  override fun setIsPayingCustomer(view: BmadView?, value: Boolean) {
    view?.setIsPayingCustomer(value)
  }

  @ReactProp(name = "isPaywall")
  override fun setIsPaywall(view: BmadView?, value: Boolean) {
    view?.setIsPaywall(value)
  }

  @ReactProp(name = "ppid")
  override fun setPpid(view: BmadView?, value: String?) {
    view?.setPpid(value)
  }

  @ReactProp(name = "featureFlags")
  override fun setFeatureFlags(view: BmadView?, value: ReadableArray?) {
    view?.setFeatureFlags(value)
  }

  @ReactProp(name = "excludeFluidSize")
  override fun setExcludeFluidSize(view: BmadView?, value: Boolean) {
    view?.setExcludeFluidSize(value)
  }

  @ReactProp(name = "bonGeo")
  override fun setBonGeo(view: BmadView?, value: ReadableArray?) {
    view?.setBonGeo(value)
  }

  @ReactProp(name = "bonTarg")
  override fun setBonTarg(view: BmadView?, value: ReadableArray?) {
    view?.setBonTarg(value)
  }

  @ReactProp(name = "taValue")
  override fun setTaValue(view: BmadView?, value: String?) {
    view?.setTaValue(value)
  }

  @ReactProp(name = "adDemoValue")
  override fun setAdDemoValue(view: BmadView?, value: String?) {
    view?.setAdDemoValue(value)
  }

  @ReactProp(name = "biSegments")
  override fun setBiSegments(view: BmadView?, value: ReadableArray?) {
    view?.setBiSegments(value)
  }

  @ReactProp(name = "articleTags")
  override fun setArticleTags(view: BmadView?, value: ReadableArray?) {
    view?.setArticleTags(value)
  }

  /**
   * The prop key on the JavaScript side is devideType, and it feeds setDeviceType. A prop sent as
   * deviceType would not reach this setter.
   */
  @ReactProp(name = "devideType")
  override fun setDeviceType(view: BmadView?, value: String?) {
    view?.setDeviceType(value)
  }

  @ReactProp(name = "colorScheme")
  override fun setColorScheme(view: BmadView?, value: String?) {
    view?.setColorScheme(value)
  }

  @ReactProp(name = "prebidEnabled")
  override fun setPrebidEnabled(view: BmadView?, value: Boolean) {
    view?.setPrebidEnabled(value)
  }

  @ReactProp(name = "additionalTargeting")
  override fun setAdditionalTargeting(view: BmadView?, value: ReadableArray?) {
    view?.setAdditionalTargeting(value)
  }

  companion object {
    const val NAME = "BmadView"
  }
}
