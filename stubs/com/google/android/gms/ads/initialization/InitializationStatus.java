// Stand-in for Google Mobile Ads' InitializationStatus (play-services-ads; no served version has the
// API the app calls): what initialization hands its listener; the app reads nothing from it.
package com.google.android.gms.ads.initialization;

/**
 * Empty here; the real interface has getAdapterStatusMap.
 */
public interface InitializationStatus {
}
