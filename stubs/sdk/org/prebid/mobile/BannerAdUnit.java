/*
 * Stand-in for Prebid Mobile (an ad service not served here): a banner ad unit. No bidder exists here,
 * so a valid fetch ends with NO_BIDS, on the main looper, leaving the ad request as it was.
 */
package org.prebid.mobile;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class BannerAdUnit {
    private final String configId;
    private final List<int[]> sizes = new ArrayList<>();

    public BannerAdUnit(String configId, int width, int height) {
        this.configId = configId;
        sizes.add(new int[] {width, height});
    }

    public void addAdditionalSize(int width, int height) {
        sizes.add(new int[] {width, height});
    }

    public void fetchDemand(Object adObject, OnCompleteListener listener) {
        ResultCode code;
        if (PrebidMobile.getPrebidServerAccountId().isEmpty()) {
            code = ResultCode.INVALID_ACCOUNT_ID;
        } else if (configId == null || configId.isEmpty()) {
            code = ResultCode.INVALID_CONFIG_ID;
        } else if (sizes.get(0)[0] <= 0 || sizes.get(0)[1] <= 0) {
            code = ResultCode.INVALID_SIZE;
        } else {
            // Never SUCCESS here; Prebid Mobile asks Prebid Server for bids.
            code = ResultCode.NO_BIDS;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(code));
    }
}
