/*
 * Keeps a single local user in the private "user" preferences file, one key per field, and
 * rebuilds a User from those keys on read. The id key marks a saved user: getUser gives null until
 * setUser has run once. Every add* method reads with getUser, changes one or two counters and
 * writes the whole user back, so it needs a saved user first. Writes use apply, so they reach disk
 * later, but a getUser right after sees the new values in memory.
 */
package com.talsazo.unmillonen60sDemo.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.talsazo.unmillonen60sDemo.data.model.User;

/**
 * El usuario local y sus contadores de juego.
 */
public class SharedPreferencesUser {

    private static final String PREFERENCES = "user";

    private static final String KEY_ID = "id";
    private static final String KEY_NICK = "nick";
    private static final String KEY_DIAMONDS = "diamonds";
    private static final String KEY_MONEY_WON = "money_won";
    private static final String KEY_MONEY_PLAYED = "money_played";
    private static final String KEY_STEPS_WON = "steps_won";
    private static final String KEY_STEPS_PLAYED = "steps_played";
    private static final String KEY_QUESTIONS_WON = "questions_won";
    private static final String KEY_QUESTIONS_PLAYED = "questions_played";
    private static final String KEY_INSTALL_VERSION = "install_version";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * null hasta que se guarda el primer usuario.
     */
    public static User getUser(Context context) {
        SharedPreferences prefs = get(context);
        // Only the id key is checked; the other fields fall back to their defaults (0 or null) if
        // absent.
        if (!prefs.contains(KEY_ID)) return null;

        User user = new User();
        user.id = prefs.getLong(KEY_ID, 0);
        // Saving a null nick through putString removes the key, so it comes back here as the null
        // default.
        user.nick = prefs.getString(KEY_NICK, null);
        user.diamonds = prefs.getInt(KEY_DIAMONDS, 0);
        user.money_won = prefs.getInt(KEY_MONEY_WON, 0);
        user.money_played = prefs.getInt(KEY_MONEY_PLAYED, 0);
        user.steps_won = prefs.getInt(KEY_STEPS_WON, 0);
        user.steps_played = prefs.getInt(KEY_STEPS_PLAYED, 0);
        user.questions_won = prefs.getInt(KEY_QUESTIONS_WON, 0);
        user.questions_played = prefs.getInt(KEY_QUESTIONS_PLAYED, 0);
        user.installVersion = prefs.getInt(KEY_INSTALL_VERSION, 0);
        return user;
    }

    /**
     * Overwrites every key from the given user; callers that change one counter start from getUser
     * so the rest are rewritten unchanged.
     */
    public static void setUser(Context context, User user) {
        get(context).edit()
                .putLong(KEY_ID, user.id)
                .putString(KEY_NICK, user.nick)
                .putInt(KEY_DIAMONDS, user.diamonds)
                .putInt(KEY_MONEY_WON, user.money_won)
                .putInt(KEY_MONEY_PLAYED, user.money_played)
                .putInt(KEY_STEPS_WON, user.steps_won)
                .putInt(KEY_STEPS_PLAYED, user.steps_played)
                .putInt(KEY_QUESTIONS_WON, user.questions_won)
                .putInt(KEY_QUESTIONS_PLAYED, user.questions_played)
                .putInt(KEY_INSTALL_VERSION, user.installVersion)
                .apply();
    }

    /**
     * Al empezar un escalon: se juega su dinero, un escalon y su primera pregunta.
     */
    public static void addMoneyStepQuestionPlayed(Context context, int money) {
        User user = getUser(context);
        // For example, money 5000 on a user at 20000 played, 3 steps and 10 questions leaves
        // 25000, 4 and 11.
        user.money_played += money;
        user.steps_played++;
        user.questions_played++;
        setUser(context, user);
    }

    public static void addQuestionPlayed(Context context) {
        User user = getUser(context);
        user.questions_played++;
        setUser(context, user);
    }

    public static void addQuestionWon(Context context) {
        User user = getUser(context);
        user.questions_won++;
        setUser(context, user);
    }

    /**
     * Al acabar un escalon: suma el dinero ganado y, si se supero, un escalon ganado.
     */
    public static void addStepWonAndMoney(Context context, boolean won, int money) {
        User user = getUser(context);
        if (won) user.steps_won++;
        // Money is added whether or not the step was won.
        user.money_won += money;
        setUser(context, user);
    }
}
