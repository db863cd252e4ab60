/* Stand-in for Google Mobile Ads (not served here): the AdMob adapter that network extras are keyed by. */
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
