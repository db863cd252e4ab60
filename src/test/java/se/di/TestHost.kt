package se.di

import com.facebook.react.ReactApplication
import io.garleren.sdk.utils.GLSharedPreferences
import org.robolectric.RuntimeEnvironment
import se.di.rnhost.ReactHostStandIn

/**
 * Starts the app's JS end for a test. The audience module asks for tags on start: tests that are not
 * about audience tags point it at a closed port on this machine, never at the SDK's default server.
 */
fun startHost(audienceUrl: String = "http://127.0.0.1:1"): ReactHostStandIn {
  val app = RuntimeEnvironment.getApplication()
  // Saved before the host starts, because the audience module requests tags as soon as it starts.
  GLSharedPreferences.saveServiceURL(app, audienceUrl)
  return ReactHostStandIn(app as ReactApplication)
}
