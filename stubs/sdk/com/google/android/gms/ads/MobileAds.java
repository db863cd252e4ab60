/*
 * Stand-in for Google Mobile Ads (an ad service not served here): MobileAds starts at once and keeps
 * the web views registered with it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobileAds {
    /** The web views handed to registerWebView, in order. */
    public static final List<WebView> registeredWebViews = new CopyOnWriteArrayList<>();

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void registerWebView(WebView webView) {
        registeredWebViews.add(webView);
    }
}
