/*
 * Loads the question set for one step and controls how each question and its four answers appear.
 * The constructor works out a value that grows for lower steps and for players with a lower win
 * rate, and passes it to the database query. It retries that query until the result is a full
 * array with no null entries. setQuestion fills the four slots in random order and records which
 * slot shows each answer and which text each slot shows. isCorrectAnswer and clearAnswerWrong read
 * that mapping, so they rely on setQuestion having run for the current question.
 */
package com.talsazo.unmillonen60sDemo.quizmanager;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.JuegoDelMillonApplication;
import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.activity.QuizActivity;
import com.talsazo.unmillonen60sDemo.ball.TheWallViewManager;
import com.talsazo.unmillonen60sDemo.data.dbmanager.DBQuestionManager;
import com.talsazo.unmillonen60sDemo.data.model.Question;
import com.talsazo.unmillonen60sDemo.data.model.Step;
import com.talsazo.unmillonen60sDemo.data.model.User;
import com.talsazo.unmillonen60sDemo.data.sharedpreferences.SharedPreferencesUser;
import com.talsazo.unmillonen60sDemo.flurry.AnalyticsManager;

public class QuizQuestionManager {
	
	private LinearLayout linearLayoutAnswer1, linearLayoutAnswer2, linearLayoutAnswer3, linearLayoutAnswer4;
	private TextView textViewQuestion, textViewAnswer1, textViewAnswer2, textViewAnswer3, textViewAnswer4; 
	private TextView textViewImageThe, textViewImageWall; 
    /**
     * The index is the answer's place in the question, where 0 is answer1, the one isCorrectAnswer
     * accepts. The value is the slot (1 to 4) showing it, and 0 means not placed or cleared.
     */
    private int[] answerInPosition = new int[4];
    /**
     * Plain answer text per slot, without the letter prefix.
     */
    private String[] lastAnswers = new String[4];
    		
	private Question[] questions = new Question[QuizActivity.NUM_QUESTIONS];

    QuizActivity context;

    private static final int MAX_LOAD_QUESTIONS_RETRIES = 10;
	
    public QuizQuestionManager(QuizActivity context, Step step) {
    	this.context = context;
    	
		linearLayoutAnswer1 = context.findViewById(R.id.linearLayoutAnswer1);
		linearLayoutAnswer2 = this.context.findViewById(R.id.linearLayoutAnswer2);
		linearLayoutAnswer3 = this.context.findViewById(R.id.linearLayoutAnswer3);
		linearLayoutAnswer4 = this.context.findViewById(R.id.linearLayoutAnswer4);

		textViewQuestion = this.context.findViewById(R.id.textViewQuestion);
		
		textViewAnswer1 = linearLayoutAnswer1.findViewById(R.id.textViewAnswer);
		textViewAnswer2 = linearLayoutAnswer2.findViewById(R.id.textViewAnswer);
		textViewAnswer3 = linearLayoutAnswer3.findViewById(R.id.textViewAnswer);
		textViewAnswer4 = linearLayoutAnswer4.findViewById(R.id.textViewAnswer);

		textViewImageThe = this.context.findViewById(R.id.textViewImageThe);
		textViewImageWall = this.context.findViewById(R.id.textViewImageWall);

		int numQuestions = 16;
		
		if (JuegoDelMillonApplication.isStepsV2()) {
			// Proportional
			int currentUseCaseQuestionOffset = 0;
			
			double maxSteps     = JuegoDelMillonApplication.getNumSteps();
		    // Compound assignment to an int truncates each sum. With 32 steps the interval is 2,
		    // so step id 8 adds (32 - 8) / 2 = 12.
		    double sizeInterval = maxSteps / 16;

			// Lower steps get a bigger offset
			currentUseCaseQuestionOffset += (maxSteps - step.id) / sizeInterval;
			
			// A lower win percent gets a bigger offset
	        double percent = getUserQuestionsWinPercent();
		    // The percent is clamped to 0..100, so this term adds from 0 up to about 14. A win
		    // percent of 100 adds 0, so the example above gives an offset of 12 and numQuestions
		    // of 20.
		    double sizeInterval2 = 100 / 14.0;

	        currentUseCaseQuestionOffset += (100 - percent) / sizeInterval2;
	        
	        numQuestions = currentUseCaseQuestionOffset + 8;
		}

		// Try to load questions, retrying while any of them is missing
		int retries = 0;

		// questions is reassigned on each pass. A null array or any null entry counts as a failure
		// and is logged with its attempt number. The query runs only while retries is at most 10,
		// so it is tried up to eleven times.
		while (retries <= MAX_LOAD_QUESTIONS_RETRIES && containsNull(questions = DBQuestionManager.getRandomQuestions(this.context, QuizActivity.NUM_QUESTIONS, step.type, numQuestions))) {
			AnalyticsManager.errorQuestionsFromDbAreNull(step.type, numQuestions, retries);

			// On the last allowed failure the activity is asked to finish, but the constructor
			// still runs to the end with the last failed result.
			if (retries == MAX_LOAD_QUESTIONS_RETRIES) {
				context.finish();
			}

			retries++;
		}
		
        setVisibilityQuestion(false);
        setVisibilityAnswers(false);
	}

	
	private boolean containsNull(Object[] os) {
		if (os == null) {
			return true;
		}
		
		for (Object o : os) {
			if (o == null) {
				return true;
			}
		}
		return false;
	}
	
	
	/**
	 * Returns 50 when no questions have been played, which avoids dividing by zero. Otherwise the
	 * result is won over played times 100, so 3 of 4 gives 75, clamped to 0..100.
	 */
	private double getUserQuestionsWinPercent() {
		User user = SharedPreferencesUser.getUser(context);

		if (user.questions_played == 0) {
			return 50;
		} else {
			double percent = ((double)user.questions_won / user.questions_played) * 100;
			
			if (percent < 0) {
				percent = 0;
			} else if (percent > 100) {
				percent = 100;
			}
			
			return percent;
		}
	}

    
	public Question getQuestion(int position) {
		if (questions.length > position) {
			return questions[position];
		}

        return null;
	}

	
	public int getQuestionId(int position) {
		if (questions.length > position) {
			return questions[position].id;
		}

        return 0;
	}


	/**
	 * True when the given slot (1 to 4) shows answer1. This still holds after clearAnswerWrong,
	 * which never clears answer1's entry.
	 */
	public boolean isCorrectAnswer(int answerNumber) {
		return answerInPosition[0] == answerNumber;
	}

	
	/**
	 * An invalid position or a null question leaves the previous texts and mapping unchanged.
	 */
	public void setQuestion(int position) {
		if (position >= 0 && position < questions.length) {
			Question question = questions[position];

			if (question != null) {
				textViewQuestion.setText(question.question);
				context.getQuizActionBarManager().setIdQuestion(question.id + "\n" + question.type);
				String[] answers = new String[] { question.answer1, question.answer2, question.answer3, question.answer4 };
	
				answerInPosition[0] = 0;
				answerInPosition[1] = 0;
				answerInPosition[2] = 0;
				answerInPosition[3] = 0;
				
				// Place each answer at a random free slot; retry the slot while it is taken
				for (int i = 1; i <= 4; i++) {
					// Decrementing i in an else branch repeats the same slot with a new draw. For
					// example, drawing 2 for slot 1 writes "A. " plus answer3, stores answer3 in
					// lastAnswers[0] and sets answerInPosition[2] to 1, so a later draw of 2 is
					// rejected. Math.random stays below 1, so the index is 0 to 3.
					int answerIndex = (int) (Math.random() * 4);
					
					switch (i) {
					case 1:
						if (answerInPosition[answerIndex % 4] == 0) {
							textViewAnswer1.setText("A. " + answers[answerIndex]);
							lastAnswers[0] = answers[answerIndex];
							answerInPosition[answerIndex % 4] = i;
						} else {
							i--;
						}
						break;
	
					case 2:
						if (answerInPosition[answerIndex % 4] == 0) {
							textViewAnswer2.setText("B. " + answers[answerIndex]);
							lastAnswers[1] = answers[answerIndex];
							answerInPosition[answerIndex % 4] = i;
						} else {
							i--;
						}
						break;
	
					case 3:
						if (answerInPosition[answerIndex % 4] == 0) {
							textViewAnswer3.setText("C. " + answers[answerIndex]);
							lastAnswers[2] = answers[answerIndex];
							answerInPosition[answerIndex % 4] = i;
						} else {
							i--;
						}
						break;
	
					case 4:
						if (answerInPosition[answerIndex % 4] == 0) {
							textViewAnswer4.setText("D. " + answers[answerIndex]);
							lastAnswers[3] = answers[answerIndex];
							answerInPosition[answerIndex % 4] = i;
						} else {
							i--;
						}
						break;
					}
				}
				
			}
		}
	}
	
	
	
	/**
	 * Showing fades the question in over 500 ms and fades the two image labels out over 300 ms.
	 * Hiding hides the question at once and brings the labels to alpha 0.1 over 500 ms.
	 */
	public void setVisibilityQuestion(boolean visible) {
		if (visible) {
			textViewQuestion.setVisibility(View.VISIBLE);
			textViewQuestion.animate().alphaBy(0).alpha(1).setDuration(500).start();

			textViewImageThe.animate().alphaBy(0.1f).alpha(0).setDuration(300).start();
			textViewImageWall.animate().alphaBy(0.1f).alpha(0).setDuration(300).start();
			
		} else {
			textViewQuestion.setVisibility(View.INVISIBLE);
			textViewImageThe.animate().alphaBy(0).alpha(0.1f).setDuration(500).start();
			textViewImageWall.animate().alphaBy(0).alpha(0.1f).setDuration(500).start();
		}
	}
	

	
	/**
	 * A shown slot slides in from 400 dp to its left, slowing as it arrives, over 500 ms. A hidden
	 * slot fades out, speeding up, over 500 ms. A number outside 1 to 4 changes nothing.
	 */
	public void setVisibilityAnswer(int numberAnswer, boolean visible) {
		int visibility = visible ? View.VISIBLE : View.INVISIBLE;
		Animation animation;
		
		if (visibility == View.VISIBLE) {
			float offset = TheWallViewManager.convertDpToPixel(400, context);
			
			animation = new TranslateAnimation(-offset, 0, 0, 0);
			animation.setDuration(500);
			animation.setInterpolator(new DecelerateInterpolator());
		} else {
			animation = new AlphaAnimation(1, 0);
			animation.setDuration(500);
			animation.setInterpolator(new AccelerateInterpolator());
		}

		switch (numberAnswer) {
		case 1:
			textViewAnswer1.setVisibility(visibility);
			textViewAnswer1.startAnimation(animation);
			break;

		case 2:
			textViewAnswer2.setVisibility(visibility);
			textViewAnswer2.startAnimation(animation);
			break;

		case 3:
			textViewAnswer3.setVisibility(visibility);
			textViewAnswer3.startAnimation(animation);
			break;

		case 4:
			textViewAnswer4.setVisibility(visibility);
			textViewAnswer4.startAnimation(animation);
			break;
		}
	}
	
	
	
	public void setVisibilityAnswers(boolean visible) {
		if (visible) {
			textViewAnswer1.setVisibility(View.VISIBLE);
			textViewAnswer2.setVisibility(View.VISIBLE);
			textViewAnswer3.setVisibility(View.VISIBLE);
			textViewAnswer4.setVisibility(View.VISIBLE);
		} else {
			textViewAnswer1.setVisibility(View.INVISIBLE);
			textViewAnswer2.setVisibility(View.INVISIBLE);
			textViewAnswer3.setVisibility(View.INVISIBLE);
			textViewAnswer4.setVisibility(View.INVISIBLE);
		}
	}

	
	
	/**
	 * At least one wrong answer must still be placed. The draw rejects the correct slot and any
	 * slot missing from answerInPosition[1..3], so with none left the loop keeps drawing. For the
	 * mapping {2, 4, 1, 3}, row 2 is always rejected, and after row 4 is cleared it is rejected
	 * too.
	 */
	public void clearAnswerWrong() {
		int row;
		
		// Pick a still shown slot that does not hold the correct answer
		do {
			row = (int) (Math.random() * 4) + 1;
		} while (answerInPosition[0] == row || ((answerInPosition[1] != row) && (answerInPosition[2] != row) && (answerInPosition[3] != row)));

		switch (row) {
		case 1:
			textViewAnswer1.setText("");
			break;

		case 2:
			textViewAnswer2.setText("");
			break;

		case 3:
			textViewAnswer3.setText("");
			break;

		case 4:
			textViewAnswer4.setText("");
			break;
		}

		// Zeroing the entry marks the slot as cleared for later calls. lastAnswers keeps its text,
		// and only the view is emptied.
		if (answerInPosition[0] == row) {
			answerInPosition[0] = 0;
		} else if (answerInPosition[1] == row) {
			answerInPosition[1] = 0;
		} else if (answerInPosition[2] == row) {
			answerInPosition[2] = 0;
		} else if (answerInPosition[3] == row) {
			answerInPosition[3] = 0;
		}
	}



	/**
	 * Returns the field itself, so its entries change when setQuestion places the next question.
	 */
	public String[] getLastAnswers() {
		return lastAnswers;
	}

	
}
