/*
 * Stand-in for Prebid Mobile (an ad service not served here): keeps the server host and account id and
 * reports on the main looper that it started once both are set.
 */
package org.prebid.mobile;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.prebid.mobile.api.data.InitializationStatus;
import org.prebid.mobile.rendering.listeners.SdkInitializationListener;

public class PrebidMobile {
    private static Host host;
    private static String accountId = "";

    private PrebidMobile() {
    }

    public static void setPrebidServerHost(Host serverHost) {
        host = serverHost;
    }


    public static void setPrebidServerAccountId(String serverAccountId) {
        accountId = serverAccountId == null ? "" : serverAccountId;
    }

    public static String getPrebidServerAccountId() {
        return accountId;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        InitializationStatus status;
        if (host == null || accountId.isEmpty()) {
            status = InitializationStatus.FAILED;
            status.setDescription(host == null ? "No Prebid Server host is set" : "No Prebid Server account id is set");
        } else {
            // Succeeds without asking the server, unlike Prebid Mobile, which also checks server
            // status.
            status = InitializationStatus.SUCCEEDED;
        }
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(status));
        }
    }
}
