// Stand-in for Google Mobile Ads' OnInitializationCompleteListener (play-services-ads; no served
// version has the API the app calls): told when MobileAds.initialize is done.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
