/*
 * Starts the app under Robolectric and checks its packages register exactly the expected module
 * and view manager names.
 */
package se.di

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
  @Test
  fun `the app starts and its package list yields every module and view manager`() {
    val app = RuntimeEnvironment.getApplication()
    // Confirms the manifest declares MainApplication as the app class.
    assertTrue(app is MainApplication)

    val host = startHost()

    assertEquals(setOf("BmadModule", "BNGarlerenManager", "BnDidomi", "SettingsLink"), host.modules.keys)
    assertEquals(setOf("BmadView", "BmadRegisterWebView"), host.viewManagers.keys)
  }
}
