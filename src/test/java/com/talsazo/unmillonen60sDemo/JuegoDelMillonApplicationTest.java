/*
 * Checks how the application picks its language. Robolectric creates the app and runs onCreate
 * before each test, on an English device unless a qualifier says otherwise. The tests then change
 * the stored preferences and call onCreate again, as a later start would.
 */
package com.talsazo.unmillonen60sDemo;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;

import com.flurry.android.FlurryAgent;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class JuegoDelMillonApplicationTest {

    private JuegoDelMillonApplication app() {
        return (JuegoDelMillonApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void newInstallTakesTheDeviceLanguageAndKeepsIt() {
        assertEquals("en", SharedPreferencesGeneral.getLanguage(app()));
        // The stored value and the static LANGUAGE agree after the first start.
        assertEquals("en", JuegoDelMillonApplication.LANGUAGE);

        SharedPreferencesGeneral.setLanguage(app(), "fr");
        // On a later start the stored language wins over the device's.
        app().onCreate();
        assertEquals("fr", JuegoDelMillonApplication.LANGUAGE);
    }

    @Test
    @Config(qualifiers = "it")
    public void italianDeviceGetsItUpdateAndIsNotReportedAsChanged() {
        // An Italian device is stored as "it_update", and the next start does not count that as a
        // change.
        assertEquals("it_update", SharedPreferencesGeneral.getLanguage(app()));
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            app().onCreate();
            flurry.verify(() -> FlurryAgent.logEvent(eq("Language_Different"), anyMap()), never());
        }
    }

    @Test
    public void dataOfAnEarlierInstallMeansSpanish() {
        // With no stored language but a stored question version, the start treats the data as an
        // earlier install and stores Spanish.
        app().getSharedPreferences("general", 0).edit().remove("language").commit();
        SharedPreferencesGeneral.setQuestionVersion(app(), 3);
        app().onCreate();
        assertEquals("es", JuegoDelMillonApplication.LANGUAGE);
        assertEquals("es", SharedPreferencesGeneral.getLanguage(app()));
    }

    @Test
    public void laterStartReportsAChangedDeviceLanguage() {
        SharedPreferencesGeneral.setLanguage(app(), "es");
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            app().onCreate();
            // Stored Spanish against the English device logs Language_Different.
            flurry.verify(() -> FlurryAgent.logEvent(eq("Language_Different"), anyMap()));
        }
    }
}
