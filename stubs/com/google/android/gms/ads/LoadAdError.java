// Stand-in for Google Mobile Ads' LoadAdError (play-services-ads; no served version has the API the
// app calls): why a load failed. There is no ad server here, so every load fails with a network
// error, delivered on the main looper to the listener set by then (the app sets it after loadAd).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public class LoadAdError {

    private final int code;
    private final String message;

    /**
     * The real LoadAdError also takes a domain, a cause and response info; this stub keeps only
     * the code and the message.
     */
    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    interface ListenerSource {
        AdListener getAdListener();
    }

    static void postNoAdServer(final ListenerSource source) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AdListener adListener = source.getAdListener();
                if (adListener != null) {
                    adListener.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NETWORK_ERROR, "No ad server"));
                }
            }
        });
    }
}
