/*
 * Static helpers over the step table of the content provider: one counts rows, the others increase
 * per-step counters. The updates read the current row, add to its values in Java, and write them
 * back using the same id criteria. Each update therefore costs one query and one update on the
 * provider.
 */
package com.talsazo.unmillonen60sDemo.data.dbmanager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent;
import com.talsazo.unmillonen60sDemo.data.provider.util.ProviderCriteria;

/**
 * Static helpers that read and update step rows through the JuegoDelMillonContent content
 * provider.
 */
public abstract class DBStepManager {

    /**
     * Number of step rows; 0 when the query fails.
     */
    public static int getCount(Context context) {
        // Only the id column is projected because only the row count is used.
        Cursor cursor = context.getContentResolver().query(
                JuegoDelMillonContent.DbStep.CONTENT_URI,
                new String[]{JuegoDelMillonContent.DbStep.Columns.ID.getName()},
                null, null, null);
        if (cursor == null) return 0;
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Read-modify-write: adds 1 to the attempt count of this step.
     */
    public static void addStepAttempts(Context context, long stepId) {
        // Passing null as the money column makes addToColumns skip the second value, so the amount
        // of 0 is never read.
        addToColumns(context, stepId, JuegoDelMillonContent.DbStep.Columns.ATTEMPTS, null, 0);
    }

    /**
     * Read-modify-write: adds 1 to the passed count and moneyWon to the money won total of this
     * step.
     */
    public static void addStepPassed(Context context, long stepId, int moneyWon) {
        addToColumns(context, stepId, JuegoDelMillonContent.DbStep.Columns.PASSED, JuegoDelMillonContent.DbStep.Columns.MONEYWON, moneyWon);
    }

    /**
     * Reads the row by id, then writes counter + 1 and, when a money column is given, money +
     * amount. A row with passed 2 and money_won 1000, given an amount of 500, becomes passed 3 and
     * money_won 1500. An id with no row changes nothing.
     */
    private static void addToColumns(Context context, long stepId, JuegoDelMillonContent.DbStep.Columns counter,
                                     JuegoDelMillonContent.DbStep.Columns money, int amount) {
        ProviderCriteria criteria = new ProviderCriteria();
        criteria.addEq(JuegoDelMillonContent.DbStep.Columns.ID, stepId);
        Cursor cursor = context.getContentResolver().query(
                JuegoDelMillonContent.DbStep.CONTENT_URI,
                JuegoDelMillonContent.DbStep.PROJECTION,
                criteria.getWhereClause(),
                criteria.getWhereParams(),
                criteria.getOrderClause());

        if (cursor != null && cursor.moveToFirst()) {
            ContentValues values = new ContentValues();
            // getColumnIndex finds the counter because the query used the full PROJECTION, which
            // includes every counter column.
            values.put(counter.getName(), cursor.getInt(cursor.getColumnIndex(counter.getName())) + 1);
            if (money != null) {
                values.put(money.getName(), cursor.getInt(cursor.getColumnIndex(money.getName())) + amount);
            }
            // The update reuses the same where clause and parameters, so it touches exactly the
            // row that was read.
            context.getContentResolver().update(JuegoDelMillonContent.DbStep.CONTENT_URI, values, criteria.getWhereClause(), criteria.getWhereParams());
        }
        if (cursor != null) {
            cursor.close();
        }
    }
}
