/*
 * Exercises the settings-link module through the host: open starts a settings screen for a result
 * and settles the shared JsPromise from that result or from a failure to start it. The one promise
 * collects every outcome in order.
 */
package se.di.settingslink

import android.app.Activity
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import se.di.rnhost.JsPromise
import se.di.rnhost.ReactHostStandIn
import se.di.startHost

@RunWith(RobolectricTestRunner::class)
class SettingsLinkTest {
  private lateinit var host: ReactHostStandIn
  private lateinit var module: RNSettingsLinkModule
  private val promise = JsPromise()

  @Before
  fun setUp() {
    host = startHost()
    module = host.module("SettingsLink")
  }

  @Test
  fun `open shows the app's notification settings and resolves on RESULT_OK`() {
    // Reads the action from the module's constants, the same value JS gets under
    // NOTIFICATION_SETTINGS.
    module.open(module.constants!!["NOTIFICATION_SETTINGS"] as String, promise)

    val started = shadowOf(host.activity).nextStartedActivityForResult
    assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.intent.action)
    assertEquals(host.activity.packageName, started.intent.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    // The package and uid also go out as app_package and app_uid extras besides the standard
    // package extra.
    assertEquals(host.activity.packageName, started.intent.getStringExtra("app_package"))
    assertEquals(host.activity.applicationInfo.uid, started.intent.getIntExtra("app_uid", -1))

    host.activityResult(started.requestCode, Activity.RESULT_OK)
    assertEquals(listOf<Any?>(true), promise.resolved)
  }

  @Test
  fun `open rejects when the settings are left, without an activity and when nothing can show them`() {
    module.open(Settings.ACTION_APP_NOTIFICATION_SETTINGS, promise)
    host.activityResult(shadowOf(host.activity).nextStartedActivityForResult.requestCode, Activity.RESULT_CANCELED)

    // With checkActivities on, the shadow refuses intents that no activity resolves, so this open
    // cannot show the screen.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
    module.open(Settings.ACTION_APP_NOTIFICATION_SETTINGS, promise)

    // After onHostDestroy there is no current activity left to start from.
    host.reactContext.onHostDestroy()
    module.open(Settings.ACTION_APP_NOTIFICATION_SETTINGS, promise)

    assertEquals(listOf("E_SETTING_CANCELLED", "E_FAILED_TO_SHOW_SETTINGS", "E_ACTIVITY_DOES_NOT_EXIST"), promise.rejected)
  }
}
