package com.facebook.ads;

/**
 * Stand-in for the ad network's interstitial listener. The app acts only on
 * onInterstitialDismissed, the ad being closed.
 */
public interface InterstitialAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
