/*
 * Stand-in for Prebid Mobile (an ad service not served here): a Prebid creative lives in a web view of
 * the served ad; the ads stand-in serves none, so the search ends in failure.
 */
package org.prebid.mobile.addendum;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public final class AdViewUtils {
    private AdViewUtils() {
    }

    public static void findPrebidCreativeSize(View adView, PbFindSizeListener listener) {
        // Never calls success, unlike Prebid Mobile, which reports a found size.
        listener.failure(new PbFindSizeError(findWebView(adView) == null
                ? "The ad holds no WebView" : "The WebView holds no Prebid creative"));
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public interface PbFindSizeListener {
        void success(int width, int height);

        void failure(PbFindSizeError error);
    }
}
