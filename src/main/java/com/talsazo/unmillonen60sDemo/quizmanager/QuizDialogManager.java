/*
 * Runs the overlay panels of a quiz screen: start, between-question, win, lose, exit confirmation
 * and per-question feedback, all already present in the activity's layout and found once by id in
 * the constructor. The activity calls the public show methods as the game moves on. Buttons inside
 * the panels call back into the activity: its time manager starts the next round, or the activity
 * is finished or restarted. Win and lose disable their exit button and, after a short delay, try
 * to show an interstitial that was loaded at construction unless the no-ads purchase flag is set.
 * Showing start, next, win or lose hides the other three of these, while the exit and feedback
 * overlays are toggled on their own.
 */
package com.talsazo.unmillonen60sDemo.quizmanager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.LoadAdError;
import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.activity.QuizActivity;
import com.talsazo.unmillonen60sDemo.ads.RewardedVideoHelper;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.utils.Logg;
import com.talsazo.unmillonen60sDemo.utils.StoreReviewHelper;
import com.plattysoft.leonids.ParticleSystem;

/**
 * Keeps the activity and the views found from it for its whole life. The constructor must run
 * after the activity's layout holding all six dialog ids has been set, because each find method
 * calls into the roots it gets without a null check.
 */
public class QuizDialogManager {

    private QuizActivity quizActivity;

    /**
     * Root views of the six panels. Each find method looks up children inside its own root, so the
     * same id, such as buttonExit in the win and lose panels, can resolve to different buttons.
     */
    private View viewDialogStart, viewDialogNext, viewDialogWin, viewDialogLose,
            viewDialogExit, viewDialogFeedbackQuestion;

    private TextView textViewNumDiamonds;

    // ********************* DIALOG NEXT
    private TextView textViewMoneyWon, textViewAnswerToCheck;

    /**
     * Kept as a field so showDialogNext can re-enable it and the send handler can disable it,
     * which allows one sent feedback per between-question panel.
     */
    private Button buttonQuestionFeedback;

    // ********************* DIALOG WIN
    private Button buttonExitWin, buttonShowIsOk;
    private TextView textViewWinRateMessage;
    /**
     * Picking one of these images dims the other two and disables all three, so each win panel
     * logs only one rating.
     */
    private ImageView imageViewWinRate1, imageViewWinRate2, imageViewWinRate3;

    // ********************* DIALOG LOSE
    private Button buttonExitLose;

    /**
     * Stays null when the no-ads flag was set at construction, because createInterstitial is then
     * never called.
     */
    private InterstitialAd interstitialAd;


    /**
     * Order matters here. The panel roots must be found before the elevation calls and the find
     * methods, which both look inside them. The no-ads flag is read twice, so the banner is
     * requested before the listeners are wired and the interstitial afterwards. When the flag is
     * set, neither ad is created and only an analytics event is logged.
     */
    public QuizDialogManager(QuizActivity quizActivity) {
        this.quizActivity = quizActivity;

        viewDialogStart = quizActivity.findViewById(R.id.dialog_quiz_start);
        viewDialogNext = quizActivity.findViewById(R.id.dialog_quiz_next);
        viewDialogWin = quizActivity.findViewById(R.id.dialog_quiz_win);
        viewDialogLose = quizActivity.findViewById(R.id.dialog_quiz_lose);
        viewDialogExit = quizActivity.findViewById(R.id.dialog_quiz_exit);
        viewDialogFeedbackQuestion = quizActivity.findViewById(R.id.dialog_quiz_feedback_question);

        textViewNumDiamonds = quizActivity.findViewById(R.id.textViewNumDiamonds);

        // Passes each panel's inner layout_opaque view to the activity's setElevation with 40. The
        // exit and feedback panels are not passed.
        quizActivity.setElevation(viewDialogStart.findViewById(R.id.layout_opaque), 40);
        quizActivity.setElevation(viewDialogWin.findViewById(R.id.layout_opaque), 40);
        quizActivity.setElevation(viewDialogLose.findViewById(R.id.layout_opaque), 40);
        quizActivity.setElevation(viewDialogNext.findViewById(R.id.layout_opaque), 40);

        if (!SharedPreferencesGeneral.isNoAdsBought(quizActivity)) {
            createBanner();
        }
        else {
            AnalyticsManager.interstitialStepNoLoadedBought();
        }

        findViewsDialogStart();
        findViewsDialogNext();
        findViewsDialogWin();
        findViewsDialogLose();
        findViewsDialogExit();
        findViewsDialogFeedbackQuestion();

        if (!SharedPreferencesGeneral.isNoAdsBought(quizActivity)) {
            createInterstitial();
        }
    }

    /**
     * Loads the banner already placed in the layout under adView. Any exception while finding or
     * loading it is sent to analytics instead of propagating, so the constructor goes on without a
     * banner.
     */
    private void createBanner() {
        try {
            // Create an ad request.
            AdView mAdView = quizActivity.findViewById(R.id.adView);

            RewardedVideoHelper.configureTestDevices();

            // Start loading the ad in the background.
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    Logg.d("Banner", "onAdClosed");
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    Logg.d("Banner", "onAdFailedToLoad: " + adError.getCode());
                    AnalyticsManager.bannerException("onAdFailedToLoad: " + adError.getCode());
                }

                @Override
                public void onAdLeftApplication() {
                    Logg.d("Banner", "onAdLeftApplication");
                }

                @Override
                public void onAdLoaded() {
                    Logg.d("Banner", "onAdLoaded");
                }

                @Override
                public void onAdOpened() {
                    Logg.d("Banner", "onAdOpened");
                }
            });
        }
        catch (Exception e) {
            AnalyticsManager.bannerException(e.getMessage());
        }
    }

    /**
     * Builds one interstitial for the whole quiz screen and starts loading it at once, so it has
     * the length of the game to become ready before a win, lose or exit panel asks
     * showInterstitial for it. Nothing in this class calls loadAd again after the ad closes. An
     * exception while creating or loading is reported to analytics and leaves the screen running.
     */
    private void createInterstitial() {
        try {
            // Create the InterstitialAd and set the adUnitId.
            interstitialAd = new InterstitialAd(quizActivity.getApplicationContext());
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

            interstitialAd.setAdListener(new AdListener() {
                @Override public void onAdClosed() {
                    Logg.d("Interstitial", "onAdClosed");
                    AnalyticsManager.interstitialStepClosed();
                }

                @Override public void onAdFailedToLoad(LoadAdError adError) {
                    Logg.d("Interstitial", "onAdFailedToLoad: " + adError.getCode());
                    AnalyticsManager.interstitialStepException("onAdFailedToLoad: " + adError.getCode());
                }


                @Override public void onAdLeftApplication() {
                    Logg.d("Interstitial", "onAdLeftApplication");
                }

                @Override public void onAdLoaded() {
                    Logg.d("Interstitial", "onAdLoaded");
                }

                @Override public void onAdOpened() {
                    Logg.d("Interstitial", "onAdOpened");
                }
            });

            RewardedVideoHelper.configureTestDevices();

            // Load ads into Interstitial Ads
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
        catch (Exception e) {
            AnalyticsManager.interstitialStepException(e.getMessage());
        }
    }

    /**
     * Reads the no-ads flag again at show time, so a purchase made after construction also
     * suppresses the ad, and the method returns before touching interstitialAd. Otherwise it shows
     * the ad only if loading has already finished and never waits for it, logging a not-loaded
     * event instead. Any exception is reported to analytics.
     */
    private void showInterstitial() {
        if (SharedPreferencesGeneral.isNoAdsBought(quizActivity)) {
            AnalyticsManager.interstitialStepNoShownBought();
            return;
        }

        try {
            if (interstitialAd.isLoaded()) {
                interstitialAd.show();
                AnalyticsManager.interstitialStepShown();
            } else {
                AnalyticsManager.interstitialStepNoLoaded();
            }
        }
        catch (Exception e) {
            AnalyticsManager.interstitialStepException(e.getMessage());
        }
    }

    /**
     * The start button hides the start panel with its slide-down animation and then calls
     * startBefore on the activity's time manager. The panel becomes GONE only when the animation
     * ends, or at once if it has no layout_opaque child.
     */
    private void findViewsDialogStart() {
        Button buttonStart = viewDialogStart.findViewById(R.id.buttonStart);
        buttonStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialogStart();
                quizActivity.getQuizTimeManager().startBefore();
            }
        });

    }

    /**
     * Wires the between-question panel. Feedback opens the feedback overlay on top of it. Next
     * hides this panel and calls startBefore, the same as the start button. Two share buttons send
     * the text built by getTextLastQuestion.
     */
    private void findViewsDialogNext() {
        textViewMoneyWon = viewDialogNext.findViewById(R.id.textViewMoneyWon);

        buttonQuestionFeedback = viewDialogNext.findViewById(R.id.buttonFeedback);
        buttonQuestionFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFeedbackQuestion();
            }
        });

        Button buttonNext = viewDialogNext.findViewById(R.id.buttonNext);
        buttonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialogNext();
                quizActivity.getQuizTimeManager().startBefore();
            }
        });

        // *************** Compartir la pregunta por Whatsapp
        viewDialogNext.findViewById(R.id.buttonShareQuestionWhatsapp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Throws NameNotFoundException when WhatsApp is not installed
                    quizActivity.getPackageManager().getPackageInfo("com.whatsapp", PackageManager.GET_META_DATA);

                    // The package check runs first, so a toast appears instead of a chooser when
                    // that app is absent. Because the intent is restricted to that package, the
                    // chooser can only offer that app.
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.setPackage("com.whatsapp");
                    // If getTextLastQuestion fails it returns an empty string, so the message is
                    // then just a newline followed by the share URL.
                    sendIntent.putExtra(Intent.EXTRA_TEXT,
                            getTextLastQuestion() + "\n" + quizActivity.getString(R.string.url_share_question_whatsapp));
                    quizActivity.startActivity(Intent.createChooser(sendIntent, quizActivity.getString(R.string.share_question_title)));

                    AnalyticsManager.shareQuestionWhatsapp();
                }
                catch (PackageManager.NameNotFoundException e) {
                    Toast.makeText(quizActivity, R.string.share_question_whatsapp_no_installed, Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Button share question
        Button buttonShareQuestion = viewDialogNext.findViewById(R.id.buttonShareQuestion);
        buttonShareQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The generic share goes through the system chooser with a subject line and uses a
                // different URL string resource from the package-specific share. No package check
                // is made, because any app that accepts text/plain can take it.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                String shareBody = getTextLastQuestion() + "\n" + quizActivity.getString(R.string.url_share_question);
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, quizActivity.getString(R.string.share_question_subject));
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                quizActivity.startActivity(Intent.createChooser(sendIntent, quizActivity.getString(R.string.share_question_title)));

                AnalyticsManager.shareQuestion();
            }
        });
    }

    /**
     * The win exit only finishes the activity, with no analytics event, unlike the exit buttons of
     * the lose and exit panels.
     */
    private void findViewsDialogWin() {
        buttonExitWin = viewDialogWin.findViewById(R.id.buttonExit);
        buttonExitWin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quizActivity.finish();
            }
        });

        TextView textViewDialogWinDiamonds = viewDialogWin.findViewById(R.id.textViewDialogWinDiamonds);
        // The label is set once from isStepsV2, and showDialogWin reads the same flag to pick the
        // amount it actually adds: +1 for V2 and +3 otherwise. The two must be changed together.
        if (JuegoDelMillonApplication.isStepsV2()) {
            textViewDialogWinDiamonds.setText("+1");
        }
        else {
            textViewDialogWinDiamonds.setText("+3");
        }

        // Each rating image logs its value from 1 to 3, dims the other two to half opacity and
        // disables all three, so only the first tap counts.
        imageViewWinRate1 = viewDialogWin.findViewById(R.id.imageViewWinRate1);
        imageViewWinRate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.ratingEmoji(1);

                imageViewWinRate2.setAlpha(0.5f);
                imageViewWinRate3.setAlpha(0.5f);

                imageViewWinRate1.setEnabled(false);
                imageViewWinRate2.setEnabled(false);
                imageViewWinRate3.setEnabled(false);
            }
        });

        imageViewWinRate2 = viewDialogWin.findViewById(R.id.imageViewWinRate2);
        imageViewWinRate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.ratingEmoji(2);

                imageViewWinRate1.setAlpha(0.5f);
                imageViewWinRate3.setAlpha(0.5f);

                imageViewWinRate1.setEnabled(false);
                imageViewWinRate2.setEnabled(false);
                imageViewWinRate3.setEnabled(false);
            }
        });

        imageViewWinRate3 = viewDialogWin.findViewById(R.id.imageViewWinRate3);
        imageViewWinRate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.ratingEmoji(3);

                imageViewWinRate1.setAlpha(0.5f);
                imageViewWinRate2.setAlpha(0.5f);

                imageViewWinRate1.setEnabled(false);
                imageViewWinRate2.setEnabled(false);
                imageViewWinRate3.setEnabled(false);

                // Only the highest rating leads to the store review flow. A new helper is created
                // on the tap, but that tap can happen only once because all three images have just
                // been disabled.
                StoreReviewHelper storeReviewHelper = new StoreReviewHelper();
                storeReviewHelper.launch(quizActivity);
            }
        });

        textViewWinRateMessage = viewDialogWin.findViewById(R.id.textViewWinRateMessage);

        // Ocultar todo
        imageViewWinRate1.setVisibility(View.GONE);
        imageViewWinRate2.setVisibility(View.GONE);
        imageViewWinRate3.setVisibility(View.GONE);

        textViewWinRateMessage.setVisibility(View.GONE);
    }

    private void findViewsDialogLose() {
        buttonExitLose = viewDialogLose.findViewById(R.id.buttonExit);
        buttonExitLose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.clickQuizDialogLostExit();
                quizActivity.finish();
            }
        });

        // Try again restarts the quiz on the same step. It starts a fresh QuizActivity with the
        // current step as the PARAM_STEP extra, then finishes this one so the new screen takes its
        // place.
        Button buttonLoseTryAgain = viewDialogLose.findViewById(R.id.buttonLoseTryAgain);
        buttonLoseTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.clickQuizDialogLostTryAgain();

                Step step = quizActivity.getStep();

                // Tornem a executar el quiz!!
                Intent i = new Intent(quizActivity, QuizActivity.class);
                i.putExtra(QuizActivity.PARAM_STEP, step);
                quizActivity.startActivity(i);

                quizActivity.finish();
            }
        });
    }

    /**
     * Yes calls finish before logging. finish does not end the method, so the analytics call still
     * runs. No only hides the overlay, and since showDialogExit does not touch the timer, nothing
     * needs to be resumed here.
     */
    private void findViewsDialogExit() {
        Button buttonYes = viewDialogExit.findViewById(R.id.buttonYes);
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quizActivity.finish();

                AnalyticsManager.clickQuizDialogExitYes();
            }
        });

        Button buttonNo = viewDialogExit.findViewById(R.id.buttonNo);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideDialogExit();
            }
        });
    }

    // *********** Feedback de la pregunta *********
    private void findViewsDialogFeedbackQuestion() {
        // The label, text field and bar are final locals captured by the three listeners below,
        // which share them to read the form and then reset it.
        final TextView textViewRatingSelected = viewDialogFeedbackQuestion.findViewById(R.id.textViewRatingSelected);
        final EditText editTextFeedbackQuestion = viewDialogFeedbackQuestion.findViewById(R.id.editTextFeedbackQuestion);
        final RatingBar ratingBarFeedbackQuestion = viewDialogFeedbackQuestion.findViewById(R.id.ratingBarFeedbackQuestion);
        ratingBarFeedbackQuestion.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The star rating is doubled to get an int, so half stars count, for example 2.5
                // stars gives 5, which is "medio". Each label covers two steps: up to 2, up to 4,
                // up to 6, up to 8, and above 8, so one whole star gives the first label.
                int ratingInt = (int)(ratingBarFeedbackQuestion.getRating() * 2);
                // As another example, 3.5 stars gives 7, which lands in the dificil branch, and 5
                // stars gives 10, which falls through to muy_dificil.
                if (ratingInt <= 2) {
                    textViewRatingSelected.setText(quizActivity.getString(R.string.rating_muy_facil));
                } else if (ratingInt <= 4) {
                    textViewRatingSelected.setText(quizActivity.getString(R.string.rating_facil));
                } else if (ratingInt <= 6) {
                    textViewRatingSelected.setText(quizActivity.getString(R.string.rating_medio));
                } else if (ratingInt <= 8) {
                    textViewRatingSelected.setText(quizActivity.getString(R.string.rating_dificil));
                } else {
                    textViewRatingSelected.setText(quizActivity.getString(R.string.rating_muy_dificil));
                }
            }
        });

        Button buttonExitFeedback = viewDialogFeedbackQuestion.findViewById(R.id.buttonExitFeedback);
        buttonExitFeedback.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Closing with a non-zero rating still submits it, just as sending would. With
                // zero stars, closing is a plain cancel even if text was typed. Unlike send,
                // closing leaves the feedback button enabled.
                if (ratingBarFeedbackQuestion.getRating() != 0) {
                    int ratingInt = (int) (ratingBarFeedbackQuestion.getRating() * 2);
                    String message = editTextFeedbackQuestion.getText().toString();

                    Logg.d("Feedback", "Rating: " + ratingInt + ", Message: " + message);

                    AnalyticsManager.feedbackQuestion(quizActivity.getCurrentQuestion(), ratingInt, message);
                }

                hideDialogFeedbackQuestion();

                // The form is cleared after either path, so the next opening starts at zero stars
                // with an empty field. The label is reset to a single space rather than an empty
                // string.
                editTextFeedbackQuestion.setText("");
                ratingBarFeedbackQuestion.setRating(0);
                textViewRatingSelected.setText(" ");
            }
        });

        Button buttonSendFeedback = viewDialogFeedbackQuestion.findViewById(R.id.buttonSendFeedback);
        buttonSendFeedback.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Send logs whatever is set, including a rating of 0 when no star was chosen. It
                // then disables the feedback button until showDialogNext enables it again for the
                // next question.
                int ratingInt = (int)(ratingBarFeedbackQuestion.getRating() * 2);
                String message = editTextFeedbackQuestion.getText().toString();

                Logg.d("Feedback", "Rating: " + ratingInt + ", Message: " + message);

                AnalyticsManager.feedbackQuestion(quizActivity.getCurrentQuestion(), ratingInt, message);

                hideDialogFeedbackQuestion();
                buttonQuestionFeedback.setEnabled(false);

                editTextFeedbackQuestion.setText("");
                ratingBarFeedbackQuestion.setRating(0);
                textViewRatingSelected.setText(" ");
            }
        });

    }



    // ********* SHOW / HIDE *****************
    public void showDialogStart() {
        // Shows the start panel and hides next, win and lose without animation. The exit and
        // feedback overlays are left in whatever state they are in.
        viewDialogStart.setVisibility(View.VISIBLE);
        viewDialogNext.setVisibility(View.GONE);
        viewDialogWin.setVisibility(View.GONE);
        viewDialogLose.setVisibility(View.GONE);
    }

    /**
     * Slides the panel in from below, then fills in the running total from the time manager using
     * LanguageManager.format. The total is blue when zero or above and red when negative, so -500
     * turns red while 0 stays blue. Enabling the feedback button here undoes a disable left by a
     * send on an earlier question.
     */
    public void showDialogNext() {
        viewDialogStart.setVisibility(View.GONE);
        viewDialogNext.setVisibility(View.VISIBLE);
        animateBottomToTop(viewDialogNext);
        viewDialogWin.setVisibility(View.GONE);
        viewDialogLose.setVisibility(View.GONE);

        long totalMoney = quizActivity.getQuizTimeManager().getTotalMoney();
        String moneyString = LanguageManager.format(totalMoney);
        textViewMoneyWon.setText(moneyString);
        if (totalMoney >= 0) {
            textViewMoneyWon.setTextColor(quizActivity.getResources().getColor(R.color.blue4));
        }
        else {
            textViewMoneyWon.setTextColor(quizActivity.getResources().getColor(R.color.red));
        }

        buttonQuestionFeedback.setEnabled(true);
    }

    /**
     * Builds the shared text as the question followed by four lines, a) to d), taken from the
     * activity's last answers. Any exception, such as a null question or fewer than four answers,
     * yields an empty string, so the share buttons still open with just the URL.
     */
    private String getTextLastQuestion() {
        try {
            Question lastQuestion = quizActivity.getCurrentQuestion();
            String[] lastAnswers = quizActivity.getLastAnswers();
            return lastQuestion.question
                    + "\na) " + lastAnswers[0]
                    + "\nb) " + lastAnswers[1]
                    + "\nc) " + lastAnswers[2]
                    + "\nd) " + lastAnswers[3];
        }
        catch (Exception e) {
            return "";
        }
    }

    /**
     * Credits the win before any view changes. It reads the stored user, adds 3 diamonds (or 1
     * when isStepsV2) and writes the user back. With no stored user, nothing is credited. Each
     * call adds again, so it must run only once per win.
     */
    public void showDialogWin() {
        int diamonds = 3;
        if (JuegoDelMillonApplication.isStepsV2()) {
            diamonds = 1;
        }
        User user = SharedPreferencesUser.getUser(quizActivity);
        if (user != null) {
            user.diamonds += diamonds;
            SharedPreferencesUser.setUser(quizActivity, user);
        }

        viewDialogStart.setVisibility(View.GONE);
        viewDialogNext.setVisibility(View.GONE);
        viewDialogWin.setVisibility(View.VISIBLE);
        animateBottomToTop(viewDialogWin);
        viewDialogLose.setVisibility(View.GONE);

        // Tapamos el boton
        buttonExitWin.setEnabled(false);

        // **************** GOOGLE ADS ***************
        // Mostrar el interstitial
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the main thread after the delay chosen below. That delay is 1000
                        // ms when the stored user's installVersion is above 132000, and 200 ms
                        // otherwise, including when no user is stored. The exit button stays
                        // disabled until then, so the interstitial is attempted before the player
                        // can leave.
                        showInterstitial();

                        // Habilitamos el boton
                        buttonExitWin.setEnabled(true);
                    }
                }, user != null && user.installVersion > 132000 ? 1000 : 200);

        // ************* CONFETI ****************
        // Primer confeti a los 500ms
        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // **************** Confeti!!!! ********************
                        ParticleSystem ps1 = new ParticleSystem(quizActivity, 80, R.drawable.confeti1, 8000);
                        // Two emitters at the top corners fire toward each other, at angle 180
                        // from the right corner and 0 from the left, and both accelerate at angle
                        // 90. Each allows up to 80 particles that live 8000 ms and emits 8 per
                        // second for 8000 ms. This starts 500 ms after the panel opens,
                        // independent of the ad delay.
                        ps1.setSpeedModuleAndAngleRange(0.05f, 0.3f, 180, 180)
                                .setRotationSpeed(144)
                                .setAcceleration(0.00005f, 90)
                                .emit(quizActivity.findViewById(R.id.emiter_top_right), 8, 8000);

                        ParticleSystem ps2 = new ParticleSystem(quizActivity, 80, R.drawable.confeti3, 8000);
                        ps2.setSpeedModuleAndAngleRange(0.05f, 0.3f, 0, 0)
                                .setRotationSpeed(144)
                                .setAcceleration(0.00005f, 90)
                                .emit(quizActivity.findViewById(R.id.emiter_top_left), 8, 8000);
                    }
                }, 500);
    }

    /**
     * Follows the same flow as the win panel without any reward or confetti. It hides the other
     * panels, slides this one in, and keeps the exit button disabled until the delayed
     * interstitial attempt. The stored user is read only to choose that delay.
     */
    public void showDialogLose() {
        viewDialogStart.setVisibility(View.GONE);
        viewDialogNext.setVisibility(View.GONE);
        viewDialogWin.setVisibility(View.GONE);
        viewDialogLose.setVisibility(View.VISIBLE);
        animateBottomToTop(viewDialogLose);
        User user = SharedPreferencesUser.getUser(quizActivity);

        // **************** GOOGLE ADS ***************
        // Mostrar el interstitial

        // Tapamos el boton
        buttonExitLose.setEnabled(false);

        new Handler(Looper.getMainLooper()).postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        showInterstitial();

                        // Habilitamos el boton
                        buttonExitLose.setEnabled(true);
                    }
                }, user != null && user.installVersion > 132000 ? 1000 : 200);
    }

    /**
     * Stops the game timer and logs the percent passed in by the caller. It neither shows nor
     * hides any panel.
     */
    public void stopTime(int percent) {
        quizActivity.getQuizTimeManager().stopTimeGame();

        // Loggear el analytics
        AnalyticsManager.showQuizDialogStopTime(percent);
    }

    /**
     * Unlike win and lose, the exit overlay appears with no animation. It also tries the
     * interstitial immediately, without a delay and without disabling its buttons.
     */
    public void showDialogExit() {
        viewDialogExit.setVisibility(View.VISIBLE);

        // Loggear el analytics
        AnalyticsManager.showQuizDialogExit();

        showInterstitial();
    }

    /**
     * Logs the current question together with the opening event. The form itself is reset only
     * when it is closed or sent.
     */
    public void showDialogFeedbackQuestion() {
        viewDialogFeedbackQuestion.setVisibility(View.VISIBLE);

        // Loggear el analytics
        AnalyticsManager.showQuizDialogFeedbackQuestion(quizActivity.getCurrentQuestion());
    }

    /**
     * Start and next leave with the slide-down animation and become GONE when it ends. The exit
     * and feedback overlays below are hidden at once instead.
     */
    private void hideDialogStart() {
        animateTopToBottomAndGone(viewDialogStart);
    }


    private void hideDialogNext() {
        animateTopToBottomAndGone(viewDialogNext);
    }

    private void hideDialogExit() {
        viewDialogExit.setVisibility(View.GONE);
    }

    public void hideDialogFeedbackQuestion() {
        viewDialogFeedbackQuestion.setVisibility(View.GONE);
    }


    /**
     * Slides the panel's layout_opaque child up from 900 px below its resting place while fading
     * it from transparent to opaque over 500 ms. The panel root must already be VISIBLE, which
     * each caller sets first. A panel without that child appears with no animation.
     */
    private void animateBottomToTop(View dialog) {
        View layout = dialog.findViewById(R.id.layout_opaque);
        if (layout != null) {
            // Passing false lets the translate and alpha animations keep their own interpolators
            // instead of sharing one.
            AnimationSet animation = new AnimationSet(false);
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE,0,
                    Animation.ABSOLUTE,0,
                    Animation.ABSOLUTE,900,
                    Animation.ABSOLUTE,0
            );

            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f , 1.0f);

            animation.addAnimation( translate);
            animation.addAnimation(alphaAnimation);
            animation.setDuration(500);
            layout.startAnimation(animation);
        }
    }

    /**
     * Does the reverse of animateBottomToTop: it moves the layout down 900 px while fading it out
     * over 500 ms. The whole panel is set GONE only when the animation ends, so it stays VISIBLE
     * until then. Without a layout_opaque child, the panel is hidden at once.
     */
    private void animateTopToBottomAndGone(final View dialog) {
        View layout = dialog.findViewById(R.id.layout_opaque);
        if (layout != null ) {
            AnimationSet animation = new AnimationSet(false);
            TranslateAnimation translate = new TranslateAnimation(
                    Animation.ABSOLUTE,0,
                    Animation.ABSOLUTE,0,
                    Animation.ABSOLUTE,0,
                    Animation.ABSOLUTE,900
            );

            AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f , 0.0f);

            animation.addAnimation( translate);
            animation.addAnimation(alphaAnimation);
            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the root that was passed in, not the animated child, so no part of the
                    // panel stays shown.
                    dialog.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            layout.startAnimation(animation);
        }
        else {
            dialog.setVisibility(View.GONE);
        }
    }

}
