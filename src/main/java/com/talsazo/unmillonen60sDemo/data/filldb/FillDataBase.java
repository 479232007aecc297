/*
 * Loads step and question rows from the language's CSV assets into the content provider, one table
 * at a time. A table is loaded only when the version stored in SharedPreferencesGeneral differs
 * from the one LanguageManager reports. Each table is read fully into memory first, then wiped and
 * bulk-inserted, and the new version is saved last. A crash before that save makes the next run
 * repeat the load. Questions whose category matches none of the eleven names are dropped with a
 * warning.
 */
package com.talsazo.unmillonen60sDemo.data.filldb;

import android.content.ContentValues;
import android.content.Context;

import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbQuestion;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbStep;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesGeneral;
import com.talsazo.unmillonen60sDemo.utils.Logg;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Llena las tablas de escalones y preguntas con los CSV de assets del idioma del juego, cuando la
 * version guardada no es la del fichero. Los ficheros van separados por ';' con una linea de
 * cabecera: escalones "id;type;level", preguntas "id;category;question;answer1;answer2;answer3;answer4"
 * (answer1 es la correcta).
 */
public class FillDataBase {

    private static final String TAG = "FillDataBase";
    private static final String SEPARATOR = ";";

    public static void fillWithCSVsAssets(Context context) {
        int versionSteps = LanguageManager.getVersionSteps();
        // The comparison is != rather than <, so moving to a lower version also reloads. A stored
        // 0 means never loaded.
        if (SharedPreferencesGeneral.getStepVersion(context) != versionSteps) {
            List<ContentValues> steps = new ArrayList<>();
            for (String[] fields : readCsv(context, LanguageManager.getCsvFileSteps(), 3)) {
                ContentValues values = new ContentValues();
                // parseInt throws NumberFormatException on a non-numeric field, and nothing here
                // catches it. One bad row therefore stops the load before the table is deleted.
                values.put(DbStep.Columns.ID.getName(), Integer.parseInt(fields[0].trim()));
                values.put(DbStep.Columns.TYPE.getName(), Integer.parseInt(fields[1].trim()));
                values.put(DbStep.Columns.LEVEL.getName(), Integer.parseInt(fields[2].trim()));
                steps.add(values);
            }
            // Ids are primary keys and bulkInsert uses insertOrThrow, so the old rows must go
            // first or a repeated id would throw. This delete also discards the attempts, passed
            // and money counters kept on the old rows.
            context.getContentResolver().delete(DbStep.CONTENT_URI, null, null);
            context.getContentResolver().bulkInsert(DbStep.CONTENT_URI, steps.toArray(new ContentValues[0]));
            // The version is saved only after the insert returns, so a failed insert keeps the old
            // version and the next call tries again.
            SharedPreferencesGeneral.setStepVersion(context, versionSteps);
            Logg.d(TAG, "steps: " + steps.size());
        }

        int versionQuestions = LanguageManager.getVersionQuestions();
        if (SharedPreferencesGeneral.getQuestionVersion(context) != versionQuestions) {
            List<ContentValues> questions = new ArrayList<>();
            for (String[] fields : readCsv(context, LanguageManager.getCsvFileQuestions(), 7)) {
                // Matching is case-insensitive after trimming, so a category written with
                // different case or surrounding spaces still gets its type.
                int type = getType(fields[1].trim());
                // Type 0 marks a category with no match. Rows skipped here are left out of the
                // count logged below.
                if (type == 0) {
                    Logg.w(TAG, "unknown category: " + fields[1]);
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put(DbQuestion.Columns.ID.getName(), Integer.parseInt(fields[0].trim()));
                values.put(DbQuestion.Columns.TYPE.getName(), type);
                values.put(DbQuestion.Columns.QUESTION.getName(), fields[2].trim());
                values.put(DbQuestion.Columns.ANSWER1.getName(), fields[3].trim());
                values.put(DbQuestion.Columns.ANSWER2.getName(), fields[4].trim());
                values.put(DbQuestion.Columns.ANSWER3.getName(), fields[5].trim());
                values.put(DbQuestion.Columns.ANSWER4.getName(), fields[6].trim());
                questions.add(values);
            }
            // Same order as for steps: delete first, then insert the whole list in one bulk call.
            context.getContentResolver().delete(DbQuestion.CONTENT_URI, null, null);
            context.getContentResolver().bulkInsert(DbQuestion.CONTENT_URI, questions.toArray(new ContentValues[0]));
            SharedPreferencesGeneral.setQuestionVersion(context, versionQuestions);
            Logg.d(TAG, "questions: " + questions.size());
        }
    }

    /**
     * Tipo de pregunta (1 a 11, en el orden de los getString de LanguageManager) de la categoria
     * escrita en el fichero; gana la primera que coincide y 0 si no coincide ninguna.
     */
    static int getType(String category) {
        // A category's position in this array is its stored type minus one, so inserting or
        // reordering entries renumbers every question loaded afterwards.
        String[] categories = {
                LanguageManager.getStringArte(),
                LanguageManager.getStringCiencia(),
                LanguageManager.getStringCine(),
                LanguageManager.getStringDeportes(),
                LanguageManager.getStringGeografia(),
                LanguageManager.getStringHistoria(),
                LanguageManager.getStringInfantil(),
                LanguageManager.getStringLiteratura(),
                LanguageManager.getStringMiscelanea(),
                LanguageManager.getStringMusica(),
                LanguageManager.getStringTelevision()};
        for (int i = 0; i < categories.length; i++) {
            // Adding 1 keeps 0 free for "no match": a category equal to the third entry gets type
            // 3.
            if (categories[i].equalsIgnoreCase(category)) return i + 1;
        }
        return 0;
    }

    /**
     * Lineas del fichero sin la cabecera, partidas por el separador; se saltan las vacias y las que
     * no traen todos los campos.
     */
    private static List<String[]> readCsv(Context context, String fileName, int numFields) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            // This first read consumes the header line; if the file is empty, the loop below never
            // runs.
            String line = reader.readLine();
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "1;2;" splits into three fields and
                // still meets a count of 3. Extra fields beyond numFields are kept, and the
                // callers ignore them.
                String[] fields = line.split(SEPARATOR, -1);
                if (fields.length >= numFields) rows.add(fields);
            }
        } catch (IOException e) {
            // A missing asset or read error is only logged and the rows read so far are returned.
            // The caller then replaces the table with those rows, possibly none, and saves the
            // version.
            Logg.e(TAG, "CSV " + fileName + ": " + e.getMessage());
        }
        return rows;
    }
}
