// Stand-in for Google Mobile Ads' InterstitialAd (play-services-ads; no served version has the API
// the app calls). There is no ad server: a load ends in onAdFailedToLoad, isLoaded() stays false
// and show() has nothing to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd implements LoadAdError.ListenerSource {

    private AdListener adListener;
    private String adUnitId;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }

    /**
     * There is no ad unit id check here; the real InterstitialAd throws if none was set before
     * loadAd.
     */
    public void loadAd(AdRequest adRequest) {
        LoadAdError.postNoAdServer(this);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
