// Stand-in for Google Mobile Ads' AdListener (play-services-ads; no served version has the API the
// app calls). The app overrides the callbacks it wants; the others do nothing.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
