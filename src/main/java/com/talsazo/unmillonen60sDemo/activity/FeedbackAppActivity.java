/*
 * Screen where the user rates the app with half-star steps and may leave a text message. A label
 * under the stars changes as the rating changes. The exit button, the send button and the back key
 * all close the screen. Each of them reports the rating, doubled and truncated to an int, together
 * with the message to AnalyticsManager.feedbackApp. Exit and back report only when some stars are
 * set, but send always reports, even with zero stars.
 */
package com.talsazo.unmillonen60sDemo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.utils.Logg;

public class FeedbackAppActivity extends BaseActivity {

    private EditText editTextFeedbackApp;
    private TextView textViewRatingSelected;
    private Button buttonExitFeedback;
    private Button buttonSendFeedback;
    private RatingBar ratingBarFeedbackApp;

    private void initViews() {
        editTextFeedbackApp = findViewById(R.id.editTextFeedbackApp);
        textViewRatingSelected = findViewById(R.id.textViewRatingSelected);
        buttonExitFeedback = findViewById(R.id.buttonExitFeedback);
        buttonSendFeedback = findViewById(R.id.buttonSendFeedback);
        ratingBarFeedbackApp = findViewById(R.id.ratingBarFeedbackApp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_app);

        initViews();
        // The fields are cleared explicitly, so a freshly created screen always starts with no
        // text, zero stars and a blank label.
        editTextFeedbackApp.setText("");
        ratingBarFeedbackApp.setRating(0);
        textViewRatingSelected.setText(" ");
        ratingBarFeedbackApp.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The star value is doubled and truncated, so half stars map to 0..10. Each label
                // covers its whole star and the half star below it: 2.5 and 3 stars give 5 and 6,
                // which show rating_app_3. The send, exit and back paths report the same doubled
                // value.
                int rate = (int) (ratingBarFeedbackApp.getRating() * 2f);
                // Worked bounds: 0.5 and 1 star give 1 and 2, which show rating_app_1. 4.5 and 5
                // stars give 9 and 10, which fall through to rating_app_5.
                if (rate <= 2) {
                    // 1
                    textViewRatingSelected.setText(getString(R.string.rating_app_1));
                } else if (rate <= 4) {
                    // 2
                    textViewRatingSelected.setText(getString(R.string.rating_app_2));
                } else if (rate <= 6) {
                    // 3
                    textViewRatingSelected.setText(getString(R.string.rating_app_3));
                } else if (rate <= 8) {
                    // 4
                    textViewRatingSelected.setText(getString(R.string.rating_app_4));
                } else {
                    // 5
                    textViewRatingSelected.setText(getString(R.string.rating_app_5));
                }
            }
        });

        buttonExitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with zero stars sends nothing. Any rating, even with an empty message,
                // is reported before the screen closes.
                if(ratingBarFeedbackApp.getRating() != 0) {
                    int rating = (int)(ratingBarFeedbackApp.getRating() * 2f);
                    String feedback = editTextFeedbackApp.getText().toString();
                    Logg.d("Feedback", "Rating: " + rating +", Message: " + feedback);
                    AnalyticsManager.feedbackApp(rating, feedback);
                }
                finish();
            }
        });


        buttonSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike exit and back, send reports without checking the rating, so zero stars
                // are reported as 0.
                int rating = (int)(ratingBarFeedbackApp.getRating() * 2f);
                String feedback = editTextFeedbackApp.getText().toString();
                Logg.d("Feedback", "Rating: " + rating +", Message: " + feedback);
                // Flurry
                AnalyticsManager.feedbackApp(rating, feedback);

                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // This matches the exit button: a report is sent only when stars are set, and then the
        // default back handling closes the activity.
        if(ratingBarFeedbackApp.getRating() != 0) {
            int rating = (int)(ratingBarFeedbackApp.getRating() * 2f);
            String feedback = editTextFeedbackApp.getText().toString();
            Logg.d("Feedback", "Rating: " + rating +", Message: " + feedback);
            AnalyticsManager.feedbackApp(rating, feedback);
        }
        super.onBackPressed();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Start and stop are paired with onStop, so the analytics session follows the visible
        // lifetime of this screen.
        AnalyticsManager.startActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.stopActivity(this);
    }

}
