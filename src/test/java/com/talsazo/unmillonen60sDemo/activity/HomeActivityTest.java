/*
 * Drives HomeActivity under Robolectric through the step list, the toolbar menu, the rating dialog
 * and the rankings drawer. setUp saves a test user, fills the local tables from the CSV assets,
 * empties the whole realtime database and signs out. Each test calls start itself, so it can
 * change preferences or data first. Work that ends on background threads or later on the main
 * looper is awaited with waitUntil, and the drawer is moved with settleDrawer. Mockito static
 * mocks stand in for Flurry, SoundHelper and Util, so events can be verified and the random draw
 * fixed.
 */
package com.talsazo.unmillonen60sDemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.never;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.flurry.android.FlurryAgent;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.talsazo.unmillonen60sDemo.CALCULATOR.CALCULATORActivity;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBStepManager;
import com.talsazo.unmillonen60sDemo.data.filldb.FillDataBase;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.firebase.FirebaseManager;
import com.talsazo.unmillonen60sDemo.utils.SoundHelper;
import com.talsazo.unmillonen60sDemo.utils.Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Saved in setUp; tests change its counters and save it again before starting.
     */
    private User user;
    /**
     * Kept so a test can pause, resume and destroy the same activity.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity activity;

    @Before
    public void setUp() {
        // As the splash leaves it: a user and the tables filled; the ranking server and sign-in start empty
        user = User.newUser();
        user.nick = "Marta";
        SharedPreferencesUser.setUser(context, user);
        FillDataBase.fillWithCSVsAssets(context);
        // Setting null on the root removes all data, so the ranking lists hold only what a test
        // writes.
        FirebaseDatabase.getInstance().getReference().setValue(null);
        // Starting the activity has to sign in again, which the rankings test checks.
        FirebaseAuth.getInstance().signOut();
    }

    private HomeActivity start() {
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** The step loader and the ranking reads end on other threads or later on the main looper. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Up to 200 rounds, each sleeping 20 ms of real time and advancing the looper 100 ms; the
        // final assert turns a timeout into a plain failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    private ViewGroup stepItems() throws InterruptedException {
        // The grid's first child holds one view per step.
        ViewGroup items = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.gridview)).getChildAt(0);
        waitUntil(() -> items.getChildCount() > 0);
        return items;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void menu(int itemId) {
        // Runs posted work first, so the toolbar menu exists before the action is performed.
        shadowOf(Looper.getMainLooper()).idle();
        ((Toolbar) activity.findViewById(R.id.layout_toolbar)).getMenu().performIdentifierAction(itemId, 0);
    }

    private Intent nextStarted() {
        // Each call consumes the intent it returns, so consecutive checks see consecutive starts.
        return shadowOf(activity).getNextStartedActivity();
    }

    private List<String> rankingNicks() throws InterruptedException {
        ViewGroup list = activity.findViewById(R.id.layoutRankingList);
        waitUntil(() -> list.getChildCount() > 0);
        List<String> nicks = new ArrayList<>();
        // Nick of each row, in screen order.
        for (int i = 0; i < list.getChildCount(); i++) nicks.add(text(list.getChildAt(i), R.id.textViewRankingNick));
        return nicks;
    }

    private void clickRanking(int buttonId) {
        activity.findViewById(buttonId).performClick();
        // Every ranking click is followed by settling, so the drawer is fully open before it is
        // checked.
        settleDrawer();
    }

    /** No frames are drawn here: computeScroll is what each frame's draw calls to move the drawer. */
    private void settleDrawer() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // Called by hand in place of drawing, ten times with 100 ms of looper time in between.
            activity.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private boolean drawerOpen() {
        return ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.LEFT);
    }

    @Test
    public void stepLadderShowsTheStepsAndOpensTheTappedStepsQuiz() throws Exception {
        DBStepManager.addStepPassed(context, 1, 5000);
        start();
        // Passing step 1 with 5000 changes the step's label, but the header still shows 0.
        assertEquals(LanguageManager.format(0), text(activity.getWindow().getDecorView(), R.id.textViewHomeMoneyWon));
        ViewGroup items = stepItems();
        // One item per row of the step table.
        assertEquals(DBStepManager.getCount(context), items.getChildCount());
        View first = items.getChildAt(0);
        assertEquals("Step 1", text(first, R.id.textViewStepNumber));
        assertEquals("Geography", text(first, R.id.textViewStepType));
        assertEquals(LanguageManager.format(10000), text(first, R.id.textViewStepMoney));
        assertEquals("Passed", text(first, R.id.textViewStepPassed));
        assertEquals("Not passed yet", text(items.getChildAt(1), R.id.textViewStepPassed));

        items.getChildAt(1).performClick();
        Intent quiz = nextStarted();
        assertEquals(QuizActivity.class.getName(), quiz.getComponent().getClassName());
        // The second item opens the quiz for step id 2.
        assertEquals(2, ((Step) quiz.getParcelableExtra("paramstep")).id);
    }

    @Test
    public void aCalculatorStepOpensTheCalculator() throws Exception {
        start();
        ViewGroup items = stepItems();
        // Walks the items to the first one labelled Calculator.
        int position = 0;
        while (!"Calculator".equals(text(items.getChildAt(position), R.id.textViewStepType))) position++;
        items.getChildAt(position).performClick();
        Intent calculator = nextStarted();
        assertEquals(CALCULATORActivity.class.getName(), calculator.getComponent().getClassName());
        // The step passed on is of type 20, the type the calculator test uses.
        assertEquals(20, ((Step) calculator.getParcelableExtra("paramstep")).type);
    }

    @Test
    public void menuOpensHelpShareAndFeedback() {
        start();
        menu(R.id.action_help);
        // Each menu action starts one activity, read in order.
        assertEquals(HelpActivity.class.getName(), nextStarted().getComponent().getClassName());
        menu(R.id.action_share);
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_text_actionbar), share.getStringExtra(Intent.EXTRA_TEXT));
        menu(R.id.action_feedback_app);
        assertEquals(FeedbackAppActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void helpScreenShowsTheRules() {
        start();
        menu(R.id.action_help);
        // Builds the help screen from the intent the menu started.
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class, nextStarted()).setup().get();
        List<String> texts = new ArrayList<>();
        // The help texts are the direct children of the first child of the content view's first
        // child.
        ViewGroup content = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup column = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) texts.add(((TextView) column.getChildAt(i)).getText().toString());
        assertTrue(texts.contains(help.getString(R.string.help_text)));
    }

    @Test
    public void soundTogglesThePreferenceAndTheIconAndPlaysTheTrapdoorWhenTurnedOn() {
        SharedPreferencesGeneral.setSoundEnabled(context, true);
        start();
        shadowOf(Looper.getMainLooper()).idle();
        // The sound action is the first item of the toolbar menu, and its icon shows the current
        // setting.
        MenuItem sound = ((Toolbar) activity.findViewById(R.id.layout_toolbar)).getMenu().getItem(0);
        assertEquals(R.id.action_sound, sound.getItemId());
        assertEquals(R.drawable.ic_volume_on, shadowOf(sound.getIcon()).getCreatedFromResId());
        // With SoundHelper mocked nothing plays; the calls are only recorded.
        try (MockedStatic<SoundHelper> player = mockStatic(SoundHelper.class)) {
            // The first toggle turns sound off without playing; the second turns it back on and
            // plays the trapdoor sound.
            menu(R.id.action_sound);
            assertFalse(SharedPreferencesGeneral.isSoundEnabled(context));
            assertEquals(R.drawable.ic_volume_off, shadowOf(sound.getIcon()).getCreatedFromResId());
            player.verify(() -> SoundHelper.playSound(any(), any()), never());
            menu(R.id.action_sound);
            assertTrue(SharedPreferencesGeneral.isSoundEnabled(context));
            assertEquals(R.drawable.ic_volume_on, shadowOf(sound.getIcon()).getCreatedFromResId());
            player.verify(() -> SoundHelper.playSound(any(), eq(SoundHelper.SOUND.TRAPDOOR)));
        }
    }

    @Test
    public void ratingDialogAnswers() {
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
        for (int button : buttons) {
            // Each round resets the rating state, so the dialog can show again on a fresh
            // activity.
            SharedPreferencesGeneral.setRatingDone(context, false);
            SharedPreferencesGeneral.setRatingLastDialog(context, 0);
            user.steps_won = 3;
            SharedPreferencesUser.setUser(context, user);
            start();
            // A step won during this visit, and the draw gives 0
            user.steps_won = 4;
            SharedPreferencesUser.setUser(context, user);
            // mockStatic answers every Util static with its default, so getRandom returns 0 inside
            // this block.
            try (MockedStatic<Util> random = mockStatic(Util.class);
                 MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
                // The dialog is expected on this resume, after steps won went from 3 to 4 since
                // start.
                controller.pause().resume();
                AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                dialog.getButton(button).performClick();
                // Lets the click's posted work run before the started activity is read.
                shadowOf(Looper.getMainLooper()).idle();
                if (button == DialogInterface.BUTTON_NEUTRAL) flurry.verify(() -> FlurryAgent.logEvent("Rating_Later"));
            }
            Intent next = nextStarted();
            // Rate opens the store page and marks rating done; the negative answer opens feedback
            // and also marks it done; later starts nothing and leaves it undone.
            if (button == DialogInterface.BUTTON_POSITIVE) {
                assertEquals(Intent.ACTION_VIEW, next.getAction());
                assertTrue(SharedPreferencesGeneral.getRatingDone(context));
            } else if (button == DialogInterface.BUTTON_NEGATIVE) {
                assertEquals(FeedbackAppActivity.class.getName(), next.getComponent().getClassName());
                assertTrue(SharedPreferencesGeneral.getRatingDone(context));
            } else {
                assertNull(next);
                assertFalse(SharedPreferencesGeneral.getRatingDone(context));
            }
            // Destroyed so the next round builds a new activity.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void rankingButtonsOpenTheDrawerOnEachListWithTheUserWrittenAndSignedIn() throws Exception {
        // Flurry is mocked across all three clicks, so each Ranking_Get can be verified.
        try (MockedStatic<FlurryAgent> flurry = mockStatic(FlurryAgent.class)) {
            start();
            assertTrue(FirebaseAuth.getInstance().getCurrentUser() != null);
            assertEquals(LanguageManager.getShortDateWithoutYears(System.currentTimeMillis()), text(activity.getWindow().getDecorView(), R.id.textViewRankingDate));

            int[] buttonIds = {R.id.buttonRankingYourMoney, R.id.buttonRankingYourGames, R.id.buttonRankingWorld};
            String[] titles = {"Your money", "Your games", "World"};
            // The ranking kinds as reported in Param_Ranking_Type.
            String[] types = {"YOUR_MONEY", "YOUR_GAMES", "GENERAL"};
            for (int i = 0; i < 3; i++) {
                clickRanking(buttonIds[i]);
                assertTrue(drawerOpen());
                assertEquals(titles[i], text(activity.getWindow().getDecorView(), R.id.textViewRankingSelected));
                // On the emptied database the only player is the saved user, which start must have
                // written.
                assertEquals(List.of("Marta"), rankingNicks());
                String type = types[i];
                flurry.verify(() -> FlurryAgent.logEvent(eq("Ranking_Get"), argThat((Map<String, String> params) -> type.equals(params.get("Param_Ranking_Type")))));
            }
        }
        // After the loop the world list is shown, and its one row is the local user's, drawn with
        // the highlight colour.
        View row = ((ViewGroup) activity.findViewById(R.id.layoutRankingList)).getChildAt(0);
        assertEquals(activity.getColor(R.color.ranking_local_user), ((ColorDrawable) row.getBackground()).getColor());
    }

    @Test
    public void rankingsAreOrderedAroundTheUserAndTheWorldsTop() throws Exception {
        // Players 1..25: money won 100 each, steps won in the opposite order; the user is player 10
        for (int i = 1; i <= 25; i++) {
            User player = new User();
            player.id = i;
            player.nick = "P" + i;
            player.money_won = i * 100;
            player.steps_won = 25 - i;
            // Player 10 is only saved locally; the expected lists include it, so start must write
            // it to the server.
            if (i == 10) SharedPreferencesUser.setUser(context, player);
            else FirebaseManager.updateUser(context, player);
        }
        start();
        clickRanking(R.id.buttonRankingYourMoney);
        // Money is reversed to P25 first, so P10 sits at index 15 and the window is indices 10 to
        // 20: P15 down to P5, ranked from 11.
        assertEquals(List.of("P15", "P14", "P13", "P12", "P11", "P10", "P9", "P8", "P7", "P6", "P5"), rankingNicks());
        assertEquals("11", text(((ViewGroup) activity.findViewById(R.id.layoutRankingList)).getChildAt(0), R.id.textViewRankingPosition));
        clickRanking(R.id.buttonRankingYourGames);
        // Steps are 25 - i, so the reversed list runs P1 to P25; P10 is at index 9 and the window
        // is indices 4 to 14.
        assertEquals(List.of("P5", "P6", "P7", "P8", "P9", "P10", "P11", "P12", "P13", "P14", "P15"), rankingNicks());
        clickRanking(R.id.buttonRankingWorld);
        List<String> world = rankingNicks();
        // The top 20 by money are P25 down to P6.
        assertEquals(20, world.size());
        assertEquals("P25", world.get(0));
        assertEquals("P6", world.get(19));
    }

    @Test
    public void backClosesAnOpenDrawerBeforeLeaving() {
        start();
        clickRanking(R.id.buttonRankingWorld);
        assertTrue(drawerOpen());
        // The first back only closes the drawer; the second leaves.
        activity.onBackPressed();
        settleDrawer();
        assertFalse(drawerOpen());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
