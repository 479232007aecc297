/*
 * Builds a store intent for this app's package. When no activity can handle it, the intent is
 * swapped for the web page on the store site, then started, and the launch is logged to analytics.
 */
package com.talsazo.unmillonen60sDemo.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.talsazo.unmillonen60sDemo.BuildConfig;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;

/**
 * Opens the app's page in the store so the user can review it.
 */
public class StoreReviewHelper {

    public void launch(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID));
        // Without a store app the page opens in the browser
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + BuildConfig.APPLICATION_ID));
        }
        activity.startActivity(intent);

        // Logged only after startActivity returns.
        AnalyticsManager.ratingStoreLaunched();
    }
}
