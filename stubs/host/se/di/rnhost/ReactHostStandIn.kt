/*
 * Stand-in for React Native's host side (its JS runtime and JNI cannot run on the JVM): the JS end of
 * the app. It creates the modules and view managers from the Application's own package list as React
 * Native does, gives them an AppCompatActivity under the app's theme as the current activity, records
 * every event that reaches JS (module events and view events), lays views out on the screen, and
 * hands activity results to the context's listeners.
 */
package se.di.rnhost

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JavaOnlyArray
import com.facebook.react.bridge.JavaOnlyMap
import com.facebook.react.bridge.JavaScriptModule
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ReactStylesDiffMap
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.ViewGroupManager
import com.facebook.react.uimanager.ViewManager
import com.facebook.react.uimanager.events.BatchEventDispatchedListener
import com.facebook.react.uimanager.events.Event
import com.facebook.react.uimanager.events.EventDispatcher
import com.facebook.react.uimanager.events.EventDispatcherListener
import com.facebook.react.uimanager.events.EventDispatcherProvider
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.uimanager.events.RCTModernEventEmitter
import com.facebook.react.uimanager.events.TouchEvent
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** An event as JS receives it: its name, its payload, and the view it came from (null for modules). */
data class JsEvent(val name: String, val data: Any?, val viewTag: Int? = null)

class ReactHostStandIn(application: ReactApplication, onEvent: (JsEvent) -> Unit = {}) {
  val events: MutableList<JsEvent> = CopyOnWriteArrayList()
  private val record: (JsEvent) -> Unit = { events.add(it); onEvent(it) }

  val activity: AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java)
    .also { it.get().setTheme(se.di.R.style.AppTheme) }.setup().get()
  private val root = FrameLayout(activity).also { activity.setContentView(it) }

  /** The app's React context, bridgeless as in the new architecture. */
  val reactContext = JsContext()

  val modules: Map<String, NativeModule>
  val viewManagers: Map<String, ViewManager<*, *>>
  private var nextTag = 1

  init {
    reactContext.onHostResume(activity)
    val packages = (ReactNativeHost::class.java.getDeclaredMethod("getPackages")
      .apply { isAccessible = true }.invoke(application.reactNativeHost) as List<*>).filterIsInstance<ReactPackage>()
    modules = packages.flatMap { it.createNativeModules(reactContext) }.associateBy { it.name }
    viewManagers = packages.flatMap { it.createViewManagers(reactContext) }.associateBy { it.name }
    modules.values.forEach { it.initialize() }
  }

  @Suppress("UNCHECKED_CAST")
  fun <T : NativeModule> module(name: String): T = modules.getValue(name) as T

  /** Creates a native view with its first props and lays it out across the screen, as React does. */
  @Suppress("UNCHECKED_CAST")
  fun <V : View> createView(name: String, props: Map<String, Any?>): V {
    val manager = viewManagers.getValue(name) as ViewManager<V, *>
    val themed = ThemedReactContext(reactContext, activity, "di", 1)
    val view = manager.createView(nextTag++, themed, diffMap(props), null, null)
    root.addView(view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    layOut()
    return view
  }

  @Suppress("UNCHECKED_CAST")
  fun <V : View> updateView(name: String, view: V, props: Map<String, Any?>) {
    (viewManagers.getValue(name) as ViewManager<V, *>).updateProperties(view, diffMap(props))
  }

  @Suppress("UNCHECKED_CAST")
  fun <V : View> dropView(name: String, view: V) {
    (viewManagers.getValue(name) as ViewManager<V, *>).onDropViewInstance(view)
    root.removeView(view)
  }

  @Suppress("UNCHECKED_CAST")
  fun <V : ViewGroup> addChild(name: String, parent: V, child: View) {
    (viewManagers.getValue(name) as ViewGroupManager<V>).addView(parent, child, 0)
  }

  fun activityResult(requestCode: Int, resultCode: Int, data: Intent? = null) {
    reactContext.onActivityResult(activity, requestCode, resultCode, data)
  }

  private fun layOut() {
    val metrics = activity.resources.displayMetrics
    root.measure(
      View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
      View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, metrics.widthPixels, metrics.heightPixels)
  }

  /** Runs the main looper with the clock moving on, as the app's UI thread would, until [done] holds or the time is up. */
  fun runUntil(timeoutMs: Long = 10000, done: () -> Boolean): Boolean {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
      if (done()) return true
      if (System.currentTimeMillis() > end) return false
      Thread.sleep(10)
    }
  }

  fun awaitEvent(name: String, timeoutMs: Long = 10000): JsEvent? {
    runUntil(timeoutMs) { events.any { it.name == name } }
    return events.firstOrNull { it.name == name }
  }

  fun eventNames(): List<String> = events.map { it.name }

  private fun diffMap(props: Map<String, Any?>) = ReactStylesDiffMap(toJs(props) as JavaOnlyMap)

  inner class JsContext : BridgeReactContext(activity.application), EventDispatcherProvider {
    private val viewEvents = object : RCTModernEventEmitter {
      override fun receiveEvent(surfaceId: Int, targetTag: Int, eventName: String, canCoalesceEvent: Boolean,
                                customCoalesceKey: Int, params: WritableMap?, category: Int) =
        record(JsEvent(eventName, params, targetTag))
      override fun receiveEvent(surfaceId: Int, targetTag: Int, eventName: String, params: WritableMap?) =
        record(JsEvent(eventName, params, targetTag))
      override fun receiveEvent(targetTag: Int, eventName: String, params: WritableMap?) =
        record(JsEvent(eventName, params, targetTag))
      // Touches are dropped here, while React Native passes them on to JS.
      override fun receiveTouches(event: TouchEvent) = Unit
      override fun receiveTouches(eventName: String, touches: WritableArray, changedIndices: WritableArray) = Unit
    }
    private val dispatcher = object : EventDispatcher {
      // Each event goes to the recorder as soon as it is dispatched, and listeners are never kept,
      // whereas React Native's dispatcher queues events and sends them in batches.
      override fun dispatchEvent(event: Event<*>) = event.dispatchModern(viewEvents)
      override fun dispatchAllEvents() = Unit
      override fun addListener(listener: EventDispatcherListener) = Unit
      override fun removeListener(listener: EventDispatcherListener) = Unit
      override fun addBatchEventDispatchedListener(listener: BatchEventDispatchedListener) = Unit
      override fun removeBatchEventDispatchedListener(listener: BatchEventDispatchedListener) = Unit
      override fun registerEventEmitter(uiManagerType: Int, eventEmitter: RCTEventEmitter) = Unit
      override fun registerEventEmitter(uiManagerType: Int, eventEmitter: RCTModernEventEmitter) = Unit
      override fun unregisterEventEmitter(uiManagerType: Int) = Unit
      override fun onCatalystInstanceDestroyed() = Unit
    }

    override fun isBridgeless(): Boolean = true

    override fun getEventDispatcher(): EventDispatcher = dispatcher

    /** The device event emitter (in any of React Native's spellings) records what modules emit. */
    override fun <T : JavaScriptModule> getJSModule(jsInterface: Class<T>): T =
      jsInterface.cast(Proxy.newProxyInstance(jsInterface.classLoader, arrayOf(jsInterface)) { _, method, args ->
        if (method.name != "emit") throw UnsupportedOperationException("JS module ${jsInterface.name}.${method.name}")
        // Only emit works in this stub, and any other JS module method throws, unlike React
        // Native, which forwards such calls to JS.
        record(JsEvent(args[0] as String, args[1]))
      })
  }

  companion object {
    /** Converts Kotlin values to what JS hands to native code: numbers as Double, lists and maps as React's. */
    fun toJs(value: Any?): Any? = when (value) {
      is Number -> value.toDouble()
      is List<*> -> JavaOnlyArray.from(value.map { toJs(it) })
      is Map<*, *> -> JavaOnlyMap().apply {
        value.forEach { (key, item) ->
          when (val js = toJs(item)) {
            null -> putNull(key as String)
            is Double -> putDouble(key as String, js)
            is Boolean -> putBoolean(key as String, js)
            is JavaOnlyArray -> putArray(key as String, js)
            is JavaOnlyMap -> putMap(key as String, js)
            else -> putString(key as String, js.toString())
          }
        }
      }
      else -> value
    }
  }
}

/** A promise as JS holds it: what it was resolved with, or the code it was rejected with. */
class JsPromise : Promise {
  val resolved = mutableListOf<Any?>()
  val rejected = mutableListOf<String?>()

  override fun resolve(value: Any?) { resolved.add(value) }
  /**
   * A rejection keeps only its code here, or null when none is given. The message, throwable and
   * user info that React Native passes on to JS are dropped.
   */
  override fun reject(code: String, message: String?) { rejected.add(code) }
  override fun reject(code: String, throwable: Throwable?) { rejected.add(code) }
  override fun reject(code: String, message: String?, throwable: Throwable?) { rejected.add(code) }
  override fun reject(throwable: Throwable) { rejected.add(null) }
  override fun reject(throwable: Throwable, userInfo: WritableMap) { rejected.add(null) }
  override fun reject(code: String, userInfo: WritableMap) { rejected.add(code) }
  override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) { rejected.add(code) }
  override fun reject(code: String, message: String?, userInfo: WritableMap) { rejected.add(code) }
  override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) { rejected.add(code) }
  @Deprecated("React Native's own deprecation") override fun reject(message: String) { rejected.add(null) }
}
