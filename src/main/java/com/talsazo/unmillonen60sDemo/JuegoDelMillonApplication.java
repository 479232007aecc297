/*
 * Global application state set up once at process start: it settles which language the app uses,
 * installs the default font for inflated views and turns on Firebase offline persistence. The
 * chosen language sits in the static LANGUAGE field, and other classes read the static USER_ID,
 * USER_STATUS and step count without any instance. The step count starts at zero and is filled
 * later by HomeActivity, so isStepsV2 is only meaningful after that.
 */
package com.talsazo.unmillonen60sDemo;

import android.app.Application;

import com.google.firebase.database.FirebaseDatabase;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;
import com.talsazo.unmillonen60sDemo.utils.Logg;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public class JuegoDelMillonApplication extends Application {
    /**
     * Set in onCreate. Application.onCreate runs before any activity is created, so activities can
     * read it directly.
     */
    public static String LANGUAGE;
    public static long USER_ID;
    public static String USER_STATUS = "FREE";

    AnalyticsManager analyticsManager;
    /**
     * Zero means the step count has not been loaded yet. HomeActivity checks for zero and loads it
     * from the step table.
     */
    private static int numSteps;


    @Override
    public void onCreate() {
        super.onCreate();

        // Analytics
        analyticsManager = new AnalyticsManager();
        AnalyticsManager.initialize(this);

        //region COMIENZO NUEVAS TRADUCCIONES

        LANGUAGE = SharedPreferencesGeneral.getLanguage(this);
        // A null stored language means no language has been saved yet, so one is chosen and stored
        // exactly once.
        if(null == LANGUAGE) {
            // A non-zero question version means data is already stored from an earlier install, so
            // such users get LANGUAGE_ES instead of the device language.
            if (SharedPreferencesGeneral.getQuestionVersion(this) != 0) {
                // Estamos actualizando, asumimos que tenemos la version antigua, y poner idioma por defecto
                LANGUAGE = LanguageManager.LANGUAGE_ES;
            } else {
                LANGUAGE = Locale.getDefault().getLanguage();
                // The device code "it" is mapped to LanguageManager.LANGUAGE_IT. Every other
                // device code is stored as it is.
                if ("it".equals(LANGUAGE)) {
                    LANGUAGE = LanguageManager.LANGUAGE_IT;
                }
            }
            SharedPreferencesGeneral.setLanguage(this, LANGUAGE);
            AnalyticsManager.languageNewUser(LANGUAGE);
        } else {
            // Comprobar si el usuario ha cambiado de idioma
            try {
                String currentLanguage = Locale.getDefault().getLanguage();
                // A mismatch with the device language is reported, except when the stored
                // LANGUAGE_IT was itself derived from the device code "it".
                if(!LANGUAGE.equals(currentLanguage)) {
                    if(!(LANGUAGE.equals(LanguageManager.LANGUAGE_IT) && "it".equals(currentLanguage))) {
                        AnalyticsManager.languageDifferent(LANGUAGE, currentLanguage);
                    }
                }
            } catch (Exception e){}
        }
        Logg.d("Application", "Language: " + LANGUAGE);


        // Calligraphy is installed through ViewPump, so views that are inflated get
        // Artifika-Regular unless their fontPath attribute names another font.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath("fonts/Artifika-Regular.ttf")
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        //endregion

        FirebaseDatabase.getInstance().setPersistenceEnabled(true);
    }

    public static void setNumSteps(int numSteps_par) {
        numSteps = numSteps_par;
    }

    public static int getNumSteps() {
        return numSteps;
    }

    /**
     * Cifra arbitraria que separa los usuarios con steps V1 y V2
     */
    public static boolean isStepsV2() {
        // The threshold is exclusive: 100 steps give false and 101 give true. The count is 0 until
        // HomeActivity loads it, so before that this also returns false.
        return numSteps > 100;
    }
}
