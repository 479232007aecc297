/*
 * Maps one question row from a cursor to a plain object. It rejects rows that lack the id or any
 * text field, so callers never get a question with a missing answer.
 */
package com.talsazo.unmillonen60sDemo.data.model;

import android.database.Cursor;
import android.text.TextUtils;

import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbQuestion;

import static com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.getInt;
import static com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.getString;

/**
 * Una pregunta de la tabla DbQuestion. answer1 es siempre la respuesta correcta.
 */
public class Question {

    public int id;
    public int type;
    public String question;
    public String answer1;
    public String answer2;
    public String answer3;
    public String answer4;

    /**
     * Devuelve null si la fila no trae el id, el texto o alguna de las cuatro respuestas.
     */
    public static Question toObject(Cursor cursor) {
        if (cursor == null) return null;
        int idColumn = cursor.getColumnIndex(DbQuestion.Columns.ID.getName());
        // A missing or NULL id column rejects the row before any other column is read.
        if (idColumn == -1 || cursor.isNull(idColumn)) return null;

        Question q = new Question();
        q.id = cursor.getInt(idColumn);
        // A missing type column gives 0 through getInt rather than rejecting the row.
        q.type = getInt(cursor, DbQuestion.Columns.TYPE);
        q.question = getString(cursor, DbQuestion.Columns.QUESTION);
        q.answer1 = getString(cursor, DbQuestion.Columns.ANSWER1);
        q.answer2 = getString(cursor, DbQuestion.Columns.ANSWER2);
        q.answer3 = getString(cursor, DbQuestion.Columns.ANSWER3);
        q.answer4 = getString(cursor, DbQuestion.Columns.ANSWER4);
        // isEmpty covers both a column the cursor lacks, which getString returns as null, and
        // stored text of length zero.
        if (TextUtils.isEmpty(q.question) || TextUtils.isEmpty(q.answer1) || TextUtils.isEmpty(q.answer2)
                || TextUtils.isEmpty(q.answer3) || TextUtils.isEmpty(q.answer4)) {
            return null;
        }
        return q;
    }
}
