/*
 * Wraps one private preferences file with typed getters and setters, each key having a fixed
 * default. Setters use apply, so later getters in the same process see the new value at once while
 * the write reaches disk in the background.
 */
package com.talsazo.unmillonen60sDemo.data.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preferencias generales de la app: idioma, versiones de los CSV cargados, valoracion, sonido y
 * diamantes gratis.
 */
public class SharedPreferencesGeneral {

    /**
     * Renaming the file or any key below makes existing installs lose the stored value and fall
     * back to the default.
     */
    private static final String PREFERENCES = "general";

    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_QUESTION_VERSION = "question_version";
    private static final String KEY_STEP_VERSION = "step_version";
    private static final String KEY_RATING_DONE = "rating_done";
    private static final String KEY_RATING_LAST_DIALOG = "rating_last_dialog";
    private static final String KEY_SOUND_ENABLED = "sound_enabled";
    private static final String KEY_FREE_DIAMONDS = "free_diamonds";
    private static final String KEY_NO_ADS_BOUGHT = "no_ads_bought";

    private static SharedPreferences get(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String getLanguage(Context context) {
        // Returns null while no language has been stored.
        return get(context).getString(KEY_LANGUAGE, null);
    }

    public static void setLanguage(Context context, String language) {
        get(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /**
     * Version del CSV de preguntas cargado en la base de datos; 0 si nunca se cargo.
     */
    public static int getQuestionVersion(Context context) {
        return get(context).getInt(KEY_QUESTION_VERSION, 0);
    }

    public static void setQuestionVersion(Context context, int version) {
        get(context).edit().putInt(KEY_QUESTION_VERSION, version).apply();
    }

    /**
     * 0 means no step CSV has been loaded, so any nonzero version from LanguageManager makes
     * FillDataBase load the steps.
     */
    public static int getStepVersion(Context context) {
        return get(context).getInt(KEY_STEP_VERSION, 0);
    }

    public static void setStepVersion(Context context, int version) {
        get(context).edit().putInt(KEY_STEP_VERSION, version).apply();
    }

    public static boolean getRatingDone(Context context) {
        return get(context).getBoolean(KEY_RATING_DONE, false);
    }

    public static void setRatingDone(Context context, boolean done) {
        get(context).edit().putBoolean(KEY_RATING_DONE, done).apply();
    }

    public static long getRatingLastDialog(Context context) {
        // Returns 0 until a value is first stored.
        return get(context).getLong(KEY_RATING_LAST_DIALOG, 0);
    }

    public static void setRatingLastDialog(Context context, long time) {
        get(context).edit().putLong(KEY_RATING_LAST_DIALOG, time).apply();
    }

    public static boolean isSoundEnabled(Context context) {
        // Sound defaults to on; every other boolean here defaults to false.
        return get(context).getBoolean(KEY_SOUND_ENABLED, true);
    }

    public static void setSoundEnabled(Context context, boolean enabled) {
        get(context).edit().putBoolean(KEY_SOUND_ENABLED, enabled).apply();
    }

    public static boolean hasFreeDiamonds(Context context) {
        // Returns false until setFreeDiamonds stores true.
        return get(context).getBoolean(KEY_FREE_DIAMONDS, false);
    }

    public static void setFreeDiamonds(Context context, boolean given) {
        get(context).edit().putBoolean(KEY_FREE_DIAMONDS, given).apply();
    }

    /**
     * Nada en la app vende "sin anuncios": solo es true si alguien guardo la preferencia.
     */
    public static boolean isNoAdsBought(Context context) {
        return get(context).getBoolean(KEY_NO_ADS_BOUGHT, false);
    }
}
