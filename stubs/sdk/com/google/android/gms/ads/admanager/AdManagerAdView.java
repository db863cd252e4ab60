/*
 * Stand-in for Google Mobile Ads (an ad service not served here). The ad view answers a request on the
 * main looper: an empty ad unit id fails, anything else serves a plain creative of the first requested
 * size (FLUID only when nothing else was asked for). A tap on a served ad opens and closes it.
 */
package com.google.android.gms.ads.admanager;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;

import java.util.Arrays;
import java.util.List;

public class AdManagerAdView extends ViewGroup {
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    private String adUnitId;
    private AdListener adListener;
    private List<AdSize> adSizes = Arrays.asList();
    private AdSize adSize;
    private boolean destroyed;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AdManagerAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = Arrays.asList(adSizes);
        if (adSize != null && adSizes.length > 0) {
            adSize = adSizes[0];
            requestLayout();
        }
    }

    /** The size of the served ad; null until an ad has loaded. */
    public AdSize getAdSize() {
        return adSize;
    }

    public void loadAd(AdManagerAdRequest request) {
        mainHandler.post(() -> {
            // A request with no listener is dropped here, and so is one after destroy. The real
            // view still loads when no listener is set.
            if (destroyed || adListener == null) {
                return;
            }
            if (adUnitId == null || adUnitId.isEmpty()) {
                adListener.onAdFailedToLoad(new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid request: the ad unit id is empty"));
                return;
            }
            adSize = AdSize.FLUID;
            for (AdSize size : adSizes) {
                if (!AdSize.FLUID.equals(size)) {
                    adSize = size;
                    break;
                }
            }
            View creative = new View(getContext());
            creative.setBackgroundColor(Color.rgb(255, 193, 7));
            removeAllViews();
            addView(creative);
            setOnClickListener(v -> {
                adListener.onAdOpened();
                adListener.onAdClosed();
            });
            requestLayout();
            adListener.onAdLoaded();
        });
    }

    /**
     * Empty here, while the real view pauses its ad.
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
        setOnClickListener(null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adSize == null || AdSize.FLUID.equals(adSize)) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.getWidth() * density), Math.round(adSize.getHeight() * density));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
