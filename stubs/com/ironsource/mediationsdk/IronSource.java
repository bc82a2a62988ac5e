/*
 * Stand-in for the IronSource ad network, which is not rebuilt here. There is no ad server: every
 * load and show fails, and the failure is reported to the interstitial listener.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {

    private static InterstitialListener interstitialListener;
    private static String userId;
    private static String appKey;

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String key) {
        appKey = key;
    }

    /** No advertising id is to be had here. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    /**
     * Always reports a load failure; IronSource's SDK calls onInterstitialAdReady once an ad
     * loads.
     */
    public static void loadInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(509, "no ad server for " + appKey));
        }
    }

    public static void showInterstitial() {
        if (interstitialListener != null) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError(509, "no ad loaded for " + userId));
        }
    }
}
