package se.obrebex.reactnativebmad

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ViewManager

/**
 * Exposes both view managers and the native module to React Native when the package is added to
 * the host app.
 */
class BmadViewPackage : ReactPackage {
  override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<*, *>> {
    /*
     *
     * Add view managers to the list to enable new views. Additionally, add modules to
     * `createNativeModules`.
     *
     */
    val list = mutableListOf<ViewManager<*, *>>()
    // Each manager is created once per package instance, and every view of its type shares it.
    list.add(BmadViewManager())
    list.add(BmadRegisterWebViewManager())
    return list
  }

  override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
    return listOf(NativeBmadModule(reactContext))
  }
}
