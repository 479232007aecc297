/*
 * Reads and updates question rows through the content resolver, with ProviderCriteria building the
 * selection and order clauses. getRandomQuestions fetches a batch including spare rows, ranks them
 * by the level the active LevelManager assigns to each id, and keeps the lowest-level ones.
 * getQuestion looks up one row by id through getFirstQuestion. addQuestionAttempts and
 * addQuestionPassed each read two counters of a row and write back their increased values in a
 * separate update call.
 */
package com.talsazo.unmillonen60sDemo.data.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent;
import com.talsazo.unmillonen60sDemo.data.provider.util.ProviderCriteria;
import com.talsazo.unmillonen60sDemo.utils.Logg;

import java.util.Arrays;
import java.util.Comparator;

public abstract class DBQuestionManager {

    /**
     * Returns an array of exactly numberOfQuestions slots, or null when the query gives no cursor.
     * Slots stay null at the end when fewer usable rows come back than requested.
     */
    public static Question[] getRandomQuestions(Context context, final int numberOfQuestions, int questionType, int spareQuestions) {

        // Negative spares are clamped to zero, so the array is never smaller than
        // numberOfQuestions. For example, 10 questions with 5 spares gives 15 slots.
        spareQuestions = (spareQuestions < 0) ? 0 : spareQuestions;
        Question[] questions = new Question[numberOfQuestions + spareQuestions];

        ProviderCriteria criteria = new ProviderCriteria();
        // A type of 0 adds no type filter, so questions of every type are eligible.
        if (questionType != 0) {
            criteria.addEq(JuegoDelMillonContent.DbQuestion.Columns.TYPE, questionType);
        }
        // Orders by the attempts column first, then randomly, with a limit equal to the array
        // length so the fetched batch is sized to the slots.
        criteria.addSortOrder(JuegoDelMillonContent.DbQuestion.Columns.ATTEMPTS, true);
        criteria.addSortOrderRandomAndLimit(numberOfQuestions+spareQuestions);

        Cursor cursor = context.getContentResolver().query(
                            JuegoDelMillonContent.DbQuestion.CONTENT_URI,
                            JuegoDelMillonContent.DbQuestion.PROJECTION,
                            criteria.getWhereClause(),
                            criteria.getWhereParams(),
                            criteria.getOrderClause());

        if (cursor != null) {
            Question question;
            int i = 0;
            while (cursor.moveToNext()) {
                question = Question.toObject(cursor);
                // Rows that Question.toObject cannot convert are skipped without advancing i,
                // which keeps valid questions packed at the front of the array.
                if (question != null) {
                    questions[i] = question;
                    Logg.d("getRandomQuestion()", "i = " + i + " - question.id = " + question.id + " - question.type = " + question.type);
                    i++;
                }
            }
            cursor.close();

            final LevelManager levelManager = LanguageManager.getLevelManager();

            // Sort by level; empty slots go last
            Arrays.sort(questions, new Comparator<Question>() {
                @Override
                public int compare(Question q1, Question q2) {
                    // The subtraction orders slots by ascending level, and null slots score 999 so
                    // they land after any question whose level is below that. Arrays.sort on
                    // objects is stable, so questions of equal level keep their query order.
                    // Trace: 15 rows are fetched and sorted, the first 10 are returned, and the 5
                    // highest-level ones are dropped.
                    return (q1 == null ? 999 : levelManager.getLevel(q1.id)) - (q2 == null ? 999 : levelManager.getLevel(q2.id));
                }
            });

            return Arrays.copyOfRange(questions, 0, numberOfQuestions);

        } else {
            return null;
        }
    }

    /**
     * Returns null when there is no cursor, no matching row, or the row fails to convert. The
     * cursor is handed straight to getFirstQuestion, which closes it.
     */
    public static Question getQuestion(Context context, long id) {
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq(JuegoDelMillonContent.DbQuestion.Columns.ID, id);
        return getFirstQuestion(context.getContentResolver().query(
                JuegoDelMillonContent.DbQuestion.CONTENT_URI,
                JuegoDelMillonContent.DbQuestion.PROJECTION,
                criteria.getWhereClause(),
                criteria.getWhereParams(),
                criteria.getOrderClause()));
    }

    public static void addQuestionAttempts(Context context, long questionId, int moneyPlayed) {
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq(JuegoDelMillonContent.DbQuestion.Columns.ID, questionId);
        // Only the two counter columns are projected, so these are the only values read and
        // written back.
        Cursor cursor = context.getContentResolver().query(
                JuegoDelMillonContent.DbQuestion.CONTENT_URI,
                new String[]{JuegoDelMillonContent.DbQuestion.Columns.ATTEMPTS.getName(), JuegoDelMillonContent.DbQuestion.Columns.MONEYPLAYED.getName()},
                criteria.getWhereClause(),
                criteria.getWhereParams(),
                criteria.getOrderClause());

        if (cursor != null && cursor.moveToFirst()) {
            int attemptsColumn = cursor.getColumnIndex(JuegoDelMillonContent.DbQuestion.Columns.ATTEMPTS.getName());
            int moneyPlayedColumn = cursor.getColumnIndex(JuegoDelMillonContent.DbQuestion.Columns.MONEYPLAYED.getName());

            // If either column is missing from the cursor, the row is left untouched. Example:
            // attempts 4 and money played 2000, with moneyPlayed 500, writes 5 and 2500.
            if (attemptsColumn != -1 && moneyPlayedColumn != -1) {
                ContentValues values = new ContentValues();
                values.put(JuegoDelMillonContent.DbQuestion.Columns.ATTEMPTS.getName(), cursor.getInt(attemptsColumn) + 1);
                values.put(JuegoDelMillonContent.DbQuestion.Columns.MONEYPLAYED.getName(), cursor.getInt(moneyPlayedColumn) + moneyPlayed);

                // Reuses the same where clause, so the update targets the row with the id just
                // read. The read and the write happen in separate resolver calls.
                context.getContentResolver().update(JuegoDelMillonContent.DbQuestion.CONTENT_URI, values, criteria.getWhereClause(), criteria.getWhereParams());
            }
        }
        // Closes the cursor even when it had no row or lacked a column.
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Mirrors addQuestionAttempts for the passed count and money won. Example: passed 2 and money
     * won 300, with moneyWon 100, writes 3 and 400.
     */
    public static void addQuestionPassed(Context context, long questionId, int moneyWon) {
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq(JuegoDelMillonContent.DbQuestion.Columns.ID, questionId);
        Cursor cursor = context.getContentResolver().query(
                JuegoDelMillonContent.DbQuestion.CONTENT_URI,
                new String[]{JuegoDelMillonContent.DbQuestion.Columns.PASSED.getName(), JuegoDelMillonContent.DbQuestion.Columns.MONEYWON.getName()},
                criteria.getWhereClause(),
                criteria.getWhereParams(),
                criteria.getOrderClause());

        if (cursor != null && cursor.moveToFirst()) {
            int passedColumn = cursor.getColumnIndex(JuegoDelMillonContent.DbQuestion.Columns.PASSED.getName());
            int moneyWonColumn = cursor.getColumnIndex(JuegoDelMillonContent.DbQuestion.Columns.MONEYWON.getName());

            if (passedColumn != -1 && moneyWonColumn != -1) {
                ContentValues values = new ContentValues();
                values.put(JuegoDelMillonContent.DbQuestion.Columns.PASSED.getName(), cursor.getInt(passedColumn) + 1);
                values.put(JuegoDelMillonContent.DbQuestion.Columns.MONEYWON.getName(), cursor.getInt(moneyWonColumn) + moneyWon);

                context.getContentResolver().update(JuegoDelMillonContent.DbQuestion.CONTENT_URI, values, criteria.getWhereClause(), criteria.getWhereParams());
            }
        }
        if (cursor != null) {
            cursor.close();
        }

    }

    /**
     * Converts only the first row and closes the cursor as soon as that row has been read.
     */
    private static Question getFirstQuestion(Cursor cursor) {
        if (cursor != null && cursor.moveToFirst() ) {
            Question question = Question.toObject(cursor);
            cursor.close();

            if (question != null ) {
                Logg.d("getQuestion()", "question.id = " + question.id + " - question.type = " + question.type);
                return question;
            }
        }
        // An empty cursor is closed too.
        if (cursor != null) {
            cursor.close();
        }
        return null;
    }
}
