/*
 * Runs the app's data layer under Robolectric against its own content provider and shared
 * preferences: the where and order builder, random question selection, and the question, step and
 * user counters. Rows go in straight through the ContentResolver and come back through the
 * managers or through row. Each expected number is the sum of the calls made just before it.
 */
package com.talsazo.unmillonen60sDemo.data;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talsazo.unmillonen60sDemo.data.dbmanager.DBQuestionManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBStepManager;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbQuestion;
import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbStep;
import com.talsazo.unmillonen60sDemo.data.provider.util.ProviderCriteria;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Its ContentResolver reaches the app's provider, so the helpers and managers in these tests
     * share one database.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The question text is "Q" plus the id and each answer holds its own column name; the counter
     * columns are not set here.
     */
    private void insertQuestion(int id, int type) {
        ContentValues values = new ContentValues();
        values.put(DbQuestion.Columns.ID.getName(), id);
        values.put(DbQuestion.Columns.TYPE.getName(), type);
        values.put(DbQuestion.Columns.QUESTION.getName(), "Q" + id);
        for (DbQuestion.Columns answer : new DbQuestion.Columns[]{DbQuestion.Columns.ANSWER1, DbQuestion.Columns.ANSWER2, DbQuestion.Columns.ANSWER3, DbQuestion.Columns.ANSWER4}) {
            values.put(answer.getName(), answer.getName());
        }
        context.getContentResolver().insert(DbQuestion.CONTENT_URI, values);
    }

    /** The int columns of the row with this id. */
    public static int[] row(Context context, android.net.Uri uri, long id, String... columns) {
        try (Cursor cursor = context.getContentResolver().query(uri, columns, "_id = ?", new String[]{String.valueOf(id)}, null)) {
            cursor.moveToFirst();
            int[] values = new int[columns.length];
            for (int i = 0; i < columns.length; i++) values[i] = cursor.getInt(i);
            return values;
        }
    }

    @Test
    public void criteriaBuildsParameterizedWhereAndOrder() {
        ProviderCriteria criteria = new ProviderCriteria();
        assertNull(criteria.getWhereClause());
        assertNull(criteria.getWhereParams());
        assertNull(criteria.getOrderClause());

        // Each addEq adds "column = ?", joined by AND, and keeps the value as a String, whether it
        // is given as int 3 or long 7L.
        criteria.addEq(DbQuestion.Columns.TYPE, 3);
        criteria.addEq(DbQuestion.Columns.ID, 7L);
        // true gives ASC and false DESC, in call order; RANDOM() and the LIMIT are appended to
        // that same order clause.
        criteria.addSortOrder(DbQuestion.Columns.ATTEMPTS, true);
        criteria.addSortOrder(DbQuestion.Columns.PASSED, false);
        criteria.addSortOrderRandomAndLimit(24);
        assertEquals("type = ? AND _id = ?", criteria.getWhereClause());
        assertArrayEquals(new String[]{"3", "7"}, criteria.getWhereParams());
        assertEquals("attempts ASC, passed DESC, RANDOM() LIMIT 24", criteria.getOrderClause());
    }

    @Test
    public void randomQuestionsAreOfTheTypeOrderedByLevelWithoutTheSpareTail() {
        // English levels: 218 -> 0, 329 -> 50, 432 -> 100, 226 -> 102
        int[] ids = {226, 432, 329, 218};
        for (int id : ids) insertQuestion(id, 4);
        insertQuestion(572, 5);

        // Asking for three of type 4 gives them by ascending level from the comment above, 218,
        // 329, 432, and leaves out 226, the highest level, as well as the type-5 row 572.
        Question[] questions = DBQuestionManager.getRandomQuestions(context, 3, 4, 1);
        assertEquals(3, questions.length);
        assertEquals(218, questions[0].id);
        assertEquals(329, questions[1].id);
        assertEquals(432, questions[2].id);

        // Not enough rows: the missing slots come last, as null
        Question[] short5 = DBQuestionManager.getRandomQuestions(context, 5, 5, 0);
        assertEquals(572, short5[0].id);
        assertNull(short5[1]);
    }

    @Test
    public void attemptAndPassCountersAddUp() {
        insertQuestion(10, 1);
        // Each call adds one to its count and its amount to its money column: 500 plus 1000 gives
        // 1500 over 2 attempts, and one pass of 300 gives passed 1.
        DBQuestionManager.addQuestionAttempts(context, 10, 500);
        DBQuestionManager.addQuestionAttempts(context, 10, 1000);
        DBQuestionManager.addQuestionPassed(context, 10, 300);
        String[] questionColumns = {"attempts", "money_played", "passed", "money_won"};
        assertArrayEquals(new int[]{2, 1500, 1, 300}, row(context, DbQuestion.CONTENT_URI, 10, questionColumns));

        ContentValues step = new ContentValues();
        step.put(DbStep.Columns.ID.getName(), 3);
        step.put(DbStep.Columns.TYPE.getName(), 0);
        step.put(DbStep.Columns.LEVEL.getName(), 1);
        context.getContentResolver().insert(DbStep.CONTENT_URI, step);
        // Step attempts take no amount; getCount is 1 because this test inserts only one step row.
        DBStepManager.addStepAttempts(context, 3);
        DBStepManager.addStepAttempts(context, 3);
        DBStepManager.addStepPassed(context, 3, 7000);
        String[] stepColumns = {"attempts", "passed", "money_won"};
        assertArrayEquals(new int[]{2, 1, 7000}, row(context, DbStep.CONTENT_URI, 3, stepColumns));
        assertEquals(1, DBStepManager.getCount(context));
    }

    @Test
    public void userCountersAddUp() {
        assertNull(SharedPreferencesUser.getUser(context));
        User user = User.newUser();
        SharedPreferencesUser.setUser(context, user);

        // As the asserts show, this call adds a step and a question as well as the money, so
        // questions_played ends at 2 after addQuestionPlayed.
        SharedPreferencesUser.addMoneyStepQuestionPlayed(context, 10000);
        SharedPreferencesUser.addQuestionPlayed(context);
        SharedPreferencesUser.addQuestionWon(context);
        // Only a won step counts: the call with false and 0 changes neither steps_won nor
        // money_won.
        SharedPreferencesUser.addStepWonAndMoney(context, true, 2500);
        SharedPreferencesUser.addStepWonAndMoney(context, false, 0);

        User saved = SharedPreferencesUser.getUser(context);
        assertEquals(user.id, saved.id);
        assertEquals(10000, saved.money_played);
        assertEquals(1, saved.steps_played);
        assertEquals(2, saved.questions_played);
        assertEquals(1, saved.questions_won);
        assertEquals(1, saved.steps_won);
        assertEquals(2500, saved.money_won);
        assertEquals(300001, saved.installVersion);
    }
}
