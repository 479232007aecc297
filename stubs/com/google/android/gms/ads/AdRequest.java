// Stand-in for Google Mobile Ads' AdRequest (play-services-ads; no served version has the API the
// app calls): an empty request built by its Builder, and the error code a failed load reports.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
