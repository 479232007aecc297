/*
 * Maps the current game language, read from JuegoDelMillonApplication.LANGUAGE, to
 * language-specific pieces: a LevelManager implementation, the steps and questions CSV file names
 * with their version numbers, category tokens, the question-type string array resource and the
 * language code for questions. Each getter runs the same chain of isSpanish, isFrench and
 * isItalian checks and falls back to English for any other value. No state is kept here, so
 * results follow the static language field on every call. The currency and short-date helpers use
 * the device default locale, not the chosen game language.
 */
package com.talsazo.unmillonen60sDemo.data;

import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.dbmanager.LevelManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.LevelManagerEn;
import com.talsazo.unmillonen60sDemo.data.dbmanager.LevelManagerEs;
import com.talsazo.unmillonen60sDemo.data.dbmanager.LevelManagerFr;
import com.talsazo.unmillonen60sDemo.data.dbmanager.LevelManagerIt;

import java.text.DateFormat;
import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LanguageManager {

    /**
     * Language codes compared against JuegoDelMillonApplication.LANGUAGE by exact equals. The
     * application field must hold one of these values exactly, as written, for that language to be
     * chosen; anything else selects English.
     */
    public static final String LANGUAGE_ES = "es";
    public static final String LANGUAGE_EN = "en";
    public static final String LANGUAGE_FR = "fr";
    public static final String LANGUAGE_IT = "it_update";

    /**
     * CSV file names per language, returned by getCsvFileSteps and getCsvFileQuestions. The
     * Spanish names follow a different naming pattern from the other three, so they cannot be
     * built from the language code.
     */
    private static final String FILE_STEPS_CSV_ES = "StepsJuegoDelMillon.csv";
    private static final String FILE_STEPS_CSV_EN = "steps_en_v1.csv";
    private static final String FILE_STEPS_CSV_FR = "steps_fr_v1.csv";
    private static final String FILE_STEPS_CSV_IT = "steps_it_v1.csv";

    private static final String FILE_QUESTIONS_CSV_ES = "questions_v3.csv";
    private static final String FILE_QUESTIONS_CSV_EN = "questions_en_v1.csv";
    private static final String FILE_QUESTIONS_CSV_FR = "questions_fr_v1.csv";
    private static final String FILE_QUESTIONS_CSV_IT = "questions_it_v1.csv";

    /**
     * Category tokens per language, one group per category getter. A token can repeat across
     * groups (English uses music for both infantil and musica, French uses figure for both), so a
     * token cannot be mapped back to a single category.
     */
    private static final String STRING_ARTE_ES = "arte";
    private static final String STRING_ARTE_EN = "art";
    private static final String STRING_ARTE_FR = "art";
    private static final String STRING_ARTE_IT = "eventi";

    private static final String STRING_CIENCIA_ES = "ciencia";
    private static final String STRING_CIENCIA_EN = "science";
    private static final String STRING_CIENCIA_FR = "science";
    private static final String STRING_CIENCIA_IT = "places";

    private static final String STRING_CINE_ES = "cine";
    private static final String STRING_CINE_EN = "cinema";
    private static final String STRING_CINE_FR = "films";
    private static final String STRING_CINE_IT = "films";

    private static final String STRING_DEPORTES_ES = "deportes";
    private static final String STRING_DEPORTES_EN = "sports";
    private static final String STRING_DEPORTES_FR = "sport";
    private static final String STRING_DEPORTES_IT = "sport";

    private static final String STRING_GEOGRAFIA_ES = "geografia";
    private static final String STRING_GEOGRAFIA_EN = "geography";
    private static final String STRING_GEOGRAFIA_FR = "geographie";
    private static final String STRING_GEOGRAFIA_IT = "geografia";

    private static final String STRING_HISTORIA_ES = "historia";
    private static final String STRING_HISTORIA_EN = "history";
    private static final String STRING_HISTORIA_FR = "histoire";
    private static final String STRING_HISTORIA_IT = "figura";

    private static final String STRING_INFANTIL_ES = "infantil";
    private static final String STRING_INFANTIL_EN = "music";
    private static final String STRING_INFANTIL_FR = "figure";
    private static final String STRING_INFANTIL_IT = "places";

    private static final String STRING_LITERATURA_ES = "literatura";
    private static final String STRING_LITERATURA_EN = "literature";
    private static final String STRING_LITERATURA_FR = "culture";
    private static final String STRING_LITERATURA_IT = "cultura";

    private static final String STRING_MISCELANEA_ES = "miscelanea";
    private static final String STRING_MISCELANEA_EN = "misc";
    private static final String STRING_MISCELANEA_FR = "evenement";
    private static final String STRING_MISCELANEA_IT = "miscellaneo";

    private static final String STRING_MUSICA_ES = "musica";
    private static final String STRING_MUSICA_EN = "music";
    private static final String STRING_MUSICA_FR = "figure";
    private static final String STRING_MUSICA_IT = "persone";

    private static final String STRING_TELEVISION_ES = "television";
    private static final String STRING_TELEVISION_EN = "general";
    private static final String STRING_TELEVISION_FR = "general";
    private static final String STRING_TELEVISION_IT = "generale";

    private static final String STRING_UNKNOWN_IT = "unknown";

    // File versions.
    private static final int FILE_STEPS_VERSION_ES = 1;
    private static final int FILE_STEPS_VERSION_EN = 1;
    private static final int FILE_STEPS_VERSION_FR = 1;
    private static final int FILE_STEPS_VERSION_IT = 1;

    /**
     * Version numbers paired with the CSV names above; the Spanish questions file is at version 3,
     * matching the v3 in its file name.
     */
    private static final int FILE_QUESTIONS_VERSION_ES = 3;
    private static final int FILE_QUESTIONS_VERSION_EN = 1;
    private static final int FILE_QUESTIONS_VERSION_FR = 1;
    private static final int FILE_QUESTIONS_VERSION_IT = 1;


    /**
     * Creates a new LevelManager on every call. DBQuestionManager therefore fetches one before
     * sorting instead of calling this inside its comparator.
     */
    public static LevelManager getLevelManager() {
        if (isSpanish()) {
            return new LevelManagerEs();
        } else if (isFrench()) {
            return new LevelManagerFr();
        } else if (isItalian()) {
            return new LevelManagerIt();
        } else {
            return new LevelManagerEn();
        }
    }


    public static String getCsvFileSteps() {
        if (isSpanish()) {
            return FILE_STEPS_CSV_ES;
        } else if (isFrench()) {
            return FILE_STEPS_CSV_FR;
        } else if (isItalian()) {
            return FILE_STEPS_CSV_IT;
        } else {
            return FILE_STEPS_CSV_EN;
        }
    }


    /**
     * Returns the steps version for Spanish or French from its own branch; every other language
     * reaches the final return of the English constant.
     */
    public static int getVersionSteps() {
        if (isSpanish()) {
            return FILE_STEPS_VERSION_ES;
        } else if (isFrench()) {
            return FILE_STEPS_VERSION_FR;
        } else if (isItalian()) {
            // TODO: Add here Italian case
        }
        return FILE_STEPS_VERSION_EN;
    }


    public static String getCsvFileQuestions() {
        if (isSpanish()) {
            return FILE_QUESTIONS_CSV_ES;
        } else if (isFrench()) {
            return FILE_QUESTIONS_CSV_FR;
        } else if (isItalian()) {
            return FILE_QUESTIONS_CSV_IT;
        } else {
            return FILE_QUESTIONS_CSV_EN;
        }
    }


    public static int getVersionQuestions() {
        if (isSpanish()) {
            return FILE_QUESTIONS_VERSION_ES;
        } else if (isFrench()) {
            return FILE_QUESTIONS_VERSION_FR;
        } else if (isItalian()) {
            // TODO: Add here Italian case
        }
        return FILE_QUESTIONS_VERSION_EN;
    }

    public static String getStringArte() {
        if (isSpanish()) {
            return STRING_ARTE_ES;
        } else if (isFrench()) {
            return STRING_ARTE_FR;
        } else if (isItalian()) {
            return STRING_ARTE_IT;
        } else {
            return STRING_ARTE_EN;
        }
    }

    public static String getStringCiencia() {
        if (isSpanish()) {
            return STRING_CIENCIA_ES;
        } else if (isFrench()) {
            return STRING_CIENCIA_FR;
        } else if (isItalian()) {
            return STRING_CIENCIA_IT;
        } else {
            return STRING_CIENCIA_EN;
        }
    }


    public static String getStringCine() {
        if (isSpanish()) {
            return STRING_CINE_ES;
        } else if (isFrench()) {
            return STRING_CINE_FR;
        } else if (isItalian()) {
            return STRING_CINE_IT;
        } else {
            return STRING_CINE_EN;
        }
    }


    public static String getStringDeportes() {
        if (isSpanish()) {
            return STRING_DEPORTES_ES;
        } else if (isFrench()) {
            return STRING_DEPORTES_FR;
        } else if (isItalian()) {
            return STRING_DEPORTES_IT;
        } else {
            return STRING_DEPORTES_EN;
        }
    }

    public static String getStringGeografia() {
        if (isSpanish()) {
            return STRING_GEOGRAFIA_ES;
        } else if (isFrench()) {
            return STRING_GEOGRAFIA_FR;
        } else if (isItalian()) {
            return STRING_GEOGRAFIA_IT;
        } else {
            return STRING_GEOGRAFIA_EN;
        }
    }


    public static String getStringHistoria() {
        if (isSpanish()) {
            return STRING_HISTORIA_ES;
        } else if (isFrench()) {
            return STRING_HISTORIA_FR;
        } else if (isItalian()) {
            return STRING_HISTORIA_IT;
        } else {
            return STRING_HISTORIA_EN;
        }
    }


    public static String getStringInfantil() {
        if (isSpanish()) {
            return STRING_INFANTIL_ES;
        } else if (isFrench()) {
            return STRING_INFANTIL_FR;
        } else if (isItalian()) {
            return STRING_INFANTIL_IT;
        } else {
            return STRING_INFANTIL_EN;
        }
    }


    public static String getStringLiteratura() {
        if (isSpanish()) {
            return STRING_LITERATURA_ES;
        } else if (isFrench()) {
            return STRING_LITERATURA_FR;
        } else if (isItalian()) {
            return STRING_LITERATURA_IT;
        } else {
            return STRING_LITERATURA_EN;
        }
    }


    public static String getStringMiscelanea() {
        if (isSpanish()) {
            return STRING_MISCELANEA_ES;
        } else if (isFrench()) {
            return STRING_MISCELANEA_FR;
        } else if (isItalian()) {
            return STRING_MISCELANEA_IT;
        } else {
            return STRING_MISCELANEA_EN;
        }
    }


    public static String getStringMusica() {
        if (isSpanish()) {
            return STRING_MUSICA_ES;
        } else if (isFrench()) {
            return STRING_MUSICA_FR;
        } else if (isItalian()) {
            return STRING_MUSICA_IT;
        } else {
            return STRING_MUSICA_EN;
        }
    }


    public static String getStringTelevision() {
        if (isSpanish()) {
            return STRING_TELEVISION_ES;
        } else if (isFrench()) {
            return STRING_TELEVISION_FR;
        } else if (isItalian()) {
            return STRING_TELEVISION_IT;
        } else {
            return STRING_TELEVISION_EN;
        }
    }


    /**
     * Returns an Android array resource id, not the strings themselves; the caller must resolve it
     * through a Resources instance.
     */
    public static int getStringArrayTypes() {
        if (isSpanish()) {
            return R.array.array_question_types_es;
        } else if (isFrench()) {
            return R.array.array_question_types_fr;
        } else if (isItalian()) {
            return R.array.array_question_types_it;
        } else {
            return R.array.array_question_types_en;
        }
    }


    /**
     * Putting the constant first in equals means a null LANGUAGE returns false instead of
     * throwing. Combined with the other checks, this sends every getter to its English branch.
     */
    public static boolean isSpanish() {
        return (LANGUAGE_ES.equals(JuegoDelMillonApplication.LANGUAGE));
    }


    public static boolean isFrench() {
        return (LANGUAGE_FR.equals(JuegoDelMillonApplication.LANGUAGE));
    }

    public static boolean isItalian() {
        return (LANGUAGE_IT.equals(JuegoDelMillonApplication.LANGUAGE));
    }

    /**
     * Returns the canonical code for the active language. Any unrecognised LANGUAGE value, such as
     * de or null, is reported as LANGUAGE_EN.
     */
    public static String getLanguageQuestions() {
        if (isSpanish()) {
            return LANGUAGE_ES;
        } else if (isFrench()) {
            return LANGUAGE_FR;
        } else if (isItalian()) {
            return LANGUAGE_IT;
        } else {
            return LANGUAGE_EN;
        }
    }

    /**
     * Builds a fresh currency formatter for the device default locale on each call. Fraction
     * digits are capped at zero so amounts show as whole units. Rounding follows the NumberFormat
     * default of half-even, so 2.5 becomes 2 and 3.5 becomes 4.
     */
    public static Format getCurrencyFormat() {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        format.setMaximumFractionDigits(0);
        return format;
    }

    /**
     * Formats a value as currency and turns accounting-style negatives into a minus sign, so a
     * result like ($1,500) becomes -$1,500. Passing something that is not a Number makes
     * Format.format throw IllegalArgumentException.
     */
    public static String format(Object o) {
        String result = getCurrencyFormat().format(o);
        if (result != null) {
            result = result.replace("(", "-").replace(")", "");
        }
        return result;
    }

    public static String getShortDate(long time) {
        // The SHORT style for the default locale yields patterns such as M/d/yy. The cast relies
        // on getDateInstance returning a SimpleDateFormat.
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        return format.format(new Date(time));
    }

    public static String getShortDateWithoutYears(long time) {
        SimpleDateFormat format = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());
        String pattern = format.toPattern();
        // Strips every year field together with its adjacent separators. The leading character
        // class excludes dots, so a dot before the year survives. For example, M/d/yy becomes M/d,
        // yy/MM/dd becomes MM/dd, and dd.MM.yy becomes dd.MM. with its trailing dot kept.
        pattern = pattern.replaceAll("[^\\p{Alpha}\\.]*y+[^\\p{Alpha}]*", "");
        format.applyPattern(pattern);
        return format.format(new Date(time));
    }

}
