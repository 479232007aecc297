/*
 * Binds each step row of a cursor to an item_step view. It turns the row into a Step, looks up a
 * localized type name, the money for the step's level and whether the step was passed, and colors
 * the row to match. The adapter starts with no cursor, so it shows nothing until one is supplied.
 */
package com.talsazo.unmillonen60sDemo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.LanguageManager;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.StepF;

/**
 * Escalones de la escalera de HomeActivity: una fila de DbStep por elemento, con su numero, su
 * categoria, el dinero que se juega y si ya se supero. El cursor llega con changeCursor.
 */
public class StepCursorAdapter extends CursorAdapter {

    public StepCursorAdapter(Context context) {
        // A null cursor and flags 0 mean no automatic requery and no content observer, so the
        // owner must hand in fresh cursors itself to show changes.
        super(context, null, 0);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.item_step, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Step step = Step.toObject(cursor);
        // A row without an id returns early and leaves the recycled view showing its previous
        // contents.
        if (step == null) return;

        // The type names are indexed by type; the calculator (20) is not among them
        String[] types = context.getResources().getStringArray(LanguageManager.getStringArrayTypes());
        // Any type outside the array bounds, such as 20 or a negative value, is labelled as the
        // calculator.
        String type = step.type >= 0 && step.type < types.length ? types[step.type] : context.getString(R.string.step_type_calculator);

        ((TextView) view.findViewById(R.id.textViewStepNumber)).setText(context.getString(R.string.step_number, step.id));
        ((TextView) view.findViewById(R.id.textViewStepType)).setText(type);
        ((TextView) view.findViewById(R.id.textViewStepMoney)).setText(LanguageManager.format(StepF.getMoneyLevel(step.level)));
        // passed holds a count, so any value above zero marks the step as passed.
        boolean passed = step.passed > 0;
        ((TextView) view.findViewById(R.id.textViewStepPassed)).setText(passed ? R.string.step_passed : R.string.step_not_passed);
        view.setBackgroundResource(passed ? R.color.step_passed : R.color.step_not_passed);
    }
}
