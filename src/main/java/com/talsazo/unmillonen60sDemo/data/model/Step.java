/*
 * Holds one step row, built from a cursor by toObject and passed between activities as a
 * Parcelable. The parcel constructor reads the four ints in the same order writeToParcel writes
 * them, so both must change together.
 */
package com.talsazo.unmillonen60sDemo.data.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.DbStep;

import static com.talsazo.unmillonen60sDemo.data.provider.JuegoDelMillonContent.getInt;

/**
 * Un escalon de la tabla DbStep. type 0 admite preguntas de cualquier tipo y type 20 es el escalon
 * de la calculadora; level (0 a 5) elige la lista de dinero del muro.
 */
public class Step implements Parcelable {

    public int id;
    public int type;
    public int level;
    /**
     * Holds a count of passes, not a flag; the adapter treats any value above zero as passed.
     */
    public int passed;

    public Step() {
    }

    protected Step(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        level = in.readInt();
        passed = in.readInt();
    }

    /**
     * Devuelve null si no hay fila o la fila no trae el id.
     */
    public static Step toObject(Cursor cursor) {
        // Checking the position first avoids reading from a cursor that has not yet moved onto a
        // row or has already run past the last one.
        if (cursor == null || cursor.isBeforeFirst() || cursor.isAfterLast()) return null;
        int idColumn = cursor.getColumnIndex(DbStep.Columns.ID.getName());
        if (idColumn == -1 || cursor.isNull(idColumn)) return null;

        Step step = new Step();
        step.id = cursor.getInt(idColumn);
        step.type = getInt(cursor, DbStep.Columns.TYPE);
        // Missing columns give 0 through getInt, so a projection without level or passed yields 0
        // for them.
        step.level = getInt(cursor, DbStep.Columns.LEVEL);
        step.passed = getInt(cursor, DbStep.Columns.PASSED);
        return step;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(level);
        dest.writeInt(passed);
    }

    /**
     * Parcelable needs a static field with this name so that getParcelableExtra can rebuild a Step
     * from its parcel.
     */
    public static final Creator<Step> CREATOR = new Creator<Step>() {
        @Override
        public Step createFromParcel(Parcel in) {
            return new Step(in);
        }

        @Override
        public Step[] newArray(int size) {
            return new Step[size];
        }
    };
}
