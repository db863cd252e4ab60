/*
 * Hosts a React Native ad view that collects its configuration from props, builds an ad view from
 * it on request and reports the ad's lifecycle back to JavaScript as events. Each setter stores
 * its value and raises propsChanged only when the value really differs; array props are compared
 * by content. createAdView reads the stored values, converts them to SDK types and adds the ad as
 * the only child, so setters are expected to run before it. The colour scheme alone is pushed
 * straight to a live ad instead of flagging a rebuild. Delegate callbacks from the SDK become
 * bridge events addressed to this view's React tag and surface.
 */
package se.obrebex.reactnativebmad

import android.content.Context
import android.widget.FrameLayout
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import se.obrebex.bmadsdk.core.AdInterface
import se.obrebex.bmadsdk.core.AdView
import se.obrebex.bmadsdk.core.BMADEventDelegate
import se.obrebex.bmadsdk.utilities.ColorScheme
import se.obrebex.bmadsdk.utilities.DeviceType
import se.obrebex.bmadsdk.utilities.PageType
import se.obrebex.bmadsdk.utilities.SlotName

/**
 * Acts both as the container for the SDK ad view and as that ad's event delegate, so the ad it
 * builds reports back through the callbacks at the bottom of this class.
 */
class BmadView(context: Context) : FrameLayout(context), BMADEventDelegate {
    private var adUnitId: String? = null
    private var adSizes: ReadableArray? = null
    private var slotName: String? = null
    private var slotNameNo: Int? = null
    private var additionalTargeting: ReadableArray? = null
    private var pageType: String? = null
    private var contentUrl: String? = null
    private var contentId: String? = null
    private var isLoggedIn: Boolean = false
    private var isPayingCustomer: Boolean = false
    private var isPaywall: Boolean = false
    private var ppid: String? = null
    private var featureFlags: ReadableArray? = null
    private var biSegments: ReadableArray? = null
    private var articleTags: ReadableArray? = null
    private var bonGeo: ReadableArray? = null
    private var bonTarg: ReadableArray? = null
    private var taValue: String? = null
    private var adDemoValue: String? = null
    private var excludeFluidSize: Boolean = false
    private var deviceType: String? = null
    private var colorScheme: String? = null
    private var prebidEnabled: Boolean = false
    private var clientId: String? = null
    private var adView: AdView? = null
    /**
     * Raised to true by every setter except setColorScheme when a value changes; this class never
     * clears it itself, so whoever calls createAdView decides when to reset it.
     */
    var propsChanged = false  // Flag to track if props have changed

    /**
     * The cast requires the view to be created with a ReactContext; any other context throws here
     * on first use.
     */
    private val reactContext: ReactContext
        get() = context as ReactContext

    private val surfaceId: Int
        get() = UIManagerHelper.getSurfaceId(reactContext)

    /**
     * Looks up the dispatcher by this view's id, so events can only be routed once React has
     * assigned the tag; when it returns null the callbacks below drop the event.
     */
    private val eventDispatcher: EventDispatcher?
        get() = UIManagerHelper.getEventDispatcherForReactTag(reactContext, id)

    // Every layout request also schedules an explicit measure and layout pass
    override fun requestLayout() {
        super.requestLayout()
        // Posting the runnable defers the explicit pass until after the current layout request, so
        // the ad child gets measured against the bounds React already gave this view.
        post(measureAndLayout)
    }

    private val measureAndLayout = Runnable {
        // Ensure the view's layout spec is updated correctly
        measure(
            MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
        )
        // Keeps the existing position and height, so the pass only re-lays out children inside
        // unchanged bounds.
        layout(left, top, right, top + height)
    }

    /**
     * Rebuilds the ad from scratch on every call: any existing ad is destroyed and detached first,
     * then a new one is created only if all required props are present.
     */
    fun createAdView() {
        val adView = this.adView
        if (adView != null) {
            // Before removing, call destroy on the AdManagerAdView
            adView.adView?.destroy()
            
            // Then remove the AdView from the parent view
            removeView(adView)
            // Clearing the field means that if the required props below are incomplete, the view
            // is left empty rather than showing the old ad.
            this.adView = null
        }

        val adUnitId = this.adUnitId
        // For example [{width: 320, height: 250}, {width: 300}] becomes AdSize(320, 250) and
        // AdSize(300, 0), and a null adSizes prop leaves the list null and blocks creation.
        val adSizes: List<AdSize>? = this.adSizes?.let { readableArray ->
            List(readableArray.size()) { index ->
                val sizeMap = readableArray.getMap(index)
                // A missing size map or dimension gives 0 instead of skipping the entry, so the
                // list length always matches the JS array.
                AdSize(sizeMap?.takeIf { it.hasKey("width") }?.getInt("width") ?: 0, sizeMap?.takeIf { it.hasKey("height") }?.getInt("height") ?: 0)
            }
        }
        val slotName= this.slotName?.let { SlotName.fromValue(it) }
        val slotNameNo = this.slotNameNo
        val clientId = this.clientId

        // Ad unit, sizes, slot name, slot number and client id are required; if any is null, no ad
        // is created and nothing is reported to JavaScript.
        if (adUnitId != null && adSizes != null && slotName != null && slotNameNo != null && clientId != null) {
        
            // Each array entry is a map with "key" and "value"; missing parts become empty strings
            // and a repeated key keeps the last value, so [{key: "a", value: "1"}, {key: "a",
            // value: "2"}] gives {a: "2"}.
            val targeting: Map<String, String>? = additionalTargeting?.let { readableArray ->
                val map = mutableMapOf<String, String>()
                for (i in 0 until readableArray.size()) {
                    val entry = readableArray.getMap(i)
                    val key = entry?.getString("key") ?: ""
                    val value = entry?.getString("value") ?: ""
                    map[key] = value
                }
                map
            }

            val pageType = this.pageType?.let { PageType.fromValue(it) }

            // Null entries in these string arrays become empty strings, so each converted list
            // keeps the length and order of its JS array.
            val featureFlags = this.featureFlags?.let { List(it.size()) { index -> it.getString(index) ?: "" } }
            val bonGeo = this.bonGeo?.let { List(it.size()) { index -> it.getString(index) ?: "" } }
            val bonTarg = this.bonTarg?.let { List(it.size()) { index -> it.getString(index) ?: "" } }
            val biSegments = this.biSegments?.let { List(it.size()) { index -> it.getString(index) ?: "" } }
            val deviceType = this.deviceType?.let { DeviceType.fromValue(it) }
            val colorScheme= this.colorScheme?.let { ColorScheme.fromValue(it) }

            // The view's own context is React's; the ad info sheet needs the current activity.
            val adViewInstance = AdView(
                context = reactContext.currentActivity ?: this.context,
                adUnitId = adUnitId,
                adSizes = adSizes,
                slotName = slotName,
                slotNameNo = slotNameNo,
                pageType = pageType,
                contentUrl = this.contentUrl,
                contentId = this.contentId,
                isLoggedIn = this.isLoggedIn,
                isPayingCustomer = this.isPayingCustomer,
                ppid = this.ppid,
                featureFlags = featureFlags ?: emptyList(),
                excludeFluidSize = this.excludeFluidSize,
                bonGeo = bonGeo ?: emptyList(),
                bonTarg = bonTarg ?: emptyList(),
                taValue = this.taValue ?: "",
                adDemoValue = this.adDemoValue ?: "",
                biSegments = biSegments ?: emptyList(),
                clientId = clientId,
                deviceType = deviceType,
                additionalTargeting = targeting ?: emptyMap(),
                delegate = this,
                colorScheme = colorScheme ?: ColorScheme.DYNAMIC,
                prebidEnabled = this.prebidEnabled
            )
            
            // Attaching before storing the reference mirrors the teardown order above, where the
            // ad is destroyed before it is removed.
            this.addView(adViewInstance)
            this.adView = adViewInstance
        }
    }
    
    fun onPause() {
        // Does nothing when no ad has been created or it has been torn down.
        this.adView?.adView?.pause()
    }
    
    fun onResume() {
        this.adView?.adView?.resume()
    }
    
    /**
     * Releases the underlying ad and detaches it; afterwards pause and resume do nothing until
     * createAdView builds a new ad.
     */
    fun onDestroy() {
        this.adView?.adView?.destroy()
        removeView(this.adView)
        this.adView = null
    }


    /**
     * Every scalar setter follows this pattern: compare with the stored value and only on a
     * difference store it and raise propsChanged, so re-sending an unchanged prop never triggers a
     * rebuild.
     */
    fun setAdUnitId(adUnitId: String?) {
        if (this.adUnitId != adUnitId) {
            this.adUnitId = adUnitId
            propsChanged = true
        }
    }
    
    /**
     * Arrays are compared by content rather than by reference, so a new array with the same
     * entries leaves propsChanged untouched.
     */
    fun setAdSizes(adSizes: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.adSizes, adSizes)
        if (!isIdentical) {
            this.adSizes = adSizes
            propsChanged = true
        }
    }
    
    fun setSlotName(slotName: String?) {
        if (this.slotName != slotName) {
            this.slotName = slotName
            propsChanged = true
        }
    }
    
    fun setSlotNameNo(slotNameNo: Int) {
        // The null check makes the very first call always count as a change, even though the
        // parameter itself can never be null.
        if (this.slotNameNo == null || this.slotNameNo != slotNameNo) {
            this.slotNameNo = slotNameNo
            propsChanged = true
        }
    }
    
    fun setAdditionalTargeting(additionalTargeting: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.additionalTargeting, additionalTargeting)
        if (!isIdentical) {
            this.additionalTargeting = additionalTargeting
            propsChanged = true
        }
    }

    fun setPageType(pageType: String?) {
        if (this.pageType != pageType) {
            this.pageType = pageType
            propsChanged = true
        }
    }

    fun setContentUrl(contentUrl: String?) {
        if (this.contentUrl != contentUrl) {
            this.contentUrl = contentUrl
            propsChanged = true
        }
    }

    fun setContentId(contentId: String?) {
        if (this.contentId != contentId) {
            this.contentId = contentId
            propsChanged = true
        }
    }

    fun setIsLoggedIn(isLoggedIn: Boolean) {
        if (this.isLoggedIn != isLoggedIn) {
            this.isLoggedIn = isLoggedIn
            propsChanged = true
        }
    }

    fun setIsPayingCustomer(isPayingCustomer: Boolean) {
        if (this.isPayingCustomer != isPayingCustomer) {
            this.isPayingCustomer = isPayingCustomer
            propsChanged = true
        }
    }

    fun setIsPaywall(isPaywall: Boolean) {
        if (this.isPaywall != isPaywall) {
            this.isPaywall = isPaywall
            propsChanged = true
        }
    } 

    fun setPpid(ppid: String?) {
        if (this.ppid != ppid) {
            this.ppid = ppid
            propsChanged = true
        }
    }

    fun setFeatureFlags(featureFlags: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.featureFlags, featureFlags)
        if (!isIdentical) {
            this.featureFlags = featureFlags
            propsChanged = true
        }
    }

    fun setExcludeFluidSize(excludeFluidSize: Boolean) {
        if (this.excludeFluidSize != excludeFluidSize) {
            this.excludeFluidSize = excludeFluidSize
            propsChanged = true
        }
    }

    fun setBonGeo(bonGeo: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.bonGeo, bonGeo)
        if (!isIdentical) {
            this.bonGeo = bonGeo
            propsChanged = true
        }
    }

    fun setBonTarg(bonTarg: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.bonTarg, bonTarg)
        if (!isIdentical) {
            this.bonTarg = bonTarg
            propsChanged = true
        }
    }

    fun setTaValue(taValue: String?) {
        if (this.taValue != taValue) {
            this.taValue = taValue
            propsChanged = true
        }
    }

    fun setAdDemoValue(adDemoValue: String?) {
        if (this.adDemoValue != adDemoValue) {
            this.adDemoValue = adDemoValue
            propsChanged = true
        }
    }

    fun setBiSegments(biSegments: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.biSegments, biSegments)
        if (!isIdentical) {
            this.biSegments = biSegments
            propsChanged = true
        }
    }

    fun setArticleTags(articleTags: ReadableArray?) {
        val isIdentical = deepCompareReadableArray(this.articleTags, articleTags)
        if (!isIdentical) {
            this.articleTags = articleTags
            propsChanged = true
        }
    }

    fun setClientId(clientId: String?) {
        if (this.clientId != clientId) {
            this.clientId = clientId
            propsChanged = true
        }
    }

    fun setDeviceType(deviceType: String?) {
        if (this.deviceType != deviceType) {
            this.deviceType = deviceType
            propsChanged = true
        }
    }

    fun setPrebidEnabled(prebidEnabled: Boolean) {
        if (this.prebidEnabled != prebidEnabled) {
            this.prebidEnabled = prebidEnabled
            propsChanged = true
        }
    }

    /**
     * A colour change does not raise propsChanged; when an ad exists the new scheme is applied to
     * it directly, with a null or cleared value falling back to DYNAMIC, just as createAdView
     * does.
     */
    fun setColorScheme(colorScheme: String?) {
        if (this.colorScheme != colorScheme) {
            this.colorScheme = colorScheme
            if (this.adView != null) {
                val scheme = colorScheme?.let { ColorScheme.fromValue(it) }
                this.adView?.setColorScheme(scheme ?: ColorScheme.DYNAMIC)
            }
        }
    }
    
    /**
     * Returns true only when both arrays are null, or both have the same size and every position
     * has the same type and an equal value, recursing into nested maps and arrays.
     */
    private fun deepCompareReadableArray(oldArray: ReadableArray?, newArray: ReadableArray?): Boolean {
        if (oldArray == null && newArray == null) return true
        if (oldArray == null || newArray == null) return false
        if (oldArray.size() != newArray.size()) return false

        for (i in 0 until oldArray.size()) {
            val oldType = oldArray.getType(i)
            val newType = newArray.getType(i)

            if (oldType != newType) return false

            when (oldType) {
                ReadableType.Null -> continue
                ReadableType.Boolean -> if (oldArray.getBoolean(i) != newArray.getBoolean(i)) return false
                // Numbers are read as doubles, so 1 and 1.0 from JavaScript count as equal.
                ReadableType.Number -> if (oldArray.getDouble(i) != newArray.getDouble(i)) return false
                ReadableType.String -> if (oldArray.getString(i) != newArray.getString(i)) return false
                ReadableType.Map -> if (!deepCompareReadableMap(oldArray.getMap(i), newArray.getMap(i))) return false
                ReadableType.Array -> if (!deepCompareReadableArray(oldArray.getArray(i), newArray.getArray(i))) return false
            }
        }
        return true
    }
    
    /**
     * Key order is ignored: both key sets are gathered first and must match exactly before any
     * value is compared, so {a: 1, b: 2} equals {b: 2, a: 1}.
     */
    private fun deepCompareReadableMap(oldMap: ReadableMap?, newMap: ReadableMap?): Boolean {
        if (oldMap == null && newMap == null) return true
        if (oldMap == null || newMap == null) return false

        val oldKeys = oldMap.keySetIterator()
        val newKeys = newMap.keySetIterator()
        val oldKeysSet = mutableSetOf<String>()
        val newKeysSet = mutableSetOf<String>()
        
        while (oldKeys.hasNextKey()) {
            oldKeysSet.add(oldKeys.nextKey())
        }
        while (newKeys.hasNextKey()) {
            newKeysSet.add(newKeys.nextKey())
        }

        // Checking the key sets up front guarantees every key looked up below exists in both maps.
        if (oldKeysSet != newKeysSet) return false

        for (key in oldKeysSet) {
            val oldType = oldMap.getType(key)
            val newType = newMap.getType(key)

            // A key that is a string in one map and a number in the other counts as a difference
            // even if the values print alike.
            if (oldType != newType) return false

            when (oldType) {
                ReadableType.Null -> continue
                ReadableType.Boolean -> if (oldMap.getBoolean(key) != newMap.getBoolean(key)) return false
                ReadableType.Number -> if (oldMap.getDouble(key) != newMap.getDouble(key)) return false
                ReadableType.String -> if (oldMap.getString(key) != newMap.getString(key)) return false
                ReadableType.Map -> if (!deepCompareReadableMap(oldMap.getMap(key), newMap.getMap(key))) return false
                ReadableType.Array -> if (!deepCompareReadableArray(oldMap.getArray(key), newMap.getArray(key))) return false
            }
        }
        return true
    }
    
    /**
     * Each event carries the surface id and React tag of this view, which the dispatcher uses to
     * deliver it to the matching JS component under the name returned by getEventName.
     */
    inner class OnSizeChangeEvent(surfaceId: Int, viewId: Int, private val newSize: AdSize) :
        Event<OnSizeChangeEvent>(surfaceId, viewId) {
        override fun getEventName(): String = "onSizeChange"

        /**
         * A 320 by 50 ad, for example, arrives in JavaScript as {width: 320, height: 50}.
         */
        override fun getEventData(): WritableMap {
            return Arguments.createMap().apply {
                putInt("width", newSize.width)
                putInt("height", newSize.height)
            }
        }
    }
    
    inner class OnAdLoadedEvent(surfaceId: Int, viewId: Int) :
        Event<OnAdLoadedEvent>(surfaceId, viewId) {
        override fun getEventName(): String = "onAdLoaded"
    }
    
    /**
     * Only the error's message text crosses the bridge; the error code and other fields of
     * LoadAdError are not sent.
     */
    inner class OnAdFailedToLoadEvent(surfaceId: Int, viewId: Int, private val message: String) :
        Event<OnAdFailedToLoadEvent>(surfaceId, viewId) {
        override fun getEventName(): String = "onAdFailedToLoad"

        override fun getEventData(): WritableMap {
            return Arguments.createMap().apply {
                putString("message", message)
            }
        }
    }
    
    /**
     * Opened and closed carry no payload of their own, only their event name.
     */
    inner class OnAdOpenedEvent(surfaceId: Int, viewId: Int) :
        Event<OnAdOpenedEvent>(surfaceId, viewId) {
        override fun getEventName(): String = "onAdOpened"
    }
    
    inner class OnAdClosedEvent(surfaceId: Int, viewId: Int) :
        Event<OnAdClosedEvent>(surfaceId, viewId) {
        override fun getEventName(): String = "onAdClosed"
    }
    
    /**
     * The adView argument is ignored; every event is addressed to this container's id, because
     * only one ad child exists at a time.
     */
    override fun onSizeChange(adView: AdInterface, newSize: AdSize) {
        eventDispatcher?.dispatchEvent(OnSizeChangeEvent(surfaceId, id, newSize))
    }

    override fun onAdLoaded(adView: AdInterface) {
        eventDispatcher?.dispatchEvent(OnAdLoadedEvent(surfaceId, id))
    }

    override fun onAdFailedToLoad(adView: AdInterface, error: LoadAdError) {
        // The message is forwarded as-is under the key "message" for the onAdFailedToLoad handler.
        eventDispatcher?.dispatchEvent(OnAdFailedToLoadEvent(surfaceId, id, error.message))
    }

    override fun onAdOpened(adView: AdInterface) {
        eventDispatcher?.dispatchEvent(OnAdOpenedEvent(surfaceId, id))
    }

    override fun onAdClosed(adView: AdInterface) {
        eventDispatcher?.dispatchEvent(OnAdClosedEvent(surfaceId, id))
    }
}
