/*
 * Sends the game's analytics events to two backends at once, Flurry and Firebase Analytics,
 * through static methods that screens call with plain values. initialize must run first: it fills
 * the shared firebaseAnalytics and deviceId fields, and every event method later reads
 * firebaseAnalytics. Most public methods build a fresh String-to-String map and pass it to
 * logEvent(event, map), which stamps language, user status, user id and step version onto it
 * before logParamsEvent sends it to Flurry and, converted to a Bundle, to Firebase. A few methods
 * call logParamsEvent directly with their own keys, and logSingleEvent sends an event with no
 * parameters at all. Question attempts, step attempts and the ranking screen are timed events in
 * Flurry: each start call needs a matching end call.
 */
package com.talsazo.unmillonen60sDemo.flurry;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.StepF;
import com.talsazo.unmillonen60sDemo.data.model.User;

import java.util.HashMap;
import java.util.Map;

/**
 * Static-only holder; no instance state exists, so the two static fields below are shared by every
 * caller in the process.
 */
public class AnalyticsManager {
    /**
     * Passed as the Flurry key to FlurryAgent.Builder.build in initialize; Firebase gets its
     * configuration from the application instead.
     */
    private static final String API_KEY = "YOUR_FLURRY_API_KEY";

    // GENERAL (message parameters)
    private static final String PARAM_RANKING_TYPE = "Param_Ranking_Type";
    /**
     * Parameter keys for the ranking, wall and question-load events; they are map keys inside an
     * event, not event names.
     */
    private static final String PARAM_RANKING_USER_ID = "Param_Ranking_User_Id";
    private static final String PARAM_RANKING_IS_LOCAL = "Param_Ranking_Is_Local";
    private static final String PARAM_RANKING_POSITION = "Param_Ranking_Position";
    private static final String PARAM_RANKING_EDIT_NICK_OLD = "Param_Ranking_Edit_Nick_Old";
    private static final String PARAM_RANKING_EDIT_NICK_NEW = "Param_Ranking_Edit_Nick_New";
    private static final String PARAM_QUESTION_TYPE = "Param_Question_Type";
    private static final String PARAM_EXTRA_QUESTIONS = "Param_Extra_Questions";
    private static final String PARAM_LOAD_TRIES = "Param_Load_Tries";

    // GENERAL (property)
    private static final String PROPERTY_DEVICE_ID = "device_id";
    /**
     * Firebase user property names; setFirebaseUserProperties and
     * setFirebaseUserPropertyMoneyDropIsInstalled set them, and each value is stored as a String.
     */
    private static final String PROPERTY_QUESTIONS_LANGUAGE = "questions_language";
    private static final String PROPERTY_INSTALL_VERSION = "install_version";
    private static final String PROPERTY_STEPS_VERSION = "steps_version";
    private static final String PROPERTY_USER_STATUS = "user_status";
    private static final String PROPERTY_NUM_DIAMONDS = "num_diamonds";
    private static final String PROPERTY_QUESTIONS_PLAYED = "questions_played";
    private static final String PROPERTY_QUESTIONS_WON = "questions_won";
    private static final String PROPERTY_STEPS_PLAYED = "steps_played";
    private static final String PROPERTY_STEPS_WON = "steps_won";
    private static final String PROPERTY_MONEY_DROP_IS_INSTALLED = "money_drop_is_installed";

    /**
     * Timed event name: rankingLayoutShownStart opens it and rankingLayoutShownEnd closes the
     * Flurry timer under this same string.
     */
    private static final String RANKING_LAYOUT_SHOWN = "Ranking_Layout_Shown";

    // RANKING MENU
    private static final String RANKING_HOME_BUTTON = "Ranking_Home_Button";
    private static final String RANKING_GET = "Ranking_Get";
    private static final String RANKING_GET_ERROR = "Ranking_Get_Error";
    private static final String RANKING_CLICK_ITEM = "Ranking_Click_Item";
    private static final String RANKING_EDIT_NICK = "Ranking_Edit_Nick";

    // WALL QUIZ
    private static final String WALL_TRAPDOOR_SELECTED = "Wall_Trapdoor_Selected";
    /**
     * Parameter key inside Wall_Trapdoor_Selected, holding the selected position as text.
     */
    private static final String WALL_TRAPDOOR_SELECTED_NUM = "Wall_Trapdoor_Selected_Num";

    // MONEY DROP MENU
    private static final String MONEY_DROP_IS_INSTALLED = "Money_Drop_Is_Installed";

    /**
     * Event name sent by errorQuestionsFromDbAreNull.
     */
    private static final String ERROR_QUESTIONS_DB_NULL = "Error_Questions_DB_Null";

    // GENERAL
    private static final String USER_INFO = "User_Info";
    /**
     * Event names below go unchanged to both Flurry and Firebase, so renaming a value splits the
     * reported history into two event names.
     */
    private static final String QUESTION_ATTEMPT = "Question_Attempt";
    private static final String QUESTION_PASSED = "Question_Passed";
    private static final String QUESTION_NOT_PASSED = "Question_Not_Passed";
    private static final String STEP_ATTEMPT = "Step_Attempt";
    private static final String STEP_PASSED = "Step_Passed";
    private static final String CLICK_SOUND = "Click_Sound";
    private static final String SHOW_QUIZ_DIALOG_STOP_TIME = "Show_Quiz_Dialog_Stop_Time";
    private static final String SHOW_QUIZ_DIALOG_EXIT = "Show_Quiz_Dialog_Exit";
    private static final String CLICK_QUIZ_DIALOG_EXIT_YES = "Click_Quiz_Dialog_Exit_Yes";
    private static final String CLICK_MENU_HOME_ABOUT_ME = "Click_Menu_Home_About_Me";
    private static final String CLICK_MENU_HOME_FEEDBACK_APP = "Click_Menu_Home_Feedback_App";
    private static final String CLICK_MENU_HOME_HELP = "Click_Menu_Home_Help";
    private static final String CLICK_MENU_HOME_SHARE = "Click_Menu_Home_Share";
    private static final String CLICK_MENU_HOME_SHARE_DRAWER = "Click_Menu_Home_Share_Drawer";
    private static final String SHOW_QUIZ_DIALOG_FEEDBACK_QUESTION = "Show_Quiz_Dialog_Feedback_Question";
    private static final String FEEDBACK_QUESTION = "Feedback_Question";
    private static final String FEEDBACK_APP = "Feedback_App";
    private static final String INTERSTITIAL_STEP_SHOWN = "Interstitial_Step_Shown";
    private static final String INTERSTITIAL_STEP_NO_LOADED = "Interstitial_Step_No_Loaded";
    private static final String INTERSTITIAL_STEP_EXCEPTION = "Interstitial_Step_Exception";
    private static final String INTERSTITIAL_STEP_CLOSED = "Interstitial_Step_Closed";
    private static final String BANNER_EXCEPTION = "Banner_Exception";
    private static final String SHARE_QUESTION = "Share_Question";
    private static final String SHARE_QUESTION_WHATSAPP = "Share_Question_Whatsapp";
    private static final String RATING_SHOW = "Rating_Show";
    private static final String RATING_I_LIKE = "Rating_I_Like";
    private static final String RATING_COULD_IMPROVE = "Rating_Could_Improve";
    private static final String RATING_STORE_LAUNCHED = "Rating_Store_Launched";
    private static final String RATING_STORE_COMPLETED = "Rating_Store_Completed";
    private static final String RATING_LATER = "Rating_Later";
    private static final String RATING_EMOJI = "Rating_Emoji";
    private static final String RATING_EMOJI_GO_TO_STORE = "Rating_Emoji_Go_To_Store";
    private static final String PRODUCT_PURCHASED = "Product_Purchased";
    private static final String PURCHASE_PRODUCT_DIAMONDS = "Purchase_Product_Diamonds";
    private static final String PURCHASE_PRODUCT_DIAMONDS_NOT_INITIALIZED = "Purchase_Product_Diamonds_Not_Initialized";
    private static final String SHOW_DIALOG_BUY_DIAMONDS = "Show_Dialog_Buy_Diamonds";
    private static final String CLICK_BUY_NO_ADS = "Click_Buy_No_Ads";
    private static final String BILLING_INITIALIZED = "Billing_Initialized";
    private static final String BILLING_ERROR = "Billing_Error";
    private static final String BILLING_ERROR_NO_AVAILABLE = "Billing_Error_No_Available";
    private static final String BILLING_ERROR_INIT_DIALOG = "Billing_Error_Init_Dialog";
    private static final String NO_ADS_IS_ALREADY_BOUGHT = "No_Ads_Is_Already_Bought";
    private static final String INTERSTITIAL_STEP_NO_SHOWN_BOUGHT = "Interstitial_Step_No_Shown_Bought";
    private static final String INTERSTITIAL_STEP_NO_LOADED_BOUGHT = "Interstitial_Step_No_Loaded_Bought";
    private static final String LANGUAGE_DIFFERENT = "Language_Different";
    private static final String LANGUAGE_NEW_USER = "Language_New_User";
    private static final String CLICK_QUIZ_DIALOG_LOST_EXIT = "Click_Quiz_Dialog_Lost_Exit";
    private static final String CLICK_QUIZ_DIALOG_LOST_TRY_AGAIN = "Click_Quiz_Dialog_Lost_Try_Again";
    private static final String SHOW_QUIZ_DIALOG_BUY_ANSWER_CANCEL = "Show_Quiz_Dialog_Buy_Answer_Cancel";
    private static final String SHOW_QUIZ_DIALOG_BUY_ANSWER_ACCEPT = "Show_Quiz_Dialog_Buy_Answer_Accept";
    private static final String SHOW_QUIZ_DIALOG_BUY_ANSWER = "Show_Quiz_Dialog_Buy_Answer";
    private static final String SHOW_QUIZ_DIALOG_BUY_ANSWER_BUT_0_DIAMONDS = "Show_Quiz_Dialog_Buy_Answer_But_0_Diamonds";
    private static final String USER_WITH_NEGATIVE_DIAMONDS = "User_With_Negative_Diamonds";
    private static final String REWARDED_VIDEO_LOADED = "Rewarded_Video_Loaded";
    private static final String REWARDED_VIDEO_LEFT_APPLICATION = "Rewarded_Video_Left_Application";
    private static final String REWARDED_VIDEO_FAILED = "Rewarded_Video_Failed";
    private static final String REWARDED_VIDEO_FAILED_TO_SHOW = "Rewarded_Video_Failed_To_Show";
    private static final String REWARDED_VIDEO_SHOW = "Rewarded_Video_Show";
    private static final String REWARDED_VIDEO = "Rewarded_Video";
    private static final String REWARDED_VIDEO_ALREADY_LOADED = "Rewarded_Video_Already_Loaded";
    private static final String REWARDED_VIDEO_LOAD = "Rewarded_Video_Load";
    /**
     * These constants are used two ways: the _TYPE key is a parameter name, while the _SHOW,
     * _BUT_0_DIAMONDS, _CANCEL and _ACCEPT strings are put in as its values, so all four
     * buy-more-time methods report under the single event Show_Quiz_Dialog_Buy_More_Time.
     */
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_TYPE = "Show_Quiz_Dialog_Buy_More_Time_Type";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_TYPE_SHOW = "Show_Quiz_Dialog_Buy_More_Time_Type_Show";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_TYPE_BUT_0_DIAMONDS = "Show_Quiz_Dialog_Buy_More_Time_Type_But_0_Diamonds";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_TYPE_CANCEL = "Show_Quiz_Dialog_Buy_More_Time_Type_Cancel";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_TYPE_ACCEPT = "Show_Quiz_Dialog_Buy_More_Time_Type_Accept";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME = "Show_Quiz_Dialog_Buy_More_Time";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_SHOW_SECONDS = "Show_Quiz_Dialog_Buy_More_Time_Show_Seconds";
    private static final String QUIZ_DIALOG_BUY_MORE_TIME_ACCEPT_SECONDS = "Show_Quiz_Dialog_Buy_More_Time_Accept_Seconds";

    //USER INFO
    private static final String USER_ID = "User_Id";
    /**
     * Keys of the User_Info event map built in userInfo; USER_ID and USER_STATUS are also stamped
     * on most events by logEvent.
     */
    private static final String USER_MONEY_WON = "User_Money_Won";
    private static final String USER_MONEY_PLAYED = "User_Money_Played";
    private static final String USER_STEPS_WON = "User_Steps_Won";
    private static final String USER_STEPS_PLAYED = "User_Steps_Played";
    private static final String USER_QUESTIONS_WON = "User_Questions_Won";
    private static final String USER_QUESTIONS_PLAYED = "User_Questions_Played";
    private static final String USER_DIAMONDS = "User_Diamonds";
    private static final String USER_QR = "User_QR";
    private static final String USER_NICK = "User_Nick";
    private static final String USER_STATUS = "User_Status";

    // QUESTIONS and STEPS
    private static final String QUESTION_ID = "Question_Id";
    /**
     * Keys for question and step events; STEP_VERSION carries "v2" or "v1" depending on
     * JuegoDelMillonApplication.isStepsV2().
     */
    private static final String QUESTION_TYPE = "Question_Type";
    private static final String STEP_ID = "Step_Id";
    private static final String STEP_VERSION = "Step_Version";
    private static final String QUESTION_BALL_POSITION = "Question_Ball_Position";
    private static final String QUESTION_MONEY_WON = "Question_Money_Won";
    private static final String QUESTION_MONEY_PLAYED = "Question_Money_Played";
    private static final String QUESTION_NUM = "Question_Num";
    private static final String STEP_MONEY_WON = "Step_Money_Won";
    private static final String STEP_MONEY_PLAYED = "Step_Money_Played";

    // PARAMS KEY
    private static final String LANGUAGE_PARAM = "Language_Param";
    /**
     * Parameter keys for single-purpose events; LANGUAGE_PARAM is also one of the common keys
     * added by logEvent.
     */
    private static final String PRODUCT_ID = "Product_Id";
    private static final String SHOW_QUIZ_DIALOG_STOP_TIME_PARAM = "Show_Quiz_Dialog_Stop_Time_Param";
    private static final String CLICK_SOUND_ENABLED = "Click_Sound_Enabled";
    private static final String FEEDBACK_QUESTION_LEVEL = "Feedback_Question_Level";
    private static final String FEEDBACK_QUESTION_MESSAGE = "Feedback_Question_Message";
    private static final String FEEDBACK_APP_LEVEL = "Feedback_App_Level";
    private static final String FEEDBACK_APP_MESSAGE = "Feedback_App_Message";
    private static final String RATING_EMOJI_NUM = "Rating_Emoji_Num";
    private static final String BILLING_ERROR_CODE = "Billing_Error_Code";
    private static final String SHOW_DIALOG_BUY_DIAMONDS_ORIGIN = "Show_Dialog_Buy_Diamonds_Origin";
    private static final String USER_WITH_NEGATIVE_DIAMONDS_NUM = "User_With_Negative_Diamonds_Num";
    private static final String REWARDED_VIDEO_FAILED_CODE = "Rewarded_Video_Failed_Code";
    private static final String REWARDED_VIDEO_FAILED_TO_SHOW_CODE = "Rewarded_Video_Failed_To_Show_Code";
    private static final String REWARDED_VIDEO_SHOW_ORIGIN = "Rewarded_Video_Show_Origin";
    private static final String INTERSTITIAL_STEP_EXCEPTION_MESSAGE = "Interstitial_Step_Exception_Message";
    private static final String BANNER_EXCEPTION_MESSAGE = "Banner_Exception_Message";
    private static final String LANGUAGE_DIFFERENT_CURRENT = "Language_Different_Current";
    private static final String LANGUAGE_DIFFERENT_APP = "Language_Different_App";
    private static final String LANGUAGE_NEW_USER_PARAM = "Language_New_User_Param";
    private static final String SHOW_QUIZ_DIALOG_BUY_ANSWER_NUM = "Show_Quiz_Dialog_Buy_Answer_Num";
    private static final String SHOW_QUIZ_DIALOG_BUY_ANSWER_CORRECT = "Show_Quiz_Dialog_Buy_Answer_Correct";
    private static final String QUESTION_ANSWER_SELECTED = "Question_Answer_Selected";

    /**
     * Set only in initialize; every send path calls it, so an event logged before initialize
     * throws a NullPointerException here.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    /**
     * Android ID read once in initialize and sent only as the device_id Firebase user property.
     */
    private static String deviceId;

    /**
     * Must be called once with the Application before any other method; it builds the Flurry agent
     * and then stores the Firebase instance and the device id in the static fields.
     */
    public static void initialize(Application application) {
        // Flurry is set not to opt out of data sale, not to capture uncaught exceptions, to count
        // background sessions, and to keep its own logging off with the level set to ERROR.
        new FlurryAgent.Builder()
                .withDataSaleOptOut(false)
                .withCaptureUncaughtExceptions(false)
                .withIncludeBackgroundSessionsInMetrics(true)
                .withLogEnabled(false)
                .withLogLevel(Log.ERROR)
                .build(application, API_KEY);

        // Keeps the Firebase instance for later sends; getInstance is keyed to the application
        // context, so repeated calls reuse it.
        firebaseAnalytics = FirebaseAnalytics.getInstance(application);
        // ANDROID_ID comes from the content resolver as a String and is used unchanged.
        deviceId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Opens a Flurry session for the given activity; Firebase is not told here, so this must be
     * paired with stopActivity for the same activity.
     */
    public static void startActivity(Activity activity) {
        FlurryAgent.onStartSession(activity);
    }

    /**
     * Closes the Flurry session that startActivity opened for this activity.
     */
    public static void stopActivity(Activity activity) {
        FlurryAgent.onEndSession(activity);
    }

    /**
     * Reports a full snapshot of the user's counters as one User_Info event, then mirrors a subset
     * into Firebase user properties. It goes straight to logParamsEvent, so it carries only the
     * keys set here: no STEP_VERSION is added.
     */
    public static void userInfo(User user) {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put(USER_ID, String.valueOf(user.id));
        phoneParams.put(USER_MONEY_WON, String.valueOf(user.money_won));
        phoneParams.put(USER_MONEY_PLAYED, String.valueOf(user.money_played));
        phoneParams.put(USER_STEPS_WON, String.valueOf(user.steps_won));
        phoneParams.put(USER_STEPS_PLAYED, String.valueOf(user.steps_played));
        phoneParams.put(USER_QUESTIONS_WON, String.valueOf(user.questions_won));
        phoneParams.put(USER_QUESTIONS_PLAYED, String.valueOf(user.questions_played));
        phoneParams.put(USER_DIAMONDS, String.valueOf(user.diamonds));
        // Language and status are read from JuegoDelMillonApplication statics at call time, so
        // they reflect whatever that class holds when the event fires, not values stored on the
        // user.
        phoneParams.put(LANGUAGE_PARAM, JuegoDelMillonApplication.LANGUAGE);
        phoneParams.put(USER_STATUS, JuegoDelMillonApplication.USER_STATUS);
        logParamsEvent(USER_INFO, phoneParams);
        // The properties must be set after the event so the Firebase user id and properties
        // reflect this user for later events; this is the one caller of setFirebaseUserProperties.
        setFirebaseUserProperties(user);
    }

    /**
     * Sets the Firebase user id to the numeric id as text, for example id 42 becomes "42", and
     * pushes device, language, version and counter values as string properties.
     */
    private static void setFirebaseUserProperties(User user) {
        firebaseAnalytics.setUserId(String.valueOf(user.id));
        firebaseAnalytics.setUserProperty(PROPERTY_DEVICE_ID, deviceId);
        firebaseAnalytics.setUserProperty(PROPERTY_QUESTIONS_LANGUAGE, JuegoDelMillonApplication.LANGUAGE);
        firebaseAnalytics.setUserProperty(PROPERTY_INSTALL_VERSION, String.valueOf(user.installVersion));
        // Steps version is derived, not stored: isStepsV2() true gives "v2", false gives "v1", the
        // same rule used for the STEP_VERSION event parameter.
        firebaseAnalytics.setUserProperty(PROPERTY_STEPS_VERSION, JuegoDelMillonApplication.isStepsV2() ? "v2" : "v1");
        firebaseAnalytics.setUserProperty(PROPERTY_USER_STATUS, JuegoDelMillonApplication.USER_STATUS);

        // Counters are overwritten on each userInfo call, so the property holds the last reported
        // value, not a running total.
        firebaseAnalytics.setUserProperty(PROPERTY_NUM_DIAMONDS, String.valueOf(user.diamonds));
        firebaseAnalytics.setUserProperty(PROPERTY_STEPS_WON, String.valueOf(user.steps_won));
        firebaseAnalytics.setUserProperty(PROPERTY_STEPS_PLAYED, String.valueOf(user.steps_played));
        firebaseAnalytics.setUserProperty(PROPERTY_QUESTIONS_WON, String.valueOf(user.questions_won));
        firebaseAnalytics.setUserProperty(PROPERTY_QUESTIONS_PLAYED, String.valueOf(user.questions_played));
    }

    /**
     * Stores the boolean as "true" or "false"; separate from userInfo so it can be set whenever
     * the check runs.
     */
    public static void setFirebaseUserPropertyMoneyDropIsInstalled(boolean moneyDropIsInstalled) {
        firebaseAnalytics.setUserProperty(PROPERTY_MONEY_DROP_IS_INSTALLED, String.valueOf(moneyDropIsInstalled));
    }

    /**
     * Starts the timed Question_Attempt event; the caller must later call questionAttemptEnd so
     * Flurry records a duration. It fills the common keys itself because it bypasses logEvent to
     * pass the timed flag.
     */
    public static void questionAttempt(Question question, int money, int questionNum) {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put(QUESTION_ID, String.valueOf(question.id));
        phoneParams.put(QUESTION_TYPE, String.valueOf(question.type));
        phoneParams.put(QUESTION_MONEY_PLAYED, String.valueOf(money));
        phoneParams.put(QUESTION_NUM, String.valueOf(questionNum));
        phoneParams.put(LANGUAGE_PARAM, JuegoDelMillonApplication.LANGUAGE);
        phoneParams.put(USER_STATUS, JuegoDelMillonApplication.USER_STATUS);

        // USER_ID is added here by hand to match what logEvent stamps on other events; stepAttempt
        // does not add it.
        phoneParams.put(USER_ID, String.valueOf(JuegoDelMillonApplication.USER_ID));
        phoneParams.put(STEP_VERSION, JuegoDelMillonApplication.isStepsV2() ? "v2" : "v1");

        // Timed only on the Flurry side; Firebase receives a plain event at start and nothing at
        // end.
        logParamsEvent(QUESTION_ATTEMPT, phoneParams, true);
    }

    /**
     * Ends the Flurry timer by event name, so overlapping question attempts cannot be told apart.
     */
    public static void questionAttemptEnd() {
        FlurryAgent.endTimedEvent(QUESTION_ATTEMPT);
    }

    /**
     * Logs a passed question with its id, type, money won and ball position; logEvent then adds
     * the four common keys, for eight parameters in all.
     */
    public static void questionPassed(Question question, int money, int ballPosition) {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put(QUESTION_ID, String.valueOf(question.id));
        phoneParams.put(QUESTION_TYPE, String.valueOf(question.type));
        phoneParams.put(QUESTION_MONEY_WON, String.valueOf(money));
        phoneParams.put(QUESTION_BALL_POSITION, String.valueOf(ballPosition));
        logEvent(QUESTION_PASSED, phoneParams);
    }

    /**
     * Question may be null: then id, type and money are left out, and only the ball position, the
     * selected answer and the common keys are sent.
     */
    public static void questionNotPassed(Question question, int money, int ballPosition, String answerSelected) {
        Map<String, String> phoneParams = new HashMap<>();
        // money is skipped together with the question fields, so a null question reports no money
        // even when money is non-zero.
        if (question != null) {
            phoneParams.put(QUESTION_ID, String.valueOf(question.id));
            phoneParams.put(QUESTION_TYPE, String.valueOf(question.type));
            phoneParams.put(QUESTION_MONEY_WON, String.valueOf(money));
        }
        phoneParams.put(QUESTION_BALL_POSITION, String.valueOf(ballPosition));
        // answerSelected is stored as given, including null, since HashMap accepts null values and
        // mapToBundle copies them as null strings.
        phoneParams.put(QUESTION_ANSWER_SELECTED, answerSelected);
        logEvent(QUESTION_NOT_PASSED, phoneParams);
    }

    /**
     * Starts the timed Step_Attempt event; stepAttemptEnd must follow. It adds language, status
     * and version itself but not USER_ID, since it does not pass through logEvent.
     */
    public static void stepAttempt(Step step) {
        Map<String, String> phoneParams = new HashMap<>();
        // Step id gets a version suffix: with isStepsV2() true, step id 12 is sent as "12_v2";
        // otherwise as "12".
        phoneParams.put(STEP_ID, String.valueOf(step.id) + (JuegoDelMillonApplication.isStepsV2() ? "_v2" :""));
        // The money at stake is derived from the step level through StepF.getMoneyLevel, not
        // passed in by the caller.
        phoneParams.put(STEP_MONEY_PLAYED, String.valueOf(StepF.getMoneyLevel(step.level)));
        phoneParams.put(LANGUAGE_PARAM, JuegoDelMillonApplication.LANGUAGE);
        phoneParams.put(USER_STATUS, JuegoDelMillonApplication.USER_STATUS);
        phoneParams.put(STEP_VERSION, JuegoDelMillonApplication.isStepsV2() ? "v2" : "v1");

        // Timed flag applies to Flurry only; Firebase records the start as an ordinary event.
        logParamsEvent(STEP_ATTEMPT, phoneParams, true);
    }

    /**
     * Ends the Flurry Step_Attempt timer by name, matching the most recent stepAttempt.
     */
    public static void stepAttemptEnd() {
        FlurryAgent.endTimedEvent(STEP_ATTEMPT);
    }

    /**
     * Uses the same suffixed step id as stepAttempt, so attempts and passes of a step share one id
     * in reports.
     */
    public static void stepPassed(Step step, int money) {
        Map<String, String> phoneParams = new HashMap<>();
        // Suffix rule is repeated here; changing it in one place only would make attempt and pass
        // ids differ.
        phoneParams.put(STEP_ID, String.valueOf(step.id) + (JuegoDelMillonApplication.isStepsV2() ? "_v2" :""));
        phoneParams.put(STEP_MONEY_WON, String.valueOf(money));
        logEvent(STEP_PASSED, phoneParams);
    }

    /**
     * Records the new sound state as "true" or "false" plus the common keys.
     */
    public static void clickSound(boolean enabled) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(CLICK_SOUND_ENABLED, String.valueOf(enabled));
        logEvent(CLICK_SOUND, singleParams);
    }

    /**
     * The coin count is sent as text under the stop-time parameter key.
     */
    public static void showQuizDialogStopTime(int coins) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(SHOW_QUIZ_DIALOG_STOP_TIME_PARAM, String.valueOf(coins));
        logEvent(SHOW_QUIZ_DIALOG_STOP_TIME, singleParams);
    }

    public static void showQuizDialogExit() {
        logSingleEvent(SHOW_QUIZ_DIALOG_EXIT);
    }

    public static void clickQuizDialogExitYes() {
        logSingleEvent(CLICK_QUIZ_DIALOG_EXIT_YES);
    }

    public static void clickMenuHomeAboutMe() {
        logSingleEvent(CLICK_MENU_HOME_ABOUT_ME);
    }

    public static void clickMenuHomeFeedbackApp() {
        logSingleEvent(CLICK_MENU_HOME_FEEDBACK_APP);
    }

    public static void clickMenuHomeHelp() {
        logSingleEvent(CLICK_MENU_HOME_HELP);
    }

    public static void clickMenuHomeShare() {
        logSingleEvent(CLICK_MENU_HOME_SHARE);
    }

    public static void clickMenuHomeShareDrawer() {
        logSingleEvent(CLICK_MENU_HOME_SHARE_DRAWER);
    }

    /**
     * Logs that the question feedback dialog was shown, keyed by question id.
     */
    public static void showQuizDialogFeedbackQuestion(Question question) {
        Map<String, String> singleParams = new HashMap<String, String>();
        // A null question logs nothing at all, unlike feedbackQuestion, which still sends an event
        // without the id.
        if (question == null) return;
        singleParams.put(QUESTION_ID, String.valueOf(question.id));
        logEvent(SHOW_QUIZ_DIALOG_FEEDBACK_QUESTION, singleParams);
    }

    /**
     * Sends the feedback level and message; the message is copied as given, including null.
     */
    public static void feedbackQuestion(Question question, int level, String message) {
        Map<String, String> singleParams = new HashMap<String, String>();
        // Without a question the event still goes out, just lacking QUESTION_ID.
        if (question != null)
            singleParams.put(QUESTION_ID, String.valueOf(question.id));
        singleParams.put(FEEDBACK_QUESTION_LEVEL, String.valueOf(level));
        singleParams.put(FEEDBACK_QUESTION_MESSAGE, message);
        logEvent(FEEDBACK_QUESTION, singleParams);
    }

    public static void feedbackApp(int level, String message) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(FEEDBACK_APP_LEVEL, String.valueOf(level));
        singleParams.put(FEEDBACK_APP_MESSAGE, message);
        logEvent(FEEDBACK_APP, singleParams);
    }

    public static void interstitialStepShown() {
        logSingleEvent(INTERSTITIAL_STEP_SHOWN);
    }

    public static void interstitialStepNoLoaded() {
        logSingleEvent(INTERSTITIAL_STEP_NO_LOADED);
    }

    public static void interstitialStepException(String message) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(INTERSTITIAL_STEP_EXCEPTION_MESSAGE, message);
        logEvent(INTERSTITIAL_STEP_EXCEPTION, singleParams);
    }

    public static void interstitialStepClosed() {
        logSingleEvent(INTERSTITIAL_STEP_CLOSED);
    }

    public static void bannerException(String message) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(BANNER_EXCEPTION_MESSAGE, message);
        logEvent(BANNER_EXCEPTION, singleParams);
    }

    public static void shareQuestion() {
        logSingleEvent(SHARE_QUESTION);
    }

    public static void shareQuestionWhatsapp() {
        logSingleEvent(SHARE_QUESTION_WHATSAPP);
    }

    public static void ratingShow() {
        logSingleEvent(RATING_SHOW);
    }

    public static void ratingILike() {
        logSingleEvent(RATING_I_LIKE);
    }

    public static void ratingCouldImprove() {
        logSingleEvent(RATING_COULD_IMPROVE);
    }

    public static void ratingStoreLaunched() {
        logSingleEvent(RATING_STORE_LAUNCHED);
    }

    public static void ratingStoreCompleted() {
        logSingleEvent(RATING_STORE_COMPLETED);
    }

    public static void ratingLater() {
        logSingleEvent(RATING_LATER);
    }

    public static void ratingEmoji(int stars) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(RATING_EMOJI_NUM, String.valueOf(stars));
        logEvent(RATING_EMOJI, singleParams);
    }

    public static void ratingEmojiGoToStore() {
        logSingleEvent(RATING_EMOJI_GO_TO_STORE);
    }

    /**
     * Each of the three purchase methods sends the product id under the same PRODUCT_ID key and
     * differs only in event name.
     */
    public static void productPurchased(String productId) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PRODUCT_ID, productId);
        logEvent(PRODUCT_PURCHASED, singleParams);
    }

    public static void purchaseProductDiamonds(String productId) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PRODUCT_ID, productId);
        logEvent(PURCHASE_PRODUCT_DIAMONDS, singleParams);
    }

    public static void purchaseProductDiamondsNotInitialized(String productId) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PRODUCT_ID, productId);
        logEvent(PURCHASE_PRODUCT_DIAMONDS_NOT_INITIALIZED, singleParams);
    }

    /**
     * Origin is sent by enum constant name, for example ORIGIN_SHOW_BUY_DIALOG.RANDOM_0_DIAMONDS
     * becomes "RANDOM_0_DIAMONDS"; a null origin throws before anything is logged.
     */
    public static void showDialogBuyDiamonds(ORIGIN_SHOW_BUY_DIALOG origin) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(SHOW_DIALOG_BUY_DIAMONDS_ORIGIN, origin.name());
        logEvent(SHOW_DIALOG_BUY_DIAMONDS, singleParams);
    }

    public static void clickBuyNoAds() {
        logSingleEvent(CLICK_BUY_NO_ADS);
    }

    public static void billingInitialized() {
        logSingleEvent(BILLING_INITIALIZED);
    }

    /**
     * The billing code is stored as its decimal text, for example -1 becomes "-1".
     */
    public static void billingError(int code) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(BILLING_ERROR_CODE, String.valueOf(code));
        logEvent(BILLING_ERROR, singleParams);
    }

    public static void billingErrorNoAvailable() {
        logSingleEvent(BILLING_ERROR_NO_AVAILABLE);
    }

    public static void billingErrorInitDialog() {
        logSingleEvent(BILLING_ERROR_INIT_DIALOG);
    }

    public static void noAdsIsAlreadyBought() {
        logSingleEvent(NO_ADS_IS_ALREADY_BOUGHT);
    }

    public static void interstitialStepNoShownBought() {
        logSingleEvent(INTERSTITIAL_STEP_NO_SHOWN_BOUGHT);
    }

    public static void interstitialStepNoLoadedBought() {
        logSingleEvent(INTERSTITIAL_STEP_NO_LOADED_BOUGHT);
    }

    /**
     * Goes straight to logParamsEvent, so it carries only the two language keys and none of the
     * common ones.
     */
    public static void languageDifferent(String appLanguage, String currentLanguage) {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put(LANGUAGE_DIFFERENT_APP, appLanguage);
        phoneParams.put(LANGUAGE_DIFFERENT_CURRENT, currentLanguage);
        logParamsEvent(LANGUAGE_DIFFERENT, phoneParams);
    }

    /**
     * Sends only the language chosen for a new user, without the common keys.
     */
    public static void languageNewUser(String language) {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put(LANGUAGE_NEW_USER_PARAM, language);
        logParamsEvent(LANGUAGE_NEW_USER, phoneParams);
    }

    public static void clickQuizDialogLostExit() {
        logSingleEvent(CLICK_QUIZ_DIALOG_LOST_EXIT);
    }
    public static void clickQuizDialogLostTryAgain() {
        logSingleEvent(CLICK_QUIZ_DIALOG_LOST_TRY_AGAIN);
    }

    public static void showQuizDialogBuyAnswerCancel() {
        logSingleEvent(SHOW_QUIZ_DIALOG_BUY_ANSWER_CANCEL);
    }

    /**
     * Records the diamond count and the firstTime flag; the flag goes under the key
     * SHOW_QUIZ_DIALOG_BUY_ANSWER_CORRECT as "true" or "false".
     */
    public static void showQuizDialogBuyAnswerAccept(int diamondsVault, boolean firstTime) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(SHOW_QUIZ_DIALOG_BUY_ANSWER_NUM, String.valueOf(diamondsVault));
        singleParams.put(SHOW_QUIZ_DIALOG_BUY_ANSWER_CORRECT, String.valueOf(firstTime));
        logEvent(SHOW_QUIZ_DIALOG_BUY_ANSWER_ACCEPT, singleParams);
    }

    public static void showQuizDialogBuyAnswer(int diamondsVault) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(SHOW_QUIZ_DIALOG_BUY_ANSWER_NUM, String.valueOf(diamondsVault));
        logEvent(SHOW_QUIZ_DIALOG_BUY_ANSWER, singleParams);
    }

    public static void showQuizDialogBuyAnswerBut0Diamonds() {
        logSingleEvent(SHOW_QUIZ_DIALOG_BUY_ANSWER_BUT_0_DIAMONDS);
    }

    /**
     * Sends the diamond count alone, bypassing logEvent, so no user id or status is attached.
     */
    public static void userWithNegativeDiamonds(int diamonds) {
        Map<String, String> phoneParams = new HashMap<>();
        phoneParams.put(USER_WITH_NEGATIVE_DIAMONDS_NUM, String.valueOf(diamonds));
        logParamsEvent(USER_WITH_NEGATIVE_DIAMONDS, phoneParams);
    }

    /**
     * Unlike logSingleEvent methods, these rewarded-video calls go through logEvent(String), so
     * each event still carries the four common keys.
     */
    public static void rewardedVideoLoaded() {
        logEvent(REWARDED_VIDEO_LOADED);
    }

    public static void rewardedVideo() {
        logEvent(REWARDED_VIDEO);
    }

    public static void rewardedVideoLeftApplication() {
        logEvent(REWARDED_VIDEO_LEFT_APPLICATION);
    }

    /**
     * The failure code is sent as text; rewardedVideoFailedToShow uses its own key for the same
     * kind of value.
     */
    public static void rewardedVideoFailed(int code) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(REWARDED_VIDEO_FAILED_CODE, String.valueOf(code));
        logEvent(REWARDED_VIDEO_FAILED, singleParams);
    }

    public static void rewardedVideoFailedToShow(int code) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(REWARDED_VIDEO_FAILED_TO_SHOW_CODE, String.valueOf(code));
        logEvent(REWARDED_VIDEO_FAILED_TO_SHOW, singleParams);
    }

    /**
     * Origin is reported by enum constant name, so renaming a constant changes the reported value.
     */
    public static void rewardedVideoShow(ORIGIN_REWARDED_VIDEO_SHOW origin) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(REWARDED_VIDEO_SHOW_ORIGIN, origin.name());
        logEvent(REWARDED_VIDEO_SHOW, singleParams);
    }

    public static void rewardedVideoAlreadyLoaded() {
        logEvent(REWARDED_VIDEO_ALREADY_LOADED);
    }

    public static void rewardedVideoLoad() {
        logEvent(REWARDED_VIDEO_LOAD);
    }

    /**
     * Passes null so logEvent(event, params) creates the map; this is how parameterless events
     * still get the common keys.
     */
    private static void logEvent(String event) {
        logEvent(event, null);
    }

    /**
     * Reports that the buy-more-time dialog was shown, with the offered seconds; type value _SHOW
     * tells it apart from the other three outcomes sharing this event name.
     */
    public static void quizDialogBuyMoreTimeShow(int seconds) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(QUIZ_DIALOG_BUY_MORE_TIME_TYPE, QUIZ_DIALOG_BUY_MORE_TIME_TYPE_SHOW);
        singleParams.put(QUIZ_DIALOG_BUY_MORE_TIME_SHOW_SECONDS, String.valueOf(seconds));
        logEvent(QUIZ_DIALOG_BUY_MORE_TIME, singleParams);
    }

    /**
     * Outcome with no seconds: only the type value _BUT_0_DIAMONDS plus the common keys.
     */
    public static void quizDialogBuyMoreTimeBut0Diamonds() {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(QUIZ_DIALOG_BUY_MORE_TIME_TYPE, QUIZ_DIALOG_BUY_MORE_TIME_TYPE_BUT_0_DIAMONDS);
        logEvent(QUIZ_DIALOG_BUY_MORE_TIME, singleParams);
    }

    /**
     * Cancel outcome, sent with only the type value and the common keys.
     */
    public static void quizDialogBuyMoreTimeCancel() {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(QUIZ_DIALOG_BUY_MORE_TIME_TYPE, QUIZ_DIALOG_BUY_MORE_TIME_TYPE_CANCEL);
        logEvent(QUIZ_DIALOG_BUY_MORE_TIME, singleParams);
    }
    /**
     * Accept outcome; seconds go under a separate key from the shown seconds, so both can be
     * compared in reports.
     */
    public static void quizDialogBuyMoreTimeAccept(int seconds) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(QUIZ_DIALOG_BUY_MORE_TIME_TYPE, QUIZ_DIALOG_BUY_MORE_TIME_TYPE_ACCEPT);
        singleParams.put(QUIZ_DIALOG_BUY_MORE_TIME_ACCEPT_SECONDS, String.valueOf(seconds));
        logEvent(QUIZ_DIALOG_BUY_MORE_TIME, singleParams);
    }

    /**
     * Central path for most events: it adds language, user status, user id and step version to the
     * map and forwards it. The caller's map is changed in place, and any value the caller put
     * under these four keys is overwritten.
     */
    private static void logEvent(String event, Map<String, String> params) {
        // A null map becomes an empty one, so parameterless events from logEvent(String) still get
        // the common keys.
        if (params == null) params = new HashMap<>();
        // Values are read from JuegoDelMillonApplication at send time, so events reflect the state
        // at that moment.
        params.put(LANGUAGE_PARAM, JuegoDelMillonApplication.LANGUAGE);
        params.put(USER_STATUS, JuegoDelMillonApplication.USER_STATUS);

        // USER_ID is the numeric id as text; String.valueOf never yields null here.
        params.put(USER_ID, String.valueOf(JuegoDelMillonApplication.USER_ID));
        params.put(STEP_VERSION, JuegoDelMillonApplication.isStepsV2() ? "v2" : "v1");

        // Sent as a non-timed event; timed events use the three-argument logParamsEvent instead.
        logParamsEvent(event, params);
    }

    /**
     * Sends the bare event name with an empty Bundle to Firebase and no parameters to Flurry; none
     * of the common keys are added.
     */
    private static void logSingleEvent(String event) {
        FlurryAgent.logEvent(event);
        firebaseAnalytics.logEvent(event, new Bundle());
    }

    /**
     * Sends the same map to both backends: Flurry takes it directly, Firebase gets a Bundle copy
     * built by mapToBundle.
     */
    private static void logParamsEvent(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
        firebaseAnalytics.logEvent(event, mapToBundle(params));
    }

    /**
     * Same as the two-argument form, but the timed flag makes Flurry start a timer that
     * endTimedEvent closes by name; Firebase has no timer and gets one event.
     */
    private static void logParamsEvent(String event, Map<String, String> params, boolean timed) {
        FlurryAgent.logEvent(event, params, timed);
        firebaseAnalytics.logEvent(event, mapToBundle(params));
    }

    /**
     * Copies each map entry into a new Bundle as a string extra, keys and values unchanged.
     */
    private static Bundle mapToBundle(Map<String, String> params){
        Bundle bundle = new Bundle();
        // A null map yields an empty Bundle, so Firebase still receives the event with no
        // parameters.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        return bundle;
    }

    /**
     * Starts the timed ranking-screen event with an empty map, so no common keys are attached;
     * rankingLayoutShownEnd must be called when the screen goes away.
     */
    public static void rankingLayoutShownStart() {
        logParamsEvent(RANKING_LAYOUT_SHOWN, new HashMap<>(), true);
    }

    /**
     * Ends only the Flurry timer; Firebase was told once at the start.
     */
    public static void rankingLayoutShownEnd() {
        FlurryAgent.endTimedEvent(RANKING_LAYOUT_SHOWN);
    }

    /**
     * Each ranking method sends the ranking type by enum constant name, for example
     * RANKING_SELECTED.GENERAL as "GENERAL".
     */
    public static void rankingHomeButton(RANKING_SELECTED rankingType) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PARAM_RANKING_TYPE, rankingType.name());
        logEvent(RANKING_HOME_BUTTON, singleParams);
    }

    public static void rankingGet(RANKING_SELECTED rankingType) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PARAM_RANKING_TYPE, rankingType.name());
        logEvent(RANKING_GET, singleParams);
    }

    public static void rankingGetError(RANKING_SELECTED rankingType) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PARAM_RANKING_TYPE, rankingType.name());
        logEvent(RANKING_GET_ERROR, singleParams);
    }

    /**
     * Records which row was clicked: user id, whether it was local, and its position, all as text.
     */
    public static void rankingClickItem(long userId, boolean isLocal, int position) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PARAM_RANKING_USER_ID, String.valueOf(userId));
        singleParams.put(PARAM_RANKING_IS_LOCAL, String.valueOf(isLocal));
        singleParams.put(PARAM_RANKING_POSITION, String.valueOf(position));
        logEvent(RANKING_CLICK_ITEM, singleParams);
    }

    /**
     * Both nicknames are sent as given; null values pass through to both backends.
     */
    public static void rankingEditNick(String oldNick, String newNick) {
        Map<String, String> singleParams = new HashMap<String, String>();
        singleParams.put(PARAM_RANKING_EDIT_NICK_OLD, oldNick);
        singleParams.put(PARAM_RANKING_EDIT_NICK_NEW, newNick);
        logEvent(RANKING_EDIT_NICK, singleParams);
    }

    /**
     * The trapdoor position is sent as text under its own parameter key.
     */
    public static void wallTrapdoorSelected(int positionSelected) {
        Map<String, String> singleParams = new HashMap<>();
        singleParams.put(WALL_TRAPDOOR_SELECTED_NUM, String.valueOf(positionSelected));
        logEvent(WALL_TRAPDOOR_SELECTED, singleParams);
    }

    /**
     * Parameterless event routed through logEvent(String), so it carries the common keys.
     */
    public static void moneyDropIsInstalled() {
        logEvent(MONEY_DROP_IS_INSTALLED);
    }

    /**
     * textId is reported under PARAM_QUESTION_TYPE, with the extra-question count and the number
     * of load tries, for example 3 tries becomes "3".
     */
    public static void errorQuestionsFromDbAreNull(int textId, int extraQuestions, int loadTries) {
        Map<String, String> singleParams = new HashMap<>();
        singleParams.put(PARAM_QUESTION_TYPE, String.valueOf(textId));
        singleParams.put(PARAM_EXTRA_QUESTIONS, String.valueOf(extraQuestions));
        singleParams.put(PARAM_LOAD_TRIES, String.valueOf(loadTries));
        logEvent(ERROR_QUESTIONS_DB_NULL, singleParams);
    }

    /**
     * Ranking types; their name() strings are the values reported by the ranking events.
     */
    public enum RANKING_SELECTED {
        YOUR_MONEY,
        YOUR_GAMES,
        GENERAL,
    }

    /**
     * Where the buy dialog was opened from; reported by constant name in showDialogBuyDiamonds.
     */
    public enum ORIGIN_SHOW_BUY_DIALOG {
        BUY_BUTTON,
        VIDEO_BUTTON,
        RANDOM_0_DIAMONDS,
    }

    /**
     * Where a rewarded video was shown from; reported by constant name in rewardedVideoShow.
     */
    public enum ORIGIN_REWARDED_VIDEO_SHOW {
        QUIZ_NEXT_DIALOG,
        HOME_BUY_DIALOG,
    }
}
