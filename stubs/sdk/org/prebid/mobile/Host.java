/* Stand-in for Prebid Mobile (an ad service not served here): a Prebid Server host. */
package org.prebid.mobile;

public class Host {
    public static final Host RUBICON = new Host();

    private Host() {
    }
}
