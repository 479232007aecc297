/*
 * Shows the launch screen while two things finish: filling the database from CSV assets on a
 * background task and, when needed, the player confirming a nickname. onCreate loads or creates
 * the stored user, resets a negative diamond balance, rebuilds an empty nick and grants the
 * one-time free diamonds. After a short delay it starts the database task. The flags
 * databaseFinished and nickFinished are shared by the task's completion and the Next button, and
 * whichever finishes second calls goToHome, which opens HomeActivity and closes this screen. The
 * text watcher keeps Next disabled until the nick is long enough.
 */
package com.talsazo.unmillonen60sDemo.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.filldb.FillDataBase;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.utils.Logg;

public class SplashActivity extends BaseActivity implements TextWatcher {

    /**
     * onPostExecute runs on the main thread, so both flags are read and written on the same thread
     * as onClickSplashNext.
     */
    private class FillDataBaseTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            FillDataBase.fillWithCSVsAssets(SplashActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            databaseFinished = true;
            // If the nick is still being edited, navigation waits for onClickSplashNext instead.
            if (nickFinished) goToHome();
        }

    }

    private static final String TAG = "SplashActivity";
    private static final int FREE_DIAMONDS = 10;
    private static final String MONEY_DROP_PACKAGE = "com.talsazo.unmillonen60sDemo";

    /**
     * Both flags must be true before goToHome runs; each completion sets its own flag and then
     * checks the other.
     */
    private boolean databaseFinished = false;
    private boolean nickFinished = false;

    private EditText editTextSplashNick;
    private LinearLayout layoutSplashNick;
    private LinearLayout layoutSplashLoading;
    private Button buttonSplashNext;

    // ############################################################################################
    // region [LIFE CYCLE, INIT VIEWS]
    private void initViews() {
        editTextSplashNick = findViewById(R.id.editTextSplashNick);
        layoutSplashNick = findViewById(R.id.layoutSplashNick);
        layoutSplashLoading = findViewById(R.id.layoutSplashLoading);
        buttonSplashNext = findViewById(R.id.buttonSplashNext);
        buttonSplashNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickSplashNext();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        initViews();

        // The watcher is attached before showNickLayout calls setText, so the length of the
        // prefilled nick already decides whether Next starts enabled.
        editTextSplashNick.addTextChangedListener(this);
        // Assumes no nick entry is needed; showNickLayout sets this back to false when the user is
        // new or has no nick.
        nickFinished = true;
        layoutSplashNick.setVisibility(View.GONE);
        layoutSplashLoading.setVisibility(View.VISIBLE);


        // Initialisation only logs its completion, and nothing here waits for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Logg.d("MobileAds", "initialize -> onInitializationComplete()");
            }
        });


        // get/set user
        User user = SharedPreferencesUser.getUser(this);
        // A new user is saved with a generated nick and with sound on, then shown the nick screen
        // to confirm or change that nick.
        if (user == null) {
            User newUser = User.newUser();
            SharedPreferencesUser.setUser(this, newUser);
            FirebaseCrashlytics.getInstance().setUserId(String.valueOf(newUser.id));
            SharedPreferencesGeneral.setSoundEnabled(this, true);
            showNickLayout(newUser.nick);
        } else {
            // wallet negativa
            if(user.diamonds < 0){
                // A negative balance is reported and replaced by FREE_DIAMONDS, so -3 becomes 10.
                AnalyticsManager.userWithNegativeDiamonds(user.diamonds);
                user.diamonds = FREE_DIAMONDS;
                SharedPreferencesUser.setUser(this, user);
            }

            // nick null o vacío
            if (user.nick == null || user.nick.equals("")) {
                // A null or empty nick is rebuilt from the user id and saved, and the nick screen
                // is shown so it can be edited.
                user.nick = User.getNickFromUserId(user.id);
                SharedPreferencesUser.setUser(this, user);
                showNickLayout(user.nick);
            }
        }

        // free diamonds, given only once
        if (!SharedPreferencesGeneral.hasFreeDiamonds(this)) {
            // Reloads the user so it picks up any save made above. The balance is set to
            // FREE_DIAMONDS rather than added to, and the saved flag stops this block from running
            // again once a user exists.
            User freeDiamUser = SharedPreferencesUser.getUser(this);
            if (freeDiamUser != null) {
                freeDiamUser.diamonds = FREE_DIAMONDS;
                SharedPreferencesUser.setUser(this, freeDiamUser);
                SharedPreferencesGeneral.setFreeDiamonds(this, true);
            }
        }

        // analytics
        AnalyticsManager.userInfo(SharedPreferencesUser.getUser(this));

        // Add a runnable to the message queue
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Runs on the main thread after 500 ms, and the database fill is started only from
                // here, so databaseFinished cannot turn true any earlier.
                boolean moneyDropIsInstalled = isPackageInstalled(MONEY_DROP_PACKAGE, getPackageManager());
                AnalyticsManager.setFirebaseUserPropertyMoneyDropIsInstalled(moneyDropIsInstalled);
                if (moneyDropIsInstalled) AnalyticsManager.moneyDropIsInstalled();
                new FillDataBaseTask().execute(null, null, null);

            }
        }, 500);  // Delay in milliseconds

    }


    private void showNickLayout(String userNick) {

        nickFinished = false;

        layoutSplashNick.setVisibility(View.VISIBLE);
        layoutSplashLoading.setVisibility(View.GONE);
        editTextSplashNick.setText(userNick);


        // Focus and the soft keyboard are requested one second later on the main looper.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                editTextSplashNick.requestFocus();
                InputMethodManager imgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imgr.showSoftInput(editTextSplashNick, InputMethodManager.SHOW_IMPLICIT);
            }
        }, 1000);  // Delay in milliseconds.
    }

    // endregion
    // ############################################################################################


    // ############################################################################################
    // region [OVERRIDE METHODS]
    // ############################################################################################




    public void onClickSplashNext() {
        // Marks the nick step done and swaps back to the loading layout before saving the nick.
        nickFinished = true;
        layoutSplashNick.setVisibility(View.GONE);
        layoutSplashLoading.setVisibility(View.VISIBLE);

        // UPDATE THE USER
        String nick = editTextSplashNick.getText().toString();
        // onCreate stores a user whenever none is found, so one is expected here.
        User user = SharedPreferencesUser.getUser(this);
        user.nick = nick;
        SharedPreferencesUser.setUser(this, user);

        // HIDE THE KEYBOARD
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editTextSplashNick.getWindowToken(), 0);


        AnalyticsManager.rankingEditNick("DEFAULT", nick);


        // If the database task has not finished yet, its onPostExecute navigates instead.
        if (databaseFinished) goToHome();
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // the nick needs at least 5 characters
        if (s != null && s.length() >= 5) {
            // For example, "abcd" keeps Next disabled and "abcde" enables it.
            buttonSplashNext.setEnabled(true);
        } else {
            buttonSplashNext.setEnabled(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }


    // ANALYTICS
    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.startActivity(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AnalyticsManager.stopActivity(this);
    }

    // endregion
    // ############################################################################################


    private void goToHome() {
        startActivity(new Intent(SplashActivity.this, HomeActivity.class));
        // Zero resource ids turn off the transition animation, and finish() keeps the splash
        // screen out of the back stack.
        overridePendingTransition(0, 0);
        finish();
    }

    private boolean isPackageInstalled(String packagename, PackageManager packageManager) {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which maps
            // to false.
            packageManager.getPackageInfo(packagename, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}
