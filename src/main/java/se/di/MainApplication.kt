/*
 * Registers the app's four React packages and, at process start, prepares native library loading
 * before starting the audience SDK.
 */
package se.di

import android.app.Application
import com.elvovo.BnDidomiPackage
import com.facebook.react.ReactApplication
import com.facebook.react.ReactNativeHost
import com.facebook.react.ReactPackage
import com.facebook.react.defaults.DefaultReactNativeHost
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.soloader.SoLoader
import se.di.garleren.GarlerenManager
import se.di.garleren.GarlerenPackage
import se.di.settingslink.RNSettingsLinkPackage
import se.obrebex.reactnativebmad.BmadViewPackage

/**
 * Registers the app's React packages and configures the audience SDK for the whole app.
 */
class MainApplication : Application(), ReactApplication {
  override val reactNativeHost: ReactNativeHost =
    object : DefaultReactNativeHost(this) {
      override fun getPackages(): List<ReactPackage> =
        listOf(BmadViewPackage(), BnDidomiPackage(), GarlerenPackage(), RNSettingsLinkPackage())

      override fun getJSMainModuleName(): String = "index"

      // With developer support off, the host runs the JS bundle packaged with the app instead of
      // asking a development server for it.
      override fun getUseDeveloperSupport(): Boolean = false

      override val isNewArchEnabled: Boolean = true
    }

  override fun onCreate() {
    super.onCreate()
    SoLoader.init(this, OpenSourceMergedSoMapping)
    // Runs in onCreate, which happens once per process, so the audience SDK gets the Application
    // context once, after SoLoader is ready.
    GarlerenManager.init(this)
  }
}
