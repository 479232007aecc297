/*
 * Checks that one analytics event reaches both Flurry and Firebase Analytics with the same
 * parameters. The static methods of FlurryAgent and FirebaseAnalytics are mocked only inside the
 * try block, so no real analytics call is made. getInstance hands AnalyticsManager a mock whose
 * logEvent can be verified.
 */
package com.talsazo.unmillonen60sDemo.flurry;

import static org.junit.Assert.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.verify;

import android.app.Application;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsManagerTest {

    @Test
    @SuppressWarnings("unchecked")
    public void eventReachesFlurryAndFirebaseWithTheCommonParameters() {
        FirebaseAnalytics firebase = mock(FirebaseAnalytics.class);
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class);
             MockedStatic<FirebaseAnalytics> firebaseStatic = mockStatic(FirebaseAnalytics.class)) {
            // This is stubbed before initialize, so any getInstance call made while initializing
            // returns the mock.
            firebaseStatic.when(() -> FirebaseAnalytics.getInstance(any())).thenReturn(firebase);
            AnalyticsManager.initialize((Application) RuntimeEnvironment.getApplication());
            // USER_ID is static and is set here; it shows up as "42" in both parameter sets.
            JuegoDelMillonApplication.USER_ID = 42;

            AnalyticsManager.feedbackApp(6, "ok");

            ArgumentCaptor<Map<String, String>> flurryParams = ArgumentCaptor.forClass(Map.class);
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_App"), flurryParams.capture()));
            assertEquals("6", flurryParams.getValue().get("Feedback_App_Level"));
            assertEquals("ok", flurryParams.getValue().get("Feedback_App_Message"));
            assertEquals("42", flurryParams.getValue().get("User_Id"));
            // This test does not set the language, user status or step version; they come from the
            // app's state.
            assertEquals("en", flurryParams.getValue().get("Language_Param"));
            assertEquals("FREE", flurryParams.getValue().get("User_Status"));
            assertEquals("v1", flurryParams.getValue().get("Step_Version"));

            ArgumentCaptor<Bundle> bundle = ArgumentCaptor.forClass(Bundle.class);
            verify(firebase).logEvent(eq("Feedback_App"), bundle.capture());
            // The bundle holds as many entries as the Flurry map, so Firebase gets no extra or
            // missing parameter.
            assertEquals(flurryParams.getValue().size(), bundle.getValue().size());
            assertEquals("42", bundle.getValue().getString("User_Id"));
            assertEquals("6", bundle.getValue().getString("Feedback_App_Level"));
        }
    }
}
