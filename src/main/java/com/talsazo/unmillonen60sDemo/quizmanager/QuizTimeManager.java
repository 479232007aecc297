/*
 * Runs each quiz question through three timed phases on the quiz screen: a reveal phase that shows
 * the answers one by one, a countdown phase for answering, and a pause phase that drops the ball
 * and settles the money. Each phase has its own java.util.Timer. Its ticks run on a background
 * thread and only post a Runnable to that phase's Handler, so all view and manager calls run on
 * the thread that built this object. A phase ends by stopping its own timer and starting the next
 * one: startBefore leads to startGame, and the countdown's end or an outside call to stopTimeGame
 * leads to startAfter. The ball's landing then posts the next dialog. All three phases share the
 * running total, the question index and the context's managers.
 */
package com.talsazo.unmillonen60sDemo.quizmanager;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.activity.QuizActivity;
import com.talsazo.unmillonen60sDemo.ball.TheWallViewManager;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBQuestionManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBStepManager;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.utils.SoundHelper;
import com.plattysoft.leonids.ParticleSystem;

import java.util.Timer;
import java.util.TimerTask;

public class QuizTimeManager {

    /**
     * Default countdown length in seconds; initGame restores numStepsGame to it for every
     * question.
     */
    private static final int NUM_SECONDS = 30;

    private QuizActivity context;

    /**
     * Handler bound to the Looper of the constructing thread; reveal ticks post their work here
     * instead of touching views from the timer thread.
     */
    private final Handler       handlerBefore   = new Handler();
    private TimerTask           timerTaskBefore;
    /**
     * Replaced with a new Timer in stopBefore, because a cancelled Timer accepts no more tasks.
     */
    private Timer               timerBefore     = new Timer();
    private int                 numStepsBefore  = 120;
    private int                 timeStartBefore = 0;
    /**
     * 6000 ms spread over 120 steps gives a 50 ms tick, so 20 ticks make one second and the whole
     * reveal lasts about six seconds.
     */
    private int                 timeStepBefore  = (1000 * 6)/numStepsBefore;
    /**
     * Reveal ticks handled so far; stopBefore puts it back to 0, and tick 0 is where the wall gets
     * reset.
     */
    private int                 countBefore     = 0;

    private final Handler       handlerGame     = new Handler();
    private TimerTask           timerTaskGame;
    private Timer               timerGame       = new Timer();
    /**
     * Seconds the countdown runs for this question; addMoreSeconds can raise it while the
     * countdown runs.
     */
    private int                 numStepsGame    = NUM_SECONDS;
    private int                 timeStartGame   = 0;
    /**
     * One tick per second, so countGame counts elapsed seconds.
     */
    private int                 timeStepGame    = 1000;
    private int                 countGame       = 0;

    private final Handler       handlerAfter    = new Handler();
    private TimerTask           timerTaskAfter;
    private Timer               timerAfter      = new Timer();
    private int                 numStepsAfter   = 4;
    private int                 timeStartAfter  = 0;
    /**
     * 4500 ms over 4 steps gives a 1125 ms tick.
     */
    private int                 timeStepAfter   = (1000 * 4 + 500)/numStepsAfter;
    private int                 countAfter      = 0;

    /**
     * Starts at -1 so the first startBefore moves it to question 0.
     */
    private int                 currentQuestion = -1;
    /**
     * Only the ball's landing callback changes it, and a failed question never leaves it below 0.
     */
    private long                totalMoney;

    /**
     * The total starts at 0; the context supplies every manager that the phases drive.
     */
    public QuizTimeManager(QuizActivity context) {
        this.totalMoney = 0;
        this.context = context;
    }

    /**
     * Builds the reveal task after resetting its timer and counter. With a 50 ms tick, tick 0
     * resets the wall and shows the current total. Ticks 20, 40, 60 and 80 reveal answers 1 to 4,
     * one per second, and from tick 80 the hatch selector blinks. After tick 120 the question
     * appears and the countdown begins.
     */
    private void initBefore() {
        // Stop timer
        stopBefore();
        timerTaskBefore = new TimerTask() {
            @Override
            public void run() {
                handlerBefore.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countBefore == 0) {
                            context.getTheWallViewManager().setSelectHatchVisibility(true);
                            context.getTheWallViewManager().setCanSelectHatch(true);
                            context.getTheWallViewManager().setBallColor(TheWallViewManager.BALL_COLOR.GONE);
                            context.getQuizMoneyManager().deselectAllAnswers();
                            context.getTheWallViewManager().setBallInStartPosition();
                            updateTextViewTotalMoney(totalMoney);
                        }

                        // Half the tick count runs from 0 up to 30 and stops updating at tick 62,
                        // where 62 / 2 = 31, so the display never reads above NUM_SECONDS.
                        if ((countBefore / 2) <= NUM_SECONDS) {
                            context.getQuizActionBarManager().setTime(countBefore / 2);
                        }

                        if (countBefore == 20) {
                            context.getQuizQuestionManager().setVisibilityAnswer(1, true);
                        } else if (countBefore == 40) {
                            context.getQuizQuestionManager().setVisibilityAnswer(2, true);
                        } else if (countBefore == 60) {
                            context.getQuizQuestionManager().setVisibilityAnswer(3, true);
                        } else if (countBefore == 80) {
                            context.getQuizQuestionManager().setVisibilityAnswer(4, true);
                        }

                        // Toggles every 250 ms from tick 80: tick 80 gives 80 / 5 = 16, which is
                        // even, so the selector hides; tick 85 gives 17, which is odd, so it shows
                        // again.
                        if (countBefore >= 80 && countBefore % 5 == 0) {
                            if ((countBefore / 5) % 2 == 0) {
                                context.getTheWallViewManager().setSelectHatchVisibility(false);
                            } else {
                                context.getTheWallViewManager().setSelectHatchVisibility(true);
                            }
                        }

                        countBefore++;

                        // The counter is raised before this test, so the test first passes on the
                        // 121st tick, the one that had countBefore 120, about 6 s in. stopBefore
                        // has to run before startGame so that no further reveal tick fires.
                        if (countBefore > numStepsBefore) {
                            context.getQuizQuestionManager().setVisibilityQuestion(true);
                            context.getTheWallViewManager().setSelectHatchVisibility(true);
                            context.getTheWallViewManager().setCanSelectHatch(true);
                            playSoundTic();
                            stopBefore();
                            startGame();
                        }
                    }
                });
            }
        };
    }

    /**
     * Adds to the current countdown. initGame resets numStepsGame to NUM_SECONDS, so seconds added
     * before the countdown starts do not carry into it.
     */
    public void addMoreSeconds(int seconds) {
        this.numStepsGame += seconds;
    }

    /**
     * Seconds left after the latest tick. countGame is raised after each display, so right after
     * the first tick shows 30 this returns 29.
     */
    public int getCurrentSeconds() {
        return this.numStepsGame - countGame;
    }

    /**
     * Builds the countdown task after resetting the timer, the counter and the length. Each
     * one-second tick shows numStepsGame - countGame, and tick 0 also enables the time and money
     * buttons. In the last 11 seconds the time is red on odd values and white on even ones, with a
     * tic at 5, 3 and 1.
     */
    private void initGame() {
        // Stop timer
        stopGame();
        this.numStepsGame = NUM_SECONDS;

        // Init timer
        timerTaskGame = new TimerTask() {
            @Override
            public void run() {
                handlerGame.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countGame == 0) {
                            context.getQuizActionBarManager().setEnabledButtonTime(true);
                            context.getQuizMoneyManager().setEnabledButtons(true);
                        }

                        context.getQuizActionBarManager().setTime(numStepsGame - countGame);
                        switch (numStepsGame - countGame) {
                            case 0:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                            case 1:
                                context.getQuizActionBarManager().setColorTime(R.color.red);
                                playSoundTic();
                                break;
                            case 2:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                            case 3:
                                context.getQuizActionBarManager().setColorTime(R.color.red);
                                playSoundTic();
                                break;
                            case 4:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                            case 5:
                                context.getQuizActionBarManager().setColorTime(R.color.red);
                                playSoundTic();
                                break;
                            case 6:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                            case 7:
                                context.getQuizActionBarManager().setColorTime(R.color.red);
                                break;
                            case 8:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                            case 9:
                                context.getQuizActionBarManager().setColorTime(R.color.red);
                                break;
                            case 10:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                            case 11:
                                context.getQuizActionBarManager().setColorTime(R.color.red);
                                break;
                            // Values above 11 keep the time white, including a value lifted above
                            // 11 by addMoreSeconds.
                            default:
                                context.getQuizActionBarManager().setColorTime(R.color.white);
                                break;
                        }

                        countGame++;

                        // With 30 seconds this first passes after the 31st tick, the one that
                        // showed 0, so 0 stays on screen while stopTimeGame disables input and
                        // starts the pause phase.
                        if (countGame > numStepsGame) {
                            stopTimeGame();
                        }
                    }
                });
            }
        };
    }

    /**
     * The tic plays only when sound is on in the general preferences and the activity reports
     * itself visible.
     */
    private void playSoundTic() {
        if (SharedPreferencesGeneral.isSoundEnabled(context)) {
            if (context.isActivityVisible()) {
                SoundHelper.playSound(context, SoundHelper.SOUND.TIC);
            }
        }
    }

    /**
     * Builds the pause task. Ticks fall at 0, 1125, 2250, 3375 and 4500 ms, and the ticks with
     * countAfter 1, 2 and 4 call clearAnswerWrong. On the fifth tick the ball is colored by the
     * result and the wall drop starts.
     */
    private void initAfter() {
        // Stop timer
        stopAfter();
        // Init timer
        timerTaskAfter = new TimerTask() {
            @Override
            public void run() {
                handlerAfter.post(new Runnable() {
                    @Override
                    public void run() {
                        if (countAfter == 1) { context.getQuizQuestionManager().clearAnswerWrong(); }
                        if (countAfter == 2) { context.getQuizQuestionManager().clearAnswerWrong(); }
                        if (countAfter == 4) { context.getQuizQuestionManager().clearAnswerWrong(); }

                        countAfter++;

                        // countAfter reaches 5 on the tick that had 4, so the drop starts at about
                        // 4500 ms, just after the last clearAnswerWrong.
                        if (countAfter > numStepsAfter) {
                            if (context.getQuizMoneyManager().isSuccessfull()) {
                                context.getTheWallViewManager().setBallColor(TheWallViewManager.BALL_COLOR.GREEN);
                            } else {
                                context.getTheWallViewManager().setBallColor(TheWallViewManager.BALL_COLOR.RED);
                            }
                            // The listener fires when the ball lands and receives the hole it
                            // reached and that hole's money.
                            context.getTheWallViewManager().start(new TheWallViewManager.StartListener() {
                                @Override
                                public void onFinish(int holePosition, long money) {
                                    // The total before the change, kept as the start value of the
                                    // count animation.
                                    long oldTotalMoney = totalMoney;
                                    boolean questionPassed = context.getQuizMoneyManager().isSuccessfull();
                                    if (questionPassed) {
                                        totalMoney = totalMoney + money;
                                        context.getQuizActionBarManager().setBallColor(currentQuestion, QuizActionBarManager.BALL_COLOR.GREEN);
                                        // Particles burst from the ball view only for a prize
                                        // above 100.
                                        if (money > 100) {
                                            new ParticleSystem(context, 200, R.drawable.star_green, 5000)
                                                    .setSpeedRange(0.08f, 0.6f)
                                                    .oneShot(context.findViewById(R.id.viewBall), 200);
                                        }
                                    } else {
                                        // A fail subtracts the hole's money, clamped at 0: with a
                                        // total of 200 and a hole of 500 the result is 0, not
                                        // -300.
                                        totalMoney = totalMoney - money;
                                        if (totalMoney < 0) {
                                            totalMoney = 0;
                                        }
                                        context.getQuizActionBarManager().setBallColor(currentQuestion, QuizActionBarManager.BALL_COLOR.RED);
                                    }

                                    // Runs after totalMoney is updated, so on the last question
                                    // the stored step result includes this question's money.
                                    saveEndQuestion(holePosition, money);
                                    // Both ends are cast to int, so the animation assumes totals
                                    // that fit in an int.
                                    ValueAnimator moneyAnimator = ValueAnimator.ofInt(
                                            (int)oldTotalMoney,
                                            (int)totalMoney);


                                    int duration;
                                    if (questionPassed) {
                                        duration = 1500;
                                    } else {
                                        duration = 500;
                                    }

                                    moneyAnimator.setDuration(duration);
                                    moneyAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                        public void onAnimationUpdate(ValueAnimator animation) {
                                            Integer animatedValue = (Integer) animation.getAnimatedValue();
                                            updateTextViewTotalMoney(animatedValue);
                                        }
                                    });
                                    moneyAnimator.start();


                                    int timerDialog;
                                    if (questionPassed) {
                                        timerDialog = 3000;
                                    } else {
                                        timerDialog = 1000;
                                    }
                                    // Posted on the pause phase's handler, on the UI thread, so the
                                    // next dialog opens after the count animation unless stopTimers
                                    // runs first. The wait is 3000 ms on a pass and 1000 ms on a fail.
                                    handlerAfter.postDelayed(new Runnable() {
                                        public void run() {
                                            context.getQuizDialogManager().showDialogNext();
                                        }
                                    }, timerDialog);
                                }
                            });
                            // Runs right after the drop starts, not when the ball lands, so the
                            // pause timer stops and countAfter returns to 0 while the landing
                            // callback is still pending.
                            stopAfter();
                        }
                    }
                });
            }
        };
    }

    public long getTotalMoney() {
        return totalMoney;
    }

    /**
     * Formats the amount through LanguageManager. The color comes from the field totalMoney, not
     * from the argument, so during the count animation it follows the final total.
     */
    private void updateTextViewTotalMoney(long money) {
        String totalMoneyStr = LanguageManager.format(money);
        final TextView textView = context.findViewById(R.id.textViewTotalMoney);
        textView.setText(totalMoneyStr);
        if (totalMoney >= 0) {
            textView.setTextColor(context.getResources().getColor(R.color.white));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    /**
     * Moves on to the next question. Past the last question it shows the win dialog if the total
     * is above 0, else the lose dialog, and starts no phase. Otherwise it hides the question and
     * answers, disables input, loads the new question, records attempt statistics and starts the
     * reveal timer.
     */
    public void startBefore() {
        currentQuestion++;
        if (currentQuestion >= QuizActivity.NUM_QUESTIONS) {
            if (totalMoney > 0L) {
                context.getQuizDialogManager().showDialogWin();
            } else {
                context.getQuizDialogManager().showDialogLose();
            }
            context.setDialogBackPressed(false);
        } else {
            context.setDialogBackPressed(true);
            context.getQuizActionBarManager().setEnabledButtonTime(false);
            context.getQuizMoneyManager().setEnabledButtons(false);
            context.getQuizQuestionManager().setVisibilityQuestion(false);
            context.getQuizQuestionManager().setVisibilityAnswers(false);
            context.getQuizQuestionManager().setQuestion(currentQuestion);
            context.getQuizActionBarManager().setQuestion(currentQuestion);
            context.getQuizActionBarManager().setColorTime(R.color.white);
            int maxMoney = context.getTheWallViewManager().getCurrentMaxMoney();
            // The first question records an attempt for the whole step along with the question;
            // later questions only count one more question played.
            if (currentQuestion == 0) {
                SharedPreferencesUser.addMoneyStepQuestionPlayed(context, maxMoney);
                DBStepManager.addStepAttempts(context, context.getStep().id);
                AnalyticsManager.stepAttempt(context.getStep());
            } else {
                SharedPreferencesUser.addQuestionPlayed(context);
            }
            DBQuestionManager.addQuestionAttempts(context, context.getQuizQuestionManager().getQuestionId(currentQuestion), maxMoney);
            AnalyticsManager.questionAttempt(context.getQuizQuestionManager().getQuestion(currentQuestion), maxMoney, currentQuestion);
            // initBefore has to run before scheduling, because it builds the task and replaces the
            // timer that stopBefore cancelled.
            initBefore();
            timerBefore.schedule(timerTaskBefore, timeStartBefore, timeStepBefore);
        }
    }

    /**
     * Called from the reveal phase's last tick; the first countdown tick fires at once, since
     * timeStartGame is 0.
     */
    private void startGame() {
        initGame();
        timerGame.schedule(timerTaskGame, timeStartGame, timeStepGame);
    }

    /**
     * Called from stopTimeGame; the first pause tick fires at once, since timeStartAfter is 0.
     */
    private void startAfter() {
        initAfter();
        timerAfter.schedule(timerTaskAfter, timeStartAfter, timeStepAfter);
    }

    /**
     * Cancels the task and the timer, then builds a fresh Timer, because scheduling on a cancelled
     * Timer throws IllegalStateException. It also resets the tick counter.
     */
    private void stopBefore() {
        if (timerTaskBefore != null) {
            timerTaskBefore.cancel();
        }
        if (timerBefore != null) {
            timerBefore.cancel();
        }
        timerBefore = new Timer();
        countBefore = 0;
    }

    /**
     * Does the same reset as stopBefore, for the countdown timer and countGame.
     */
    private void stopGame() {
        if (timerTaskGame != null) {
            timerTaskGame.cancel();
        }
        if (timerGame != null) {
            timerGame.cancel();
        }
        timerGame = new Timer();
        countGame = 0;
    }

    /**
     * Does the same reset as stopBefore, for the pause timer and countAfter.
     */
    private void stopAfter() {
        if (timerTaskAfter != null) {
            timerTaskAfter.cancel();
        }
        if (timerAfter != null) {
            timerAfter.cancel();
        }
        timerAfter = new Timer();
        countAfter = 0;
    }

    /**
     * Cancels every phase and drops the ticks and the next dialog already posted, so neither runs
     * against the quiz screen once it is destroyed; a ball already dropping still lands. Each
     * phase's start builds a new Timer, so none is reused.
     */
    public void stopTimers() {
        timerBefore.cancel();
        timerGame.cancel();
        timerAfter.cancel();
        handlerBefore.removeCallbacksAndMessages(null);
        handlerGame.removeCallbacksAndMessages(null);
        handlerAfter.removeCallbacksAndMessages(null);
    }

    /**
     * Ends the answering time, either on the countdown's last tick or when called from outside. It
     * disables the time and money buttons and the hatch selector, stops the countdown and closes
     * the question attempt in analytics. The step attempt is closed too when the answer failed or
     * this was the last question. Then the pause phase begins.
     */
    public void stopTimeGame() {
        context.getQuizActionBarManager().setEnabledButtonTime(false);
        context.getQuizMoneyManager().setEnabledButtons(false);
        context.getTheWallViewManager().setSelectHatchVisibility(false);
        context.getTheWallViewManager().setCanSelectHatch(false);
        stopGame();
        AnalyticsManager.questionAttemptEnd();
        if (!context.getQuizMoneyManager().isSuccessfull() || (currentQuestion + 1) >= QuizActivity.NUM_QUESTIONS) {
            AnalyticsManager.stepAttemptEnd();
        }
        startAfter();
    }

    /**
     * Records the finished question. A pass updates the user's won count, the question's passed
     * record and analytics, while a fail only goes to analytics along with the chosen answer text.
     * After the last question the step is stored as won with the total when the total is above 0,
     * and as not won otherwise.
     */
    private void saveEndQuestion(int holePosition, long money) {
        if (context.getQuizMoneyManager().isSuccessfull()) {
            SharedPreferencesUser.addQuestionWon(context);
            DBQuestionManager.addQuestionPassed(context, context.getQuizQuestionManager().getQuestionId(currentQuestion), (int) money);
            AnalyticsManager.questionPassed(context.getQuizQuestionManager().getQuestion(currentQuestion), (int) money, holePosition);
        } else {
            AnalyticsManager.questionNotPassed(context.getQuizQuestionManager().getQuestion(currentQuestion), (int) money, holePosition,  context.getQuizMoneyManager().getSelectedAnswerText());
        }
        if ((currentQuestion + 1) >= QuizActivity.NUM_QUESTIONS) {
            if (totalMoney > 0) {
                SharedPreferencesUser.addStepWonAndMoney(context, true, (int) totalMoney);
                DBStepManager.addStepPassed(context, context.getStep().id, (int) totalMoney);
                AnalyticsManager.stepPassed(context.getStep(), (int) totalMoney);
            } else {
                SharedPreferencesUser.addStepWonAndMoney(context, false, (int) totalMoney);
            }
        }
    }

    /**
     * Returns -1 before the first startBefore and NUM_QUESTIONS once the last question is done.
     */
    public int getCurrentQuestion() {
        return this.currentQuestion;
    }
}
