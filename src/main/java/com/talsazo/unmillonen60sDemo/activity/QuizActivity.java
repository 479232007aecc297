/*
 * Runs one quiz round for a Step passed in the launching Intent. onCreate reads the step and may
 * rewrite its type. It then builds the action-bar, dialog, money, question and time managers and
 * the wall view manager, passing this activity to each. The managers reach one another through the
 * public getters here, so those getters return null until onCreate has built them. A missing step
 * closes the screen before any manager exists. Back either opens the exit dialog or leaves
 * directly, depending on a flag set through setDialogBackPressed, and hatch changes on the wall
 * come back through onHatchSelected.
 */
package com.talsazo.unmillonen60sDemo.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.ball.TheWallViewManager;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.quizmanager.QuizActionBarManager;
import com.talsazo.unmillonen60sDemo.quizmanager.QuizDialogManager;
import com.talsazo.unmillonen60sDemo.quizmanager.QuizMoneyManager;
import com.talsazo.unmillonen60sDemo.quizmanager.QuizQuestionManager;
import com.talsazo.unmillonen60sDemo.quizmanager.QuizTimeManager;
import com.talsazo.unmillonen60sDemo.utils.Logg;

/**
 * Registered as the wall's SelectedListener in onCreate, so hatch changes arrive in
 * onHatchSelected.
 */
public class QuizActivity extends BaseActivity implements TheWallViewManager.SelectedListener {
    private static final String TAG = QuizActivity.class.getSimpleName();


    //region CTE
    public static final String PARAM_STEP = "paramstep";
    public static final int NUM_QUESTIONS = 8;
    //endregion

    private Step mStep = null;
    private QuizActionBarManager quizActionBarManager;
    private QuizDialogManager quizDialogManager;
    private QuizMoneyManager quizMoneyManager;
    private QuizQuestionManager quizQuestionManager;
    private QuizTimeManager quizTimeManager;
    private TheWallViewManager theWallViewManager;

    /**
     * When true, Back opens the exit dialog instead of closing the screen; it starts false and is
     * changed only through setDialogBackPressed.
     */
    private boolean dialogBackPressed = false;

    private Toolbar mToolbar;

    /**
     * True only between onResume and onPause, and read by other code through isActivityVisible().
     */
    private boolean isActivityVisible = false;

    // ############################################################################################
    // region [LIFE CYCLE]


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_quiz);

        mToolbar = findViewById(R.id.layout_toolbar);
        setSupportActionBar(mToolbar);


        // GET THE EXTRAS
        Bundle extras = getIntent().getExtras();
        // Missing extras or a missing parcelled step both end the screen at once; the return keeps
        // the rest of onCreate from running with a null step.
        if (extras != null) {
            mStep = extras.getParcelable(PARAM_STEP);

            if (mStep == null)
                {
                    Logg.e(TAG,"mStep == null");
                    finish();
                    return;
                }
        }
        else {
            finish();
            return;
        }


        // Runs before any manager is built, so all of them receive the step with its adjusted
        // type.
        changeTypeToFixItalianCrash(mStep);

        // CREATE THE MANAGERS
        quizActionBarManager = new QuizActionBarManager(this, mStep.level);
        quizDialogManager = new QuizDialogManager(this);
        quizMoneyManager = new QuizMoneyManager(this,mStep.level);
        quizQuestionManager = new QuizQuestionManager(this, mStep);
        quizTimeManager = new QuizTimeManager(this);


        // START SHOWING DIALOG
        quizDialogManager.showDialogStart();


        // THE WALL
        theWallViewManager = new TheWallViewManager();
        // Passes this activity both as the context and as the SelectedListener that receives hatch
        // changes.
        theWallViewManager.onCreate(this, mStep.level, this);

    }


    // endregion
    // ############################################################################################


    // ############################################################################################
    // region [GETTER & SETTER]

    public QuizActionBarManager getQuizActionBarManager() {
        return quizActionBarManager;
    }
    public QuizDialogManager getQuizDialogManager() {
        return quizDialogManager;
    }
    public QuizMoneyManager getQuizMoneyManager() {
        return quizMoneyManager;
    }
    public QuizQuestionManager getQuizQuestionManager() {
        return quizQuestionManager;
    }
    public QuizTimeManager getQuizTimeManager() {
        return quizTimeManager;
    }
    public TheWallViewManager getTheWallViewManager(){
        return theWallViewManager;
    }

    public Step getStep() {
        return mStep;
    }
    /**
     * Maps the time manager's current question index to a Question through the question manager,
     * so both managers must already be built.
     */
    public Question getCurrentQuestion() { return quizQuestionManager.getQuestion(quizTimeManager.getCurrentQuestion());
    }

    public String[] getLastAnswers() { return quizQuestionManager.getLastAnswers(); }
    // endregion
    // ############################################################################################


    // ############################################################################################
    // region [OVERRIDE METHODS]
    // ############################################################################################


    @Override
    public void onBackPressed() {

        if(dialogBackPressed){
            // Back verá un dialog de salir.
            quizDialogManager.showDialogExit();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lets other code decide whether Back goes through the exit dialog.
     */
    public void setDialogBackPressed(boolean dialogBackPressed) {
        this.dialogBackPressed = dialogBackPressed;
    }

    // ANALYTICS
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.startActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        isActivityVisible = true;
    }

    @Override
    protected void onPause() {
        isActivityVisible = false;
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.stopActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen may close in onCreate before the managers exist.
        if (quizTimeManager != null) quizTimeManager.stopTimers();
    }


    public boolean isActivityVisible() {
        return isActivityVisible;
    }

    // TheWallViewManager.SelectedListener
    @Override
    public void onHatchSelected(int hatch, boolean selected) {
        // The current question's ball is hidden on every hatch pick and on every return to the
        // start; only picks made by a click are reported.
        quizActionBarManager.setBallColor(quizTimeManager.getCurrentQuestion(), QuizActionBarManager.BALL_COLOR.GONE);
        if(selected) AnalyticsManager.wallTrapdoorSelected(hatch);
    }


    // endregion
    // ############################################################################################

    private void changeTypeToFixItalianCrash(Step step){

        // Acts only when LanguageManager reports Italian, and swaps the step type between 2 and 7
        // by comparing the stored user's installVersion with 132000. For example, type 2 with
        // installVersion 131000 becomes 7, and type 7 with 132000 or more becomes 2. Any other
        // type or pairing is left unchanged, and the step is changed in place.
        if(!LanguageManager.isItalian()) return;

        if(step.type == 2){
            if(SharedPreferencesUser.getUser(getBaseContext()).installVersion < 132000)
                step.type = 7;

        } else if (step.type == 7) {
            if(SharedPreferencesUser.getUser(getBaseContext()).installVersion >= 132000)
                step.type = 2;
        }
    }

}
