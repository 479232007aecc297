/*
 * Checks the feedback screen's rating bar, its label and what it reports to Flurry when left by
 * send, exit or back. The reported level is in half stars: 3.5 stars is sent as "7" and one star
 * as "2". Leaving with no stars reports nothing, and every way out finishes the activity.
 */
package com.talsazo.unmillonen60sDemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;

import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.talsazo.unmillonen60sDemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class FeedbackAppActivityTest {

    /**
     * JUnit makes a new test instance for each test, so every test gets a freshly started
     * activity.
     */
    private final FeedbackAppActivity activity = Robolectric.setupActivity(FeedbackAppActivity.class);

    private RatingBar rating() {
        return activity.findViewById(R.id.ratingBarFeedbackApp);
    }

    /**
     * True only when both the level and the message match.
     */
    private static boolean reported(Map<String, String> params, String level, String message) {
        return level.equals(params.get("Feedback_App_Level")) && message.equals(params.get("Feedback_App_Message"));
    }

    @Test
    public void starsGiveALabelAndSendReports() {
        // Whole stars give their own label, a half star the label of the star it reaches
        int[] labels = {R.string.rating_app_1, R.string.rating_app_2, R.string.rating_app_3, R.string.rating_app_4, R.string.rating_app_5};
        // Each whole value from 1 to 5 is checked against its own label, indexed stars - 1.
        for (int stars = 1; stars <= 5; stars++) {
            rating().setRating(stars);
            assertEquals(activity.getString(labels[stars - 1]), ((TextView) activity.findViewById(R.id.textViewRatingSelected)).getText().toString());
        }
        rating().setRating(3.5f);
        assertEquals(activity.getString(R.string.rating_app_4), ((TextView) activity.findViewById(R.id.textViewRatingSelected)).getText().toString());
        ((EditText) activity.findViewById(R.id.editTextFeedbackApp)).setText("more questions");
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            // FlurryAgent is mocked only inside this block, so only the send click is checked.
            activity.findViewById(R.id.buttonSendFeedback).performClick();
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_App"), argThat((Map<String, String> params) -> reported(params, "7", "more questions"))));
        }
        // Sending also closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWithoutStarsReportsNothing() {
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            // Exit with no rating set.
            activity.findViewById(R.id.buttonExitFeedback).performClick();
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_App"), anyMap()), never());
        }
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithStarsReportsThem() {
        rating().setRating(1);
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            activity.onBackPressed();
            // Back sends the stars with an empty message, since nothing was typed.
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_App"), argThat((Map<String, String> params) -> reported(params, "2", ""))));
        }
        assertTrue(activity.isFinishing());
    }
}
