/*
 * The app's start on the JVM (React Native's host side stands in, see ReactHostStandIn): Robolectric
 * boots the Application from the manifest, the audience SDK's service URL points at the local
 * AudienceServer, the host creates every package's modules and view managers as React Native does,
 * and each event that reaches JS is printed.
 */
package se.di.rnhost

import org.robolectric.RuntimeEnvironment
import com.facebook.react.ReactApplication
import io.garleren.sdk.utils.GLSharedPreferences
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartApp {
  @Test
  fun start() {
    val app = RuntimeEnvironment.getApplication()
    AudienceServer().use { server ->
      GLSharedPreferences.saveServiceURL(app, server.url)
      println("Started ${app.javaClass.name}; audience server at ${server.url}")
      val host = ReactHostStandIn(app as ReactApplication) { println("JS event: ${it.name} ${it.data ?: ""}") }
      println("Modules: ${host.modules.keys.sorted()}")
      println("View managers: ${host.viewManagers.keys.sorted()}")
      host.runUntil(System.getProperty("startSeconds", "10").toLong() * 1000) { false }
    }
  }
}
