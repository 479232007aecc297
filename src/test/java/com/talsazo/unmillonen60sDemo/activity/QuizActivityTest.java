/*
 * Drives QuizActivity under Robolectric through whole rounds. Each test seeds a user and the
 * filled tables, then starts the screen on a step read back from the content provider and clicks
 * through the start dialog. It then bets and checks the views, the user preferences and the table
 * rows. The helpers stack: bet waits for the answer rows to unlock, picks a row through the
 * question manager's answer check and stops the time; playRound also waits for the next dialog;
 * moneyUnderTheBall reads the slot where the ball landed. The quiz timers tick on real threads, so
 * every wait mixes sleeps with main-looper idling, and the After hook cancels the time manager's
 * timers by reflection.
 */
package com.talsazo.unmillonen60sDemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.DataLayerTest;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.filldb.FillDataBase;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbQuestion;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbStep;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.quizmanager.QuizTimeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * The Robolectric application, used for the preferences, the content resolver and the intents
     * alike.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set by start, or directly in withoutAStepTheScreenCloses, and read by stopTimers after every
     * test; it stays null when a test never builds the screen.
     */
    private QuizActivity activity;
    /**
     * Kept so that tests can drive the lifecycle on to pause, stop and destroy after the activity
     * has run.
     */
    private ActivityController<QuizActivity> controller;

    @Before
    public void setUp() {
        // As the splash leaves it: a user and the tables filled from the language's CSV files
        SharedPreferencesUser.setUser(context, User.newUser());
        FillDataBase.fillWithCSVsAssets(context);
    }

    @After
    public void stopTimers() throws Exception {
        // The tests leave the activity undestroyed, so its java.util.Timers run on: cancel them so no tick reaches the next test
        if (activity == null || activity.getQuizTimeManager() == null) return;
        // Walks the declared fields instead of naming them, so whatever Timer fields
        // QuizTimeManager holds are all cancelled.
        for (Field field : QuizTimeManager.class.getDeclaredFields()) {
            if (field.getType() == Timer.class) {
                // The fields are private, so they must be made accessible before field.get can
                // read them.
                field.setAccessible(true);
                ((Timer) field.get(activity.getQuizTimeManager())).cancel();
            }
        }
    }

    private Step step(int id) {
        // Reads one step row by _id, and try-with-resources closes the cursor; the moveToFirst
        // result is not checked, so the id must exist in the filled tables.
        try (Cursor cursor = context.getContentResolver().query(DbStep.CONTENT_URI, DbStep.PROJECTION, "_id = ?", new String[]{String.valueOf(id)}, null)) {
            cursor.moveToFirst();
            return Step.toObject(cursor);
        }
    }

    private QuizActivity start(Step step) {
        // The step travels under PARAM_STEP; withoutAStepTheScreenCloses shows that leaving this
        // extra out makes the screen finish.
        Intent intent = new Intent(context, QuizActivity.class).putExtra(QuizActivity.PARAM_STEP, step);
        // setup() carries the activity through create, start, resume and visible, so the start
        // dialog is already up when this returns.
        controller = Robolectric.buildActivity(QuizActivity.class, intent).setup();
        activity = controller.get();
        return activity;
    }

    /** The timers tick on their own threads in real time; this lets their posts and the animations run. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 1000 passes, that is about 20 s of real sleep and 100 s of looper time;
        // the sleep lets the timer threads post, and the idle runs those posts and the animations.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // Rechecked after the loop, so a timeout fails the test instead of letting it go on in the
        // wrong state.
        assertTrue(condition.getAsBoolean());
    }

    private View dialog(int id) {
        return activity.findViewById(id);
    }

    private void click(int dialogId, int buttonId) {
        dialog(dialogId).findViewById(buttonId).performClick();
    }

    private View add(int row) {
        // Maps rows 1 to 4 to their layouts, so row must be in 1..4; row 3, for example, gives
        // linearLayoutAnswer3.
        int[] rows = {R.id.linearLayoutAnswer1, R.id.linearLayoutAnswer2, R.id.linearLayoutAnswer3, R.id.linearLayoutAnswer4};
        return activity.findViewById(rows[row - 1]).findViewById(R.id.linearLayoutAdd);
    }

    /** Waits for the countdown, picks a hatch, bets on a right or a wrong row and stops the time. */
    private void bet(boolean right) throws InterruptedException {
        // The answer rows unlock together once the countdown ends, so row 1 stands for all four.
        waitUntil(() -> add(1).isEnabled());
        // Always the third hatch, so every round takes the same path.
        activity.findViewById(R.id.viewTrap3).performClick();
        // Counts up from row 1 to the first row whose correctness equals right; with the right
        // answer in row 1 and right false, it stops at row 2.
        int row = 1;
        while (activity.getQuizQuestionManager().isCorrectAnswer(row) != right) row++;
        add(row).performClick();
        // The time stop lives in the action bar's custom view, not in the activity layout, so it
        // is reached through getSupportActionBar.
        activity.getSupportActionBar().getCustomView().findViewById(R.id.linearLayoutTime).performClick();
    }

    /** Bets, then waits for the next dialog. */
    private void playRound(boolean right) throws InterruptedException {
        bet(right);
        waitUntil(() -> dialog(R.id.dialog_quiz_next).getVisibility() == View.VISIBLE);
        // The wrong answers are cleared before the ball drops
        for (int other = 1; other <= 4; other++) {
            // The answer text sits in the same row as the add button, one level up through its
            // parent.
            TextView answer = ((View) add(other).getParent()).findViewById(R.id.textViewAnswer);
            // Only the right row may keep its text: a wrong row must be empty, and the right one
            // must not be.
            assertEquals(activity.getQuizQuestionManager().isCorrectAnswer(other), answer.length() > 0);
        }
    }

    /** The money written on the slot under the ball. */
    private long moneyUnderTheBall() {
        View ball = activity.findViewById(R.id.viewBall);
        float center = ball.getX() + ball.getWidth() / 2f;
        // Slots textViewMoney0 to textViewMoney14 are found by name, since their ids are numbered.
        for (int i = 0; i < 15; i++) {
            TextView slot = activity.findViewById(activity.getResources().getIdentifier("textViewMoney" + i, "id", activity.getPackageName()));
            // Slots sit inside row layouts, so a slot's left edge is its parent's left plus its
            // own.
            float left = ((View) slot.getParent()).getLeft() + slot.getLeft();
            // The slot whose span [left, left + width) holds the ball's center wins; a slot from
            // 120 wide 40 takes a center at 130, while 160 falls in the next slot. Line breaks in
            // the slot text are dropped before parsing.
            if (center >= left && center < left + slot.getWidth()) return Long.parseLong(slot.getText().toString().replace("\n", ""));
        }
        // fail throws, so the return only satisfies the compiler.
        fail("the ball is over no slot: " + center);
        return 0;
    }

    @Test
    public void eightRightBetsEndInTheWinDialog() throws Exception {
        // Read before the step starts, so the reward can be checked as a difference.
        int diamonds = SharedPreferencesUser.getUser(context).diamonds;
        start(step(1));
        assertEquals(View.VISIBLE, dialog(R.id.dialog_quiz_start).getVisibility());
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        long total = 0;
        // A step runs eight rounds, and the win dialog follows the eighth Next.
        for (int round = 1; round <= 8; round++) {
            playRound(true);
            // Every bet is right, so each landing slot's money adds to the running total, which
            // must match the manager and the formatted label.
            total += moneyUnderTheBall();
            assertEquals(total, activity.getQuizTimeManager().getTotalMoney());
            assertEquals(LanguageManager.format(total), ((TextView) activity.findViewById(R.id.textViewMoneyWon)).getText().toString());
            click(R.id.dialog_quiz_next, R.id.buttonNext);
        }
        assertEquals(View.VISIBLE, dialog(R.id.dialog_quiz_win).getVisibility());
        // Winning a step adds 3 diamonds, counts one step won and stores the step's total as
        // money_won.
        assertEquals(diamonds + 3, SharedPreferencesUser.getUser(context).diamonds);
        assertEquals(1, SharedPreferencesUser.getUser(context).steps_won);
        assertEquals(total, SharedPreferencesUser.getUser(context).money_won);
        // Reads PASSED and MONEYWON of step 1 from the table; the two asserts below take them in
        // that order.
        int[] step = DataLayerTest.row(context, DbStep.CONTENT_URI, 1, DbStep.Columns.PASSED.getName(), DbStep.Columns.MONEYWON.getName());
        assertEquals(1, step[0]);
        assertEquals(total, step[1]);
        // The exit button is enabled only after a delay, so it is waited for before the click.
        waitUntil(() -> dialog(R.id.dialog_quiz_win).findViewById(R.id.buttonExit).isEnabled());
        click(R.id.dialog_quiz_win, R.id.buttonExit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRoundIsRecordedInTheUserAndTheTables() throws Exception {
        // The id comes from the step as the activity plays it, since its type can differ from the
        // stored row, as the Italian tests show.
        Step step = start(step(1)).getStep();
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        playRound(true);
        Question question = activity.getCurrentQuestion();
        User user = SharedPreferencesUser.getUser(context);
        assertEquals(1, user.steps_played);
        assertEquals(1, user.questions_played);
        assertEquals(1, user.questions_won);
        // One round stakes 10000, both in the user and in the question row, while the question's
        // MONEYWON matches the total the time manager holds.
        assertEquals(10000, user.money_played);
        assertEquals(1, DataLayerTest.row(context, DbStep.CONTENT_URI, step.id, DbStep.Columns.ATTEMPTS.getName())[0]);
        int[] counters = DataLayerTest.row(context, DbQuestion.CONTENT_URI, question.id, DbQuestion.Columns.ATTEMPTS.getName(), DbQuestion.Columns.PASSED.getName(),
                DbQuestion.Columns.MONEYPLAYED.getName(), DbQuestion.Columns.MONEYWON.getName());
        assertEquals(1, counters[0]);
        assertEquals(1, counters[1]);
        assertEquals(10000, counters[2]);
        assertEquals(activity.getQuizTimeManager().getTotalMoney(), counters[3]);
    }

    @Test
    public void nextDialogSharesTheQuestionAndTakesItsFeedbackOnce() throws Exception {
        start(step(1));
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        // The round is lost, so sharing and feedback are checked on a losing question.
        playRound(false);

        click(R.id.dialog_quiz_next, R.id.buttonShareQuestion);
        // Sharing goes through a chooser, and the SEND intent itself rides in its EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text opens with the question, a line break, "a) " and the first of the last
        // answers shown.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getCurrentQuestion().question + "\na) " + activity.getLastAnswers()[0]));

        click(R.id.dialog_quiz_next, R.id.buttonShareQuestionWhatsapp);
        // The Robolectric package manager has no WhatsApp, so only the not-installed toast
        // appears.
        assertEquals(activity.getString(R.string.share_question_whatsapp_no_installed), ShadowToast.getTextOfLatestToast());

        View feedback = dialog(R.id.dialog_quiz_feedback_question);
        click(R.id.dialog_quiz_next, R.id.buttonFeedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        ((RatingBar) feedback.findViewById(R.id.ratingBarFeedbackQuestion)).setRating(3);
        assertEquals(activity.getString(R.string.rating_medio), ((TextView) feedback.findViewById(R.id.textViewRatingSelected)).getText().toString());
        ((EditText) feedback.findViewById(R.id.editTextFeedbackQuestion)).setText("too hard");
        // mockStatic swaps FlurryAgent's static calls only inside this try, and closing it
        // restores them.
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            click(R.id.dialog_quiz_feedback_question, R.id.buttonSendFeedback);
            String id = String.valueOf(activity.getCurrentQuestion().id);
            // A rating of 3 is expected to be sent as level "6", together with the typed message
            // and the current question's id.
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_Question"), argThat((java.util.Map<String, String> params) ->
                    "6".equals(params.get("Feedback_Question_Level")) && "too hard".equals(params.get("Feedback_Question_Message")) && id.equals(params.get("Question_Id")))));
        }
        assertEquals(View.GONE, feedback.getVisibility());
        // After sending, the feedback button stays disabled, so a question takes its feedback
        // once.
        assertFalse(dialog(R.id.dialog_quiz_next).findViewById(R.id.buttonFeedback).isEnabled());
    }

    @Test
    public void aWrongBetNeverTakesTheTotalBelowZero() throws Exception {
        start(step(1));
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        playRound(false);
        // The ball lands on money, yet a wrong bet leaves the total at 0 and counts no question as
        // won.
        assertTrue(moneyUnderTheBall() > 0);
        assertEquals(0, activity.getQuizTimeManager().getTotalMoney());
        assertEquals(0, SharedPreferencesUser.getUser(context).questions_won);
    }

    @Test
    public void nothingLeftAfterTheLastRoundLosesAndTryAgainRestartsTheStep() throws Exception {
        // Step 2 is played with a wrong bet in the last round, so nothing is left when it ends.
        Step step = start(step(2)).getStep();
        // Skip to the last of the eight rounds
        Field currentQuestion = QuizTimeManager.class.getDeclaredField("currentQuestion");
        currentQuestion.setAccessible(true);
        // The private counter is written by reflection before Start is clicked, while no round has
        // run yet.
        currentQuestion.setInt(activity.getQuizTimeManager(), 6);
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        playRound(false);
        click(R.id.dialog_quiz_next, R.id.buttonNext);

        assertEquals(View.VISIBLE, dialog(R.id.dialog_quiz_lose).getVisibility());
        assertEquals(View.GONE, dialog(R.id.dialog_quiz_win).getVisibility());
        assertEquals(0, SharedPreferencesUser.getUser(context).steps_won);
        // A lost step stays not passed in the table and adds no step won.
        assertEquals(0, DataLayerTest.row(context, DbStep.CONTENT_URI, step.id, DbStep.Columns.PASSED.getName())[0]);
        click(R.id.dialog_quiz_lose, R.id.buttonLoseTryAgain);
        // Try again starts QuizActivity once more on the same step id and finishes this screen.
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals(QuizActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(step.id, ((Step) again.getParcelableExtra(QuizActivity.PARAM_STEP)).id);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backDuringARoundAsksBeforeLeaving() throws Exception {
        start(step(1));
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        // During a round, back opens the exit dialog instead of closing the screen; No hides it,
        // and Yes finishes.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, dialog(R.id.dialog_quiz_exit).getVisibility());
        click(R.id.dialog_quiz_exit, R.id.buttonNo);
        assertEquals(View.GONE, dialog(R.id.dialog_quiz_exit).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(R.id.dialog_quiz_exit, R.id.buttonYes);
        assertTrue(activity.isFinishing());

        // Once the screen is gone, the intro stops: its first answer, due after one second, never shows
        controller.pause().stop().destroy();
        TextView answer = ((View) add(1).getParent()).findViewById(R.id.textViewAnswer);
        // 75 passes give about 1.5 s of real time and 7.5 s of looper time, well past the
        // one-second due time.
        for (int i = 0; i < 75; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(View.INVISIBLE, answer.getVisibility());
    }

    @Test
    public void leavingOnceTheBallLandsShowsNoNextDialog() throws Exception {
        // The drop's frames then take the looper's time, so the wait can stop between landing and dialog
        ShadowChoreographer.setPaused(true);
        start(step(1));
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        bet(true);
        // The landing records the won question; the next dialog is due three seconds later
        waitUntil(() -> SharedPreferencesUser.getUser(context).questions_won == 1);
        // Destroyed after the landing but before the next dialog is due.
        controller.pause().stop().destroy();
        // Four seconds of looper time go past the three-second delay, so a pending dialog would
        // show by now.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(View.GONE, dialog(R.id.dialog_quiz_next).getVisibility());
    }

    @Test
    public void closingTheQuestionFeedbackReportsOnlyARating() {
        start(step(1));
        click(R.id.dialog_quiz_start, R.id.buttonStart);
        RatingBar rating = dialog(R.id.dialog_quiz_feedback_question).findViewById(R.id.ratingBarFeedbackQuestion);
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            // Opened straight through the dialog manager, with no round played first.
            activity.getQuizDialogManager().showDialogFeedbackQuestion();
            click(R.id.dialog_quiz_feedback_question, R.id.buttonExitFeedback);
            // Closing without a rating logs no feedback event at all.
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_Question"), anyMap()), never());

            activity.getQuizDialogManager().showDialogFeedbackQuestion();
            rating.setRating(1);
            click(R.id.dialog_quiz_feedback_question, R.id.buttonExitFeedback);
            // Closing with a rating of 1 still logs it, as level "2", along with the 3 to "6" case
            // above.
            flurry.verify(() -> FlurryAgent.logEvent(eq("Feedback_Question"), argThat((java.util.Map<String, String> params) -> "2".equals(params.get("Feedback_Question_Level")))));
        }
    }

    @Test
    public void withoutAStepTheScreenCloses() {
        // No PARAM_STEP extra is given; setup still runs, and the screen finishes on its own.
        activity = Robolectric.buildActivity(QuizActivity.class, new Intent(context, QuizActivity.class)).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "it")
    public void italianQuestionsComeByLevelAndTheirTypeFollowsTheInstall() {
        // Italian step 3 is of type 7: installs from 132000 on play it as type 2
        start(step(3));
        assertEquals(2, activity.getStep().type);
        int lastLevel = -1;
        // Every question is of type 2, and levels never go down from one question to the next.
        for (int i = 0; i < QuizActivity.NUM_QUESTIONS; i++) {
            Question question = activity.getQuizQuestionManager().getQuestion(i);
            assertEquals(2, question.type);
            int level = LanguageManager.getLevelManager().getLevel(question.id);
            assertTrue(level >= lastLevel);
            lastLevel = level;
        }
    }

    @Test
    @Config(qualifiers = "it")
    public void olderItalianInstallsPlayType2AsType7() {
        User user = SharedPreferencesUser.getUser(context);
        // One below 132000, so this install is an older one.
        user.installVersion = 131999;
        SharedPreferencesUser.setUser(context, user);
        // The stored step is of type 2, but the activity plays it as type 7.
        assertEquals(2, step(1).type);
        assertEquals(7, start(step(1)).getStep().type);
    }
}
