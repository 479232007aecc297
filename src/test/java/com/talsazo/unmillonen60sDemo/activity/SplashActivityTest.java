/*
 * Launches SplashActivity the way the launcher would and checks what it leaves in the user
 * preferences, the general preferences and the tables before it hands over to HomeActivity. Each
 * test first writes a stored user or leaves none, then starts the screen and reads the repaired
 * user back. waitForHome alternates looper time with real sleeps because the table filling ends on
 * another thread. The nick form and the loading layout decide whether Home opens at once or waits
 * for Next.
 */
package com.talsazo.unmillonen60sDemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBStepManager;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private SplashActivity start() {
        // Takes the launch intent from the manifest, so the test also proves that the launcher
        // entry is SplashActivity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    /** The database task runs on a background thread after 500 ms; its end is posted to the main looper. */
    private static Intent waitForHome(SplashActivity activity) throws InterruptedException {
        // Up to 200 passes of 100 ms looper time and 20 ms sleep, about 20 s of looper time in
        // all, and null if Home never starts.
        for (int i = 0; i < 200; i++) {
            // Idling runs the 500 ms delay and the posted end of the task, while the sleep lets
            // the background thread progress.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    private static int visibility(SplashActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * Only id, nick and diamonds are set, and every other field keeps its default.
     */
    private static User user(long id, String nick, int diamonds) {
        User user = new User();
        user.id = id;
        user.nick = nick;
        user.diamonds = diamonds;
        return user;
    }

    @Test
    public void firstRunMakesTheUserAndOpensHomeOnceTheNickAndTheTablesAreDone() throws Exception {
        SplashActivity activity = start();
        User user = SharedPreferencesUser.getUser(context);
        // A new user gets a nick derived from its id, 10 diamonds and sound on.
        assertEquals(User.getNickFromUserId(user.id), user.nick);
        assertEquals(10, user.diamonds);
        assertTrue(SharedPreferencesGeneral.isSoundEnabled(context));
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutSplashNick));
        EditText nick = activity.findViewById(R.id.editTextSplashNick);
        assertEquals(user.nick, nick.getText().toString());
        assertTrue(activity.findViewById(R.id.buttonSplashNext).isEnabled());

        // Next before the tables are filled: Home waits for them
        nick.setText("Marta");
        activity.findViewById(R.id.buttonSplashNext).performClick();
        // Next before the tables are filled starts nothing yet and shows the loading layout, but
        // the nick is saved at once.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutSplashLoading));
        assertEquals("Marta", SharedPreferencesUser.getUser(context).nick);

        assertEquals(HomeActivity.class.getName(), waitForHome(activity).getComponent().getClassName());
        assertTrue(DBStepManager.getCount(context) > 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nextNeedsFiveCharacters() {
        SplashActivity activity = start();
        EditText nick = activity.findViewById(R.id.editTextSplashNick);
        // "Juan" has four characters and keeps Next disabled, while "Juana" has five and enables
        // it.
        nick.setText("Juan");
        assertFalse(activity.findViewById(R.id.buttonSplashNext).isEnabled());
        nick.setText("Juana");
        assertTrue(activity.findViewById(R.id.buttonSplashNext).isEnabled());
    }

    @Test
    public void laterRunGoesStraightHomeOnceTheTablesAreFilled() throws Exception {
        SharedPreferencesUser.setUser(context, user(42, "Marta", 3));
        // The free diamonds are marked as already given, so the stored 3 is kept.
        SharedPreferencesGeneral.setFreeDiamonds(context, true);
        SplashActivity activity = start();
        assertEquals(View.GONE, visibility(activity, R.id.layoutSplashNick));
        assertEquals(HomeActivity.class.getName(), waitForHome(activity).getComponent().getClassName());
        assertEquals(3, SharedPreferencesUser.getUser(context).diamonds);
    }

    @Test
    public void negativeDiamondsAndABlankNickAreRepaired() {
        // Diamonds of -5 are reset to 10, and the blank nick is replaced by the one derived from
        // id 4242, which the form then shows.
        SharedPreferencesUser.setUser(context, user(4242, "", -5));
        SharedPreferencesGeneral.setFreeDiamonds(context, true);
        SplashActivity activity = start();
        User user = SharedPreferencesUser.getUser(context);
        assertEquals(10, user.diamonds);
        assertEquals(User.getNickFromUserId(4242), user.nick);
        assertEquals(View.VISIBLE, visibility(activity, R.id.layoutSplashNick));
        assertEquals(user.nick, ((EditText) activity.findViewById(R.id.editTextSplashNick)).getText().toString());
    }

    @Test
    public void freeDiamondsAreGivenOnce() {
        // No free diamonds yet, so 2 is raised to 10 and the flag is set; a second start with 4
        // then keeps 4.
        SharedPreferencesUser.setUser(context, user(7, "Marta", 2));
        start();
        assertEquals(10, SharedPreferencesUser.getUser(context).diamonds);
        assertTrue(SharedPreferencesGeneral.hasFreeDiamonds(context));

        SharedPreferencesUser.setUser(context, user(7, "Marta", 4));
        start();
        assertEquals(4, SharedPreferencesUser.getUser(context).diamonds);
    }
}
