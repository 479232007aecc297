/*
 * Home screen of the game. It shows the stored user's money won, a two-way grid of steps read
 * through a CursorLoader, and a left drawer that holds the rankings view. Each onResume rebuilds
 * the grid, reloads the user from shared preferences, wires the three ranking buttons to open the
 * drawer on a given ranking, and signs in to Firebase anonymously if nobody is signed in yet. A
 * tapped step is passed to either the quiz or the calculator activity. A rating dialog may also
 * appear, subject to several conditions. The toolbar menu handles help, share, feedback and the
 * sound toggle. The billing callbacks only log and report to analytics.
 */
package com.talsazo.unmillonen60sDemo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.talsazo.unmillonen60sDemo.CALCULATOR.CALCULATORActivity;
import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.adapter.StepCursorAdapter;
import com.talsazo.unmillonen60sDemo.ads.RewardedVideoHelper;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBStepManager;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.firebase.FirebaseManager;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.ranking.RankingsView;
import com.talsazo.unmillonen60sDemo.utils.Logg;
import com.talsazo.unmillonen60sDemo.utils.SoundHelper;
import com.talsazo.unmillonen60sDemo.utils.StoreReviewHelper;
import com.talsazo.unmillonen60sDemo.utils.Util;
import com.jess.ui.TwoWayAdapterView;
import com.jess.ui.TwoWayGridView;

import java.text.DecimalFormat;

public class HomeActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor>, TwoWayAdapterView.OnItemClickListener, BillingProcessor.IBillingHandler {

    private static final String WALL_PACKAGE = "com.talsazo.wall";

    /**
     * Loader id used both to create and to reuse the step cursor loader in initGrid.
     */
    private static final int ID_CURSOR = 0;
    private TwoWayGridView mGridView;
    private StepCursorAdapter mGridAdapter;

    private DrawerLayout mDrawerLayout;

    private ActionBarDrawerToggle mDrawerToggle;
    private Toolbar mToolbar;
    private TextView textViewHomeMoneyWon;

    private RankingsView rankingsView;
    /**
     * -1 means not yet captured. The first initMenu call stores the user's steps_won here, so
     * later resumes can tell whether steps were won while this activity has been alive.
     */
    private int stepWonThisSession = -1;

    private static final String TAG = HomeActivity.class.getSimpleName();


    private static DecimalFormat sDecimalFormat = new DecimalFormat("#,###,###,###,###,###,###");


    private void initViews() {
        rankingsView = findViewById(R.id.viewRankings);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The shared step count is loaded from the database only when it is still zero. A non-zero
        // value set earlier in the process is kept.
        if(JuegoDelMillonApplication.getNumSteps() == 0) {
            JuegoDelMillonApplication.setNumSteps(DBStepManager.getCount(this));
        }

        initViews();

        mToolbar = findViewById(R.id.layout_toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        // Opening and closing the drawer invalidate the options menu. Closing also pauses the
        // rankings animations and ends the analytics "ranking shown" span that opening started.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, mToolbar, R.string.drawer_open, R.string.drawer_close) {

            /** Called when a drawer has settled in a completely closed state. */
            public void onDrawerClosed(View view) {
                supportInvalidateOptionsMenu();

                // Parar las animaciones
                rankingsView.pauseView();
                AnalyticsManager.rankingLayoutShownEnd();
            }

            /** Called when a drawer has settled in a completely open state. */
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
                AnalyticsManager.rankingLayoutShownStart();
            }
        };

        mDrawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerLayout.setFocusableInTouchMode(false);

        textViewHomeMoneyWon = findViewById(R.id.textViewHomeMoneyWon);

        // Firebase Rankings
        setElevation(findViewById(R.id.layout_opaque), 8);
        setElevation(findViewById(R.id.viewRankingButtonsHome), 12);
        setElevation(findViewById(R.id.layoutRankingTitle), 8);

        // Pushes the user stored in preferences to Firebase once per creation. onResume does not
        // repeat this.
        FirebaseManager.updateUser(this, SharedPreferencesUser.getUser(this));

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repeated from onCreate so a count of zero, for example after the static field was reset,
        // is reloaded before the grid shows.
        if(JuegoDelMillonApplication.getNumSteps() == 0) {
            JuegoDelMillonApplication.setNumSteps(DBStepManager.getCount(this));
        }

        // Init GridView de escalera
        initGrid();

        // Init Menu
        User user = initMenu();

        // initMenu must run first, because it reads the user and also sets
        // JuegoDelMillonApplication.USER_ID, and that same user is passed on to the ranking
        // buttons.
        initRankingButtons(user);

        signInAnonymouslyIfNeeded();
    }

    @Override
    public void onBackPressed() {
        // While the drawer is open, back only closes it. The activity is left only when the drawer
        // is already closed.
        if(mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else {
            super.onBackPressed();
        }
    }

    private void signInAnonymouslyIfNeeded() {
        FirebaseAuth mAuth = FirebaseAuth.getInstance();
        // An existing Firebase user, anonymous or not, is kept. A failed anonymous sign-in is only
        // logged, so the screen works without a signed-in user and the attempt is made again on
        // the next resume.
        if(mAuth.getCurrentUser() != null) {
            Logg.i(TAG, "FirebaseAuth - User already login");
        } else {
            mAuth.signInAnonymously()
                    .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                Logg.d(TAG, "FirebaseAuth - signInAnonymously:success");
                            } else {
                                Logg.w(TAG, "FirebaseAuth - signInAnonymously:failure");
                            }
                        }
                    });
        }
    }

    /**
     * Runs on every resume and creates a fresh adapter each time. The loader is reused rather than
     * restarted, because initLoader with an existing id keeps that loader.
     */
    private void initGrid() {
        // Obtenemos el GridView
        mGridView = findViewById(R.id.gridview);

        // Creamos nuestro cursor adapter
        mGridAdapter = new StepCursorAdapter(this);

        // Seteamos el adapter
        mGridView.setAdapter(mGridAdapter);

        // Listener
        mGridView.setOnItemClickListener(this);

        // A transparent selector hides the grid's default press highlight.
        mGridView.setSelector(R.color.transparent);

        getSupportLoaderManager().initLoader(ID_CURSOR, null, this);
    }

    private void initRankingButtons(final User user_par) {
        View viewH = findViewById(R.id.viewRankingButtonsHome);
        // Each button follows the same order: report which ranking was chosen, open the drawer,
        // then switch the rankings view to that ranking.
        viewH.findViewById(R.id.buttonRankingYourMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.rankingHomeButton(AnalyticsManager.RANKING_SELECTED.YOUR_MONEY);
                mDrawerLayout.openDrawer(Gravity.LEFT);
                rankingsView.clickOnRankingYourMoney();
            }
        });
        viewH.findViewById(R.id.buttonRankingYourGames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.rankingHomeButton(AnalyticsManager.RANKING_SELECTED.YOUR_GAMES);
                mDrawerLayout.openDrawer(Gravity.LEFT);
                rankingsView.clickOnRankingYourGames();
            }
        });

        viewH.findViewById(R.id.buttonRankingWorld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalyticsManager.rankingHomeButton(AnalyticsManager.RANKING_SELECTED.GENERAL);
                mDrawerLayout.openDrawer(Gravity.LEFT);
                rankingsView.clickOnRankingWorld();
            }
        });

        // Uses user_par.id, so the user must already come from initMenu and must not be null.
        rankingsView.setRankingMenuDate(viewH,user_par.id);
        rankingsView.setLocalUser(user_par);
    }


    @Override
    protected void onPause() {
        // Paramos Animaciones
        rankingsView.pauseView();
        // Pausing here as well as on drawer close keeps the animations and the analytics span from
        // running while the screen is in the background.
        AnalyticsManager.rankingLayoutShownEnd();
        super.onPause();
    }

    private User initMenu() {
        User user = SharedPreferencesUser.getUser(this);
        JuegoDelMillonApplication.USER_ID = user.id;
        // The money shown is reformatted from preferences on every resume, so earnings saved by
        // the quiz screens appear on return.
        textViewHomeMoneyWon.setText(LanguageManager.format(user.money_won));

        if(stepWonThisSession == -1) {
            stepWonThisSession = user.steps_won;
        }

        // Rating Dialog
        if(user.steps_won >= 3 && Util.getRandom(0, 2) == 0
                && stepWonThisSession < user.steps_won && !SharedPreferencesGeneral.getRatingDone(this)
                && isTimeToShowRatingDialog(user.steps_won)
                && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            showRatingDialog();
        } else if(user.diamonds == 0 && user.steps_won>= 10 && Util.getRandom(0, 20) == 0) {
            SharedPreferencesGeneral.isNoAdsBought(this);
        }
        return user;
    }

    private boolean isTimeToShowRatingDialog(int steps) {
        long ratingLastDialog = SharedPreferencesGeneral.getRatingLastDialog(this);
        long diff = System.currentTimeMillis() - ratingLastDialog;
        // The wait is strict: exactly 23 hours after the last dialog still gives false. With no
        // stored time, the gap from that stored value decides.
        return (diff > 23 * DateUtils.HOUR_IN_MILLIS);
    }

    @Override
    protected void onStart() {
        super.onStart();
        AnalyticsManager.startActivity(this);
    }

    @Override
    protected void onStop() {
        // Paired with onStart, so analytics sees the screen only while it is visible.
        super.onStop();
        AnalyticsManager.stopActivity(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Help, share and feedback set an intent that is launched after the switch. The sound case
        // leaves it null, so it only toggles.
        Intent intent = null;
        switch (item.getItemId()) {
            case R.id.action_help:
                AnalyticsManager.clickMenuHomeHelp();
                intent = new Intent(this, HelpActivity.class);
                break;
            case R.id.action_share:
                AnalyticsManager.clickMenuHomeShare();
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                String message = getString(R.string.share_text_actionbar);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                intent.setType("text/plain");
                break;
            case R.id.action_feedback_app:
                AnalyticsManager.clickMenuHomeFeedbackApp();
                intent = new Intent(this, FeedbackAppActivity.class);
                break;
            case R.id.action_sound:
                // The preference flips before the icon changes. The trapdoor sound plays only when
                // sound is turned on, so it is heard under the new setting.
                if(SharedPreferencesGeneral.isSoundEnabled(this)) {
                    // Apago sonido
                    SharedPreferencesGeneral.setSoundEnabled(this, false);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_volume_off));
                    AnalyticsManager.clickSound(false);
                } else {
                    // Enciendo sonido
                    SharedPreferencesGeneral.setSoundEnabled(this, true);
                    item.setIcon(getResources().getDrawable(R.drawable.ic_volume_on));

                    SoundHelper.playSound(this, SoundHelper.SOUND.TRAPDOOR);

                    AnalyticsManager.clickSound(true);
                }
                break;
            default:
                // Items not handled here, such as the drawer toggle's home button, go to the
                // superclass.
                return super.onOptionsItemSelected(item);
        }
        if(null != intent) {
            startActivity(intent);
        }

        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.home, menu);

        if(SharedPreferencesGeneral.isSoundEnabled(this)) {
            // Assumes the sound toggle is the first item of the home menu, so that its icon
            // matches the stored preference when the menu is built.
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_volume_on));
        } else {
            menu.getItem(0).setIcon(getResources().getDrawable(R.drawable.ic_volume_off));
        }

        return true;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // No selection and no sort order are given, so every step row comes back in the provider's
        // default order.
        return new CursorLoader(this,
                JuegoDelMillonContent.DbStep.CONTENT_URI,
                JuegoDelMillonContent.DbStep.PROJECTION,
                null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor is passed to the adapter whenever the loader delivers new data, including
        // reloads after provider changes.
        mGridAdapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The null releases the adapter's hold on the loader's cursor once that cursor is no
        // longer valid.
        mGridAdapter.changeCursor(null);
    }

    @Override
    public void onItemClick(TwoWayAdapterView<?> parent, View view, int position, long id) {
        // Recuperamos el Cursor del escalon; tipo 20 abre la Calculadora, el resto Preguntas
        Step step = Step.toObject((Cursor) parent.getItemAtPosition(position));
        // Both branches pass the Step under QuizActivity.PARAM_STEP. Only a type value of 20 sends
        // the step to CALCULATORActivity instead of QuizActivity.
        if (step.type != 20) {
            Intent intent = new Intent(this, QuizActivity.class);
            intent.putExtra(QuizActivity.PARAM_STEP, step);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CALCULATORActivity.class);
            intent.putExtra(QuizActivity.PARAM_STEP, step);
            startActivity(intent);
        }
    }

    private void showRatingDialog() {
        AnalyticsManager.ratingShow();
        SharedPreferencesGeneral.setRatingLastDialog(this, System.currentTimeMillis());
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.DialogTheme);
        builder.setTitle(getString(R.string.rating_title));
        builder.setMessage(getString(R.string.rating_message));
        builder.setPositiveButton(getString(R.string.rating_i_like), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsManager.ratingILike();
                SharedPreferencesGeneral.setRatingDone(HomeActivity.this, true);

                StoreReviewHelper storeReviewHelper = new StoreReviewHelper();
                storeReviewHelper.launch(HomeActivity.this);
            }
        });
        builder.setNegativeButton(getString(R.string.rating_could_improve), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsManager.ratingCouldImprove();
                SharedPreferencesGeneral.setRatingDone(HomeActivity.this, true);
                startActivity(new Intent(HomeActivity.this, FeedbackAppActivity.class));
            }
        });
        builder.setNeutralButton(getString(R.string.rating_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsManager.ratingLater();
            }
        });
        builder.show();
    }

    // BillingProcessor
    // IBillingHandler implementation methods
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // A purchase is only logged and reported here, and no diamonds or other items are granted.
        Logg.d(TAG,"onProductPurchased: " + productId);
        // Flurry
        AnalyticsManager.productPurchased(productId);
    }

    private boolean sumDiamonds(int diamonds) {
        return RewardedVideoHelper.sumDiamonds(this, diamonds);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        Logg.d(TAG,"onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Logg.d(TAG,"onBillingError: " + errorCode);
        AnalyticsManager.billingError(errorCode);
    }

    @Override
    public void onBillingInitialized() {
        // called when BillingProcessor was initialized and it's ready to purchase
        Logg.d(TAG,"onBillingInitialized");
        AnalyticsManager.billingInitialized();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private int getNumDiamonds(String productId, int overNum) {
        try {
            // Reads the first space-separated token of the product id as the diamond count. For
            // example "100 x" gives 100. If that token is not an integer, overNum is returned
            // instead.
            return Integer.parseInt(productId.split(" ")[0]);
        } catch (Exception e) {
            return overNum;
        }
    }

}
