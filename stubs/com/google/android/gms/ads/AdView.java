// Stand-in for Google Mobile Ads' banner AdView (play-services-ads; no served version has the API
// the app calls): a view for the layout (<com.google.android.gms.ads.AdView>) that shows nothing.
// There is no ad server, so a load ends in onAdFailedToLoad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View implements LoadAdError.ListenerSource {

    private AdListener adListener;

    /**
     * This stub ignores the ad size and ad unit id attributes, which the real AdView reads.
     */
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        LoadAdError.postNoAdServer(this);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public AdListener getAdListener() {
        return adListener;
    }
}
