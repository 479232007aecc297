/*
 * Holds two static helpers for rewarded ads. One sets the Mobile Ads request configuration with
 * the test device list. The other credits reward diamonds to the user kept in
 * SharedPreferencesUser. No state is held here beyond the constant list.
 */
package com.talsazo.unmillonen60sDemo.ads;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;

import java.util.Arrays;
import java.util.List;

/**
 * Ad set-up shared by the ad requests, and the diamonds a reward gives.
 */
public class RewardedVideoHelper {

    // Devices that get test ads instead of real ones
    private static final List<String> TEST_DEVICE_IDS = Arrays.asList("XXXXXXXXXXXXXXXXXXXXXXXXXXXXXXXX");

    /**
     * Must run before building each AdRequest, which takes the configuration in force.
     */
    public static void configureTestDevices() {
        RequestConfiguration configuration = new RequestConfiguration.Builder()
                .setTestDeviceIds(TEST_DEVICE_IDS)
                .build();
        // The configuration is global to MobileAds, so it applies to every request built after
        // this call.
        MobileAds.setRequestConfiguration(configuration);
    }

    /**
     * Adds the diamonds to the stored user. False when there is no user yet.
     */
    public static boolean sumDiamonds(Context context, int diamonds) {
        User user = SharedPreferencesUser.getUser(context);
        if (user == null) {
            return false;
        }
        // The change only lasts once setUser stores the whole user back; a negative amount
        // subtracts diamonds.
        user.diamonds += diamonds;
        SharedPreferencesUser.setUser(context, user);
        return true;
    }
}
