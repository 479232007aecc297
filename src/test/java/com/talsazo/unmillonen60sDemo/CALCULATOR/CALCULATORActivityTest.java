/*
 * Checks the calculator screen under Robolectric. setUp starts the activity with a step extra, as
 * the home screen would. Each check fills both number fields, taps an operation button and reads
 * the result text.
 */
package com.talsazo.unmillonen60sDemo.CALCULATOR;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.data.model.Step;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CALCULATORActivityTest {

    private CALCULATORActivity activity;

    @Before
    public void setUp() {
        // As HomeActivity opens it for a step of type 20
        Context context = RuntimeEnvironment.getApplication();
        Step step = new Step();
        step.id = 6;
        step.type = 20;
        // setup runs the activity through create, start and resume, so its views are ready to
        // find.
        activity = Robolectric.buildActivity(CALCULATORActivity.class, new Intent(context, CALCULATORActivity.class).putExtra("paramstep", step)).setup().get();
    }

    /**
     * Both fields are set before the click, so the button sees the new values.
     */
    private String calculate(String number1, int operationId, String number2) {
        ((EditText) activity.findViewById(R.id.editTextNumber1)).setText(number1);
        ((EditText) activity.findViewById(R.id.editTextNumber2)).setText(number2);
        activity.findViewById(operationId).performClick();
        return ((TextView) activity.findViewById(R.id.textViewResult)).getText().toString();
    }

    @Test
    public void calculatesTheFourOperations() {
        // The title carries the step id set in setUp.
        assertEquals("Calculator step 6", ((TextView) activity.findViewById(R.id.textViewCalculatorStep)).getText().toString());
        // Whole results print without a decimal part, as in "-5", and 7.1 + 3.2 prints 10.3.
        assertEquals("10.3", calculate("7.1", R.id.buttonAdd, "3.2"));
        assertEquals("-5", calculate("3", R.id.buttonSubtract, "8"));
        assertEquals("-12.5", calculate("2.5", R.id.buttonMultiply, "-5"));
        assertEquals("3.5", calculate("7", R.id.buttonDivide, "2"));
    }

    @Test
    public void divisionByZeroAndAnEmptyNumberShowAnError() {
        // Errors replace the result text with a string resource.
        assertEquals(activity.getString(R.string.calculator_division_by_zero), calculate("7", R.id.buttonDivide, "0"));
        assertEquals(activity.getString(R.string.calculator_empty), calculate("", R.id.buttonAdd, "2"));
    }
}
