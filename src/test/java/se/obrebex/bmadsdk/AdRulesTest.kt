/*
 * Checks the ads SDK's request rules without any view: the targeting and network extras an
 * AdRequest produces, which keys it leaves out, and the Prebid config id built from an ad unit
 * path and app.
 */
package se.obrebex.bmadsdk

import com.google.ads.mediation.admob.AdMobAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import se.obrebex.bmadsdk.core.RequestFactory
import se.obrebex.bmadsdk.models.AdRequest
import se.obrebex.bmadsdk.utilities.AppIdentifier
import se.obrebex.bmadsdk.utilities.PageType
import se.obrebex.bmadsdk.utilities.PrebidUtils
import se.obrebex.bmadsdk.utilities.SlotName

@RunWith(RobolectricTestRunner::class)
class AdRulesTest {
  @Test
  fun `the request carries the targeting, and additional targeting cannot override required keys`() {
    // The additional targeting tries to overwrite rc, articleId and isPayingCustomer and adds one
    // new key.
    val request = RequestFactory.createRequest(AdRequest(
      slotName = SlotName.MOB, slotNameNo = 2, pageType = PageType.ARTICLE, contentId = "a-1",
      isLoggedIn = true, featureFlags = listOf("f1", "f2"), clientId = "client-1",
      additionalTargeting = mapOf("rc" to "other", "articleId" to "other", "isPayingCustomer" to "yes", "extra" to "x")))
    val targeting = request.customTargeting

    assertEquals("mob2", targeting.getString("pos"))
    assertEquals("article", targeting.getString("pageType"))
    assertEquals("f1,f2", targeting.getString("featureFlags"))
    // rc and articleId keep clientId and contentId, yet isPayingCustomer takes yes, as the request
    // sets no paying flag of its own.
    assertEquals("client-1", targeting.getString("rc"))
    assertEquals("a-1", targeting.getString("articleId"))
    assertEquals("true", targeting.getString("isLoggedIn"))
    assertEquals("yes", targeting.getString("isPayingCustomer"))
    assertEquals("x", targeting.getString("extra"))
    assertEquals("bmad", request.getNetworkExtrasBundle(AdMobAdapter::class.java).getString("testau"))
  }

  @Test
  fun `false flags and a missing content id leave their keys out, a missing slot number adds nothing`() {
    val targeting = AdRequest(slotName = SlotName.MOB, clientId = "client-1").targeting

    assertEquals("mob", targeting["pos"])
    // With no slot number pos is the bare slot name and slotNameNo is kept as an empty string, not
    // dropped.
    assertEquals("", targeting["slotNameNo"])
    assertFalse(targeting.containsKey("isLoggedIn"))
    assertFalse(targeting.containsKey("isPayingCustomer"))
    assertFalse(targeting.containsKey("articleId"))
  }

  @Test
  fun `the Prebid config id follows the app and the ad unit's section`() {
    // Every expected id starts with the account id, so the test builds them from it.
    val account = PrebidUtils.prebidAccountId
    // A path naming both sections, /a/Noje/Sport, gives noje, and /x/SPORT shows case is ignored.
    assertEquals("${account}_bn_exp_expressen_noje", PrebidUtils.buildConfigId("/a/Noje/Sport", AppIdentifier.EXP))
    assertEquals("${account}_bn_exp_expressen_sport", PrebidUtils.buildConfigId("/a/sport", AppIdentifier.EXP))
    assertEquals("${account}_bn_exp_expressen", PrebidUtils.buildConfigId("/a/nyheter", AppIdentifier.EXP))
    assertEquals("${account}_bn_dn_dn_sport", PrebidUtils.buildConfigId("/x/SPORT", AppIdentifier.DN))
    // For DN a noje path gets no suffix, and for DI even sport gets none.
    assertEquals("${account}_bn_dn_dn", PrebidUtils.buildConfigId("/x/noje", AppIdentifier.DN))
    assertEquals("${account}_bn_di_di", PrebidUtils.buildConfigId("/x/sport", AppIdentifier.DI))
  }
}
