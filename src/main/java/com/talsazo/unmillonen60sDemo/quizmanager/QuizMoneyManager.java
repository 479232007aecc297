/*
 * Keeps the add areas of the four answer slots working as a single-choice group and reports on the
 * current pick. The constructor looks up each slot and raises its background. It then wires click
 * listeners that select one add area and clear the other three, and starts with all four disabled.
 * Callers enable the group with setEnabledButtons and then read the pick through isSuccessfull or
 * getSelectedAnswerText. The answer text comes from the slot's text view or from the activity's
 * last answers array, where index 0 to 3 matches slots 1 to 4.
 */
package com.talsazo.unmillonen60sDemo.quizmanager;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.activity.QuizActivity;

import java.util.Timer;
import java.util.TimerTask;

public class QuizMoneyManager {

	private LinearLayout linearLayoutAnswer1, linearLayoutAnswer2, linearLayoutAnswer3, linearLayoutAnswer4;
	private LinearLayout linearLayoutAnswer1Add, linearLayoutAnswer2Add, linearLayoutAnswer3Add, linearLayoutAnswer4Add;
	private final TextView textViewAnswer1, textViewAnswer2, textViewAnswer3, textViewAnswer4;

	/**
	 * Activity that owns the views and supplies the last answers array read by
	 * getSelectedAnswerText.
	 */
	private QuizActivity context;
    
    private TimerTask[] scanTaskAdd = new TimerTask[4];
    private final Handler[] handlerAdd = new Handler[] { new Handler(), new Handler(), new Handler(), new Handler() };
    private Timer[] timerAdd = new Timer[4];

    private TimerTask[] scanTaskDed = new TimerTask[4];
    private final Handler[] handlerDed = new Handler[] { new Handler(), new Handler(), new Handler(), new Handler() };
    private Timer[] timerDed = new Timer[4];
	
    public QuizMoneyManager(QuizActivity context, int level) {
    	this.context = context;
    	
		linearLayoutAnswer1 = context.findViewById(R.id.linearLayoutAnswer1);
		linearLayoutAnswer2 = context.findViewById(R.id.linearLayoutAnswer2);
		linearLayoutAnswer3 = context.findViewById(R.id.linearLayoutAnswer3);
		linearLayoutAnswer4 = context.findViewById(R.id.linearLayoutAnswer4);
		
		// Elevation 4 goes on the background child inside each slot, not on the slot layout
		// itself.
		context.setElevation(linearLayoutAnswer1.findViewById(R.id.layoutBackgroundAnswer), 4);
		context.setElevation(linearLayoutAnswer2.findViewById(R.id.layoutBackgroundAnswer), 4);
		context.setElevation(linearLayoutAnswer3.findViewById(R.id.layoutBackgroundAnswer), 4);
		context.setElevation(linearLayoutAnswer4.findViewById(R.id.layoutBackgroundAnswer), 4);
		
		linearLayoutAnswer1Add = linearLayoutAnswer1.findViewById(R.id.linearLayoutAdd);
		linearLayoutAnswer2Add = linearLayoutAnswer2.findViewById(R.id.linearLayoutAdd);
		linearLayoutAnswer3Add = linearLayoutAnswer3.findViewById(R.id.linearLayoutAdd);
		linearLayoutAnswer4Add = linearLayoutAnswer4.findViewById(R.id.linearLayoutAdd);
		
		textViewAnswer1 = linearLayoutAnswer1.findViewById(R.id.textViewAnswer);
		textViewAnswer2 = linearLayoutAnswer2.findViewById(R.id.textViewAnswer);
		textViewAnswer3 = linearLayoutAnswer3.findViewById(R.id.textViewAnswer);
		textViewAnswer4 = linearLayoutAnswer4.findViewById(R.id.textViewAnswer);

		// Each of the four listeners selects its own add area and clears the other three, so
		// clicks leave at most one area selected.
		linearLayoutAnswer1Add.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				linearLayoutAnswer1Add.setSelected(true);
				linearLayoutAnswer2Add.setSelected(false);
				linearLayoutAnswer3Add.setSelected(false);
				linearLayoutAnswer4Add.setSelected(false);
			}
		});

		linearLayoutAnswer2Add.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				linearLayoutAnswer1Add.setSelected(false);
				linearLayoutAnswer2Add.setSelected(true);
				linearLayoutAnswer3Add.setSelected(false);
				linearLayoutAnswer4Add.setSelected(false);
			}
		});

		linearLayoutAnswer3Add.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				linearLayoutAnswer1Add.setSelected(false);
				linearLayoutAnswer2Add.setSelected(false);
				linearLayoutAnswer3Add.setSelected(true);
				linearLayoutAnswer4Add.setSelected(false);
			}
		});

		linearLayoutAnswer4Add.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View v) {
				linearLayoutAnswer1Add.setSelected(false);
				linearLayoutAnswer2Add.setSelected(false);
				linearLayoutAnswer3Add.setSelected(false);
				linearLayoutAnswer4Add.setSelected(true);
			}
		});

		// Starts locked, so no pick can be made until the caller enables the buttons.
		setEnabledButtons(false);
	}
	
	
	
	/**
	 * True when a selected add area sits in a slot whose answer text is not empty. A selected slot
	 * whose text has been blanked counts as no pick, and with nothing selected the result is
	 * false. The correct answer is not checked here.
	 */
	public boolean isSuccessfull() {
		return (!TextUtils.isEmpty(textViewAnswer1.getText()) && linearLayoutAnswer1Add.isSelected())
				|| (!TextUtils.isEmpty(textViewAnswer2.getText()) && linearLayoutAnswer2Add.isSelected())
				|| (!TextUtils.isEmpty(textViewAnswer3.getText()) && linearLayoutAnswer3Add.isSelected())
				|| (!TextUtils.isEmpty(textViewAnswer4.getText()) && linearLayoutAnswer4Add.isSelected());
	}



	/**
	 * Checks slots 1 to 4 in order and returns the stored answer for the first selected one, so a
	 * selected slot 3 yields lastAnswers[2]. The two fixed strings mark a null array and no
	 * selection.
	 */
	public String getSelectedAnswerText() {
		String[] lastAnswers = context.getLastAnswers();
		
		if (lastAnswers == null) { 
			return "ANSWERS_NULL";
		} else if (linearLayoutAnswer1Add.isSelected()) {
			return lastAnswers[0];
		} else if (linearLayoutAnswer2Add.isSelected()) {
			return lastAnswers[1];
		} else if (linearLayoutAnswer3Add.isSelected()) {
			return lastAnswers[2];
		} else if (linearLayoutAnswer4Add.isSelected()) {
			return lastAnswers[3];
		}
		
		return "NO_ANSWER_SELECTED";
	}

	
	
	public void deselectAllAnswers() {
		linearLayoutAnswer1Add.setSelected(false);
		linearLayoutAnswer2Add.setSelected(false);
		linearLayoutAnswer3Add.setSelected(false);
		linearLayoutAnswer4Add.setSelected(false);
	}

	
	
	/**
	 * Enables or disables all four add areas together. Enabling also clears any earlier pick so a
	 * new round starts empty, while disabling leaves the current pick readable.
	 */
	public void setEnabledButtons(boolean enabled) {
		linearLayoutAnswer1Add.setEnabled(enabled);
		linearLayoutAnswer2Add.setEnabled(enabled);
		linearLayoutAnswer3Add.setEnabled(enabled);
		linearLayoutAnswer4Add.setEnabled(enabled);

		if (enabled) {
			deselectAllAnswers();
		}
	}
	
}
