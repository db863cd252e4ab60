/*
 * Drives the consent bridge through the host from startHost. Module methods answer through JS
 * callbacks, so answer captures the arguments one callback receives and array unwraps a reply made
 * of one ReadableArray. The tests cover a full choice made on the preferences screen, what every
 * getter answers before initialize, and the shapes the purpose and vendor getters reply in.
 */
package com.elvovo

import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReadableArray
import io.didomi.sdk.Didomi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.di.rnhost.ReactHostStandIn
import se.di.startHost

@RunWith(RobolectricTestRunner::class)
class ConsentTest {
  private lateinit var host: ReactHostStandIn
  private lateinit var module: BnDidomiModule

  @Before
  fun setUp() {
    // The consent SDK is a process-wide singleton: each test starts with a new one.
    Didomi::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    host = startHost()
    module = host.module("BnDidomi")
  }

  /**
   * The Callback must fire before the method returns: otherwise args is still null and the !!
   * fails the test.
   */
  private fun answer(call: (Callback) -> Unit): List<Any?> {
    var args: List<Any?>? = null
    call(Callback { args = it.toList() })
    return args!!
  }

  /**
   * single also fails when the callback got zero or several arguments instead of one array.
   */
  private fun array(call: (Callback) -> Unit): List<Any?> = (answer(call).single() as ReadableArray).toArrayList()

  @Test
  fun `consent is initialized, chosen on the preferences screen and answered from that choice`() {
    module.initialize("org-id", "app-id", "sv", "api-key", true, "vendor", "di.se")
    module.setup()
    // runUntil pumps the host until the SDK holds a notice activity; only then is showNotice
    // called.
    host.runUntil { Didomi.getInstance().noticeActivity != null }
    module.showNotice()
    assertSame(host.activity, Didomi.getInstance().preferencesActivity)

    // Stands for the user saving choices; the four sets are read below as enabled purposes,
    // disabled purposes, enabled vendors and disabled vendors.
    Didomi.getInstance().setUserStatus(setOf("cookies"), setOf("ads"), setOf("v1"), setOf("v2"))

    assertEquals(listOf("on_preferences_click_save_choices", "on_consent_changed", "on_hide_notice"), host.eventNames())
    assertEquals(listOf("{\"id\":\"cookies\"}"), array(module::getUserEnabledPurposes))
    assertEquals(listOf("{\"id\":\"ads\"}"), array(module::getUserDisabledPurposes))
    assertEquals(listOf("cookies"), array(module::getUserEnabledPurposeIDs))
    assertEquals(listOf(true), answer { module.getConsentForPurpose("cookies", it) })
    assertEquals(listOf(false), answer { module.getConsentForPurpose("ads", it) })
    assertEquals(listOf(true), answer { module.getConsentStatusForVendor("v1", it) })
    // A vendor in neither set answers false rather than failing.
    assertEquals(listOf(false), answer { module.getConsentStatusForVendor("unknown", it) })
    assertTrue((answer(module::getJSForWebview).single() as String).contains("cookies"))
  }

  @Test
  fun `before initialize every getter gives its not-ready answer`() {
    assertEquals(emptyList<Any?>(), array(module::getUserEnabledPurposes))
    assertEquals(emptyList<Any?>(), array(module::getUserDisabledPurposes))
    // The ID getters call back with no arguments at all before initialize, unlike the purpose
    // getters above, so answer is used here instead of array.
    assertEquals(emptyList<Any?>(), answer(module::getUserEnabledPurposeIDs))
    assertEquals(emptyList<Any?>(), answer(module::getUserDisabledPurposeIDs))
    assertEquals(emptyList<Any?>(), answer(module::getUserEnabledVendorIDs))
    assertEquals(emptyList<Any?>(), answer(module::getUserDisabledVendorIDs))
    assertEquals(listOf(false), answer { module.getConsentForPurpose("cookies", it) })
    assertEquals(listOf(false), answer { module.getConsentStatusForVendor("v1", it) })
    assertNull(answer(module::getJSForWebview).single())
  }

  @Test
  fun `vendor IDs come as one JSON string while purposes and purpose IDs come as one array`() {
    module.initialize("org-id", "app-id", "sv", "api-key", true, "vendor", "di.se")
    Didomi.getInstance().setUserStatus(emptySet(), setOf("p1", "p2"), setOf("v1", "v2"), emptySet())

    assertEquals(setOf("p1", "p2"), array(module::getUserDisabledPurposeIDs).toSet())
    assertEquals(setOf("{\"id\":\"p1\"}", "{\"id\":\"p2\"}"), array(module::getUserDisabledPurposes).toSet())
    val vendors = answer(module::getUserEnabledVendorIDs)
    assertEquals(1, vendors.size)
    // The vendors come from a set with no fixed order, so either order of the JSON array is
    // accepted.
    assertTrue(vendors.single() == "[\"v1\",\"v2\"]" || vendors.single() == "[\"v2\",\"v1\"]")
  }
}
