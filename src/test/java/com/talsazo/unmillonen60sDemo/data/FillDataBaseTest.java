/*
 * Checks how FillDataBase loads the question and step tables from the bundled CSV assets. It fills
 * them once, skips the work while the stored versions match, and maps each language's category
 * names to numeric types. The static JuegoDelMillonApplication.LANGUAGE picks the language and is
 * shared across tests, so it is set back to "en" after each one.
 */
package com.talsazo.unmillonen60sDemo.data;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;

import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBStepManager;
import com.talsazo.unmillonen60sDemo.data.filldb.FillDataBase;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbQuestion;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FillDataBaseTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLanguage() {
        JuegoDelMillonApplication.LANGUAGE = "en";
    }

    /**
     * Counts the question rows that match where; a null where counts them all.
     */
    private int count(String where, String... args) {
        try (Cursor cursor = context.getContentResolver().query(DbQuestion.CONTENT_URI, null, where, args, null)) {
            return cursor.getCount();
        }
    }

    @Test
    public void fillsOnceAndRefillsOnlyWhenTheVersionChanges() {
        // The first fill loads 6 steps and 27 questions and stores LanguageManager's question
        // version, which later calls compare against.
        FillDataBase.fillWithCSVsAssets(context);
        assertEquals(6, DBStepManager.getCount(context));
        assertEquals(27, count(null));
        assertEquals(LanguageManager.getVersionQuestions(), SharedPreferencesGeneral.getQuestionVersion(context));

        // Same versions: the tables are left alone
        context.getContentResolver().delete(DbQuestion.CONTENT_URI, "_id = ?", new String[]{"218"});
        FillDataBase.fillWithCSVsAssets(context);
        // The deleted row stays deleted, so the second call reloaded nothing.
        assertEquals(26, count(null));

        // Another stored version: refilled
        SharedPreferencesGeneral.setQuestionVersion(context, 99);
        FillDataBase.fillWithCSVsAssets(context);
        assertEquals(27, count(null));
    }

    @Test
    public void categoriesBecomeTypesInTheOrderOfLanguageManager() {
        // Italian "places" is both ciencia (2) and infantil (7): the first one wins
        String[][] cases = {
                {"es", "geografia", "5", "ciencia", "2", "historia", "6"},
                {"en", "geography", "5", "science", "2", "history", "6"},
                {"fr", "geographie", "5", "science", "2", "histoire", "6"},
                {"it_update", "geografia", "5", "places", "2", "cultura", "8"}};
        for (String[] c : cases) {
            JuegoDelMillonApplication.LANGUAGE = c[0];
            // Setting both stored versions to 0 makes each fill run again for the new language.
            SharedPreferencesGeneral.setQuestionVersion(context, 0);
            SharedPreferencesGeneral.setStepVersion(context, 0);
            FillDataBase.fillWithCSVsAssets(context);
            // After the language come pairs of a category name and its expected type. Each type
            // holds 9 of the 27 questions, and the message names the language and category of a
            // failing pair.
            for (int i = 1; i < c.length; i += 2) {
                assertEquals(c[0] + " " + c[i], 9, count("type = ?", c[i + 1]));
            }
            assertEquals(27, count(null));
        }
    }
}
