/*
 * Shows a two-number calculator screen. onCreate loads the layout, labels it with the id of the
 * Step passed in the intent, and sends all four operation buttons to the same onClick. On every
 * press, onClick parses both fields as BigDecimal and picks the operation from the pressed view's
 * id. It then writes either the result or an error string into textViewResult.
 */
package com.talsazo.unmillonen60sDemo.CALCULATOR;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.activity.BaseActivity;
import com.talsazo.unmillonen60sDemo.activity.QuizActivity;
import com.talsazo.unmillonen60sDemo.data.model.Step;

import java.math.BigDecimal;
import java.math.MathContext;

/**
 * Calculadora del escalon de tipo 20 (extra QuizActivity.PARAM_STEP): dos numeros, las cuatro operaciones y
 * el resultado. Un numero vacio o una division por cero se muestran como error.
 */
public class CALCULATORActivity extends BaseActivity implements View.OnClickListener {

    private EditText editTextNumber1;
    private EditText editTextNumber2;
    private TextView textViewResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);

        // The step extra is optional; without it the step label keeps the text from the layout.
        Step step = getIntent().getParcelableExtra(QuizActivity.PARAM_STEP);
        if (step != null) {
            ((TextView) findViewById(R.id.textViewCalculatorStep)).setText(getString(R.string.calculator_step, step.id));
        }

        editTextNumber1 = findViewById(R.id.editTextNumber1);
        editTextNumber2 = findViewById(R.id.editTextNumber2);
        textViewResult = findViewById(R.id.textViewResult);
        findViewById(R.id.buttonAdd).setOnClickListener(this);
        findViewById(R.id.buttonSubtract).setOnClickListener(this);
        findViewById(R.id.buttonMultiply).setOnClickListener(this);
        findViewById(R.id.buttonDivide).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        BigDecimal number1;
        BigDecimal number2;
        try {
            // Both fields are parsed before the operation is chosen, so one bad field blocks every
            // button. Surrounding spaces are trimmed, so " 2.50 " still parses.
            number1 = new BigDecimal(editTextNumber1.getText().toString().trim());
            number2 = new BigDecimal(editTextNumber2.getText().toString().trim());
        } catch (NumberFormatException e) {
            // Vacio, o solo un signo o un punto
            textViewResult.setText(R.string.calculator_empty);
            return;
        }

        BigDecimal result;
        int id = v.getId();
        if (id == R.id.buttonAdd) {
            result = number1.add(number2);
        } else if (id == R.id.buttonSubtract) {
            result = number1.subtract(number2);
        } else if (id == R.id.buttonMultiply) {
            result = number1.multiply(number2);
        } else if (number2.signum() == 0) {
            textViewResult.setText(R.string.calculator_division_by_zero);
            return;
        } else {
            // DECIMAL64 rounds to 16 significant digits, so 1 / 3 gives 0.3333333333333333 instead
            // of the exception an unbounded divide throws for a quotient that never terminates.
            result = number1.divide(number2, MathContext.DECIMAL64);
        }
        // stripTrailingZeros turns 2.50 + 2.50 = 5.00 into 5. toPlainString then keeps 1000 as
        // "1000" instead of the exponent form 1E+3 that stripping would otherwise produce.
        textViewResult.setText(result.stripTrailingZeros().toPlainString());
    }
}
