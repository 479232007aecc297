/*
 * Builds the quiz screen's custom action bar and keeps it in step with the quiz. The bar holds a
 * row of numbered question markers, a two-digit time readout, a hidden question id and a tappable
 * time area. The constructor inflates the layout and installs it as the support action bar's
 * custom view. It then wires the listeners and sets the start state: time 0, question 0 and the
 * time button disabled. After that the activity drives the bar through the setters, and the value
 * last passed to setTime is what a tap on the time area sends to the dialog manager's stopTime.
 */
package com.talsazo.unmillonen60sDemo.quizmanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.activity.QuizActivity;

import java.text.DecimalFormat;

public class QuizActionBarManager {
    private QuizActivity context;
    private View mLayoutActionBar;
    /**
     * The constructor fills eight slots by view id, and every loop over NUM_QUESTIONS reads each
     * slot, so each slot must be filled.
     */
    private LinearLayout[] linearLayoutNumQuestion = new LinearLayout[QuizActivity.NUM_QUESTIONS];
    private TextView textViewTime;
    /**
     * The "00" pattern pads to at least two digits: 5 shows "05", 42 shows "42" and 120 shows
     * "120".
     */
    private static final DecimalFormat df2 = new DecimalFormat("00");
    private TextView textViewId;
    private int countViewId = 0;
    private LinearLayout linearLayoutTime;
    private TextView textViewStopTime;
    private boolean isTablet;
    /**
     * Holds -1 only until the constructor's setTime(0) call; after that it holds the last value
     * given to setTime.
     */
    private int second = -1;

    public QuizActionBarManager(QuizActivity context, int level) {
        this.context = context;

        final LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mLayoutActionBar = mInflater.inflate(R.layout.layout_actionbar_quiz, null);

        // Turns off the up arrow, title, logo and home so that only the custom view is drawn.
        this.context.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.context.getSupportActionBar().setHomeButtonEnabled(false);
        this.context.getSupportActionBar().setDisplayShowTitleEnabled(false);
        this.context.getSupportActionBar().setDisplayUseLogoEnabled(false);
        this.context.getSupportActionBar().setDisplayShowHomeEnabled(false);

        this.context.getSupportActionBar().setDisplayShowCustomEnabled(true);
        this.context.getSupportActionBar().setCustomView(mLayoutActionBar);

        linearLayoutNumQuestion[0] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion1);
        linearLayoutNumQuestion[1] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion2);
        linearLayoutNumQuestion[2] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion3);
        linearLayoutNumQuestion[3] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion4);
        linearLayoutNumQuestion[4] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion5);
        linearLayoutNumQuestion[5] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion6);
        linearLayoutNumQuestion[6] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion7);
        linearLayoutNumQuestion[7] = mLayoutActionBar.findViewById(R.id.linearLayoutNumQuestion8);

        for(int indexQuestion = 0; indexQuestion < QuizActivity.NUM_QUESTIONS; indexQuestion++) {
            TextView textView = linearLayoutNumQuestion[indexQuestion].findViewById(R.id.textViewNumQuestion);
            // The labels are one-based, so slot 0 shows "1" and slot 7 shows "8".
            textView.setText("" + (indexQuestion + 1));
        }

        textViewTime = mLayoutActionBar.findViewById(R.id.textViewTime);
        setTime(0);

        textViewId = mLayoutActionBar.findViewById(R.id.textViewId);
        // Transparent text keeps the id invisible while its view still receives clicks.
        textViewId.setTextColor(context.getResources().getColor(R.color.transparent));
        // The question id stays hidden until it is tapped 20 times
        textViewId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                countViewId++;
                // On the twentieth tap the counter returns to 0 and the id turns white;
                // setIdQuestion resets the count and hides the id again.
                if(countViewId == 20) {
                    countViewId = 0;
                    textViewId.setTextColor(QuizActionBarManager.this.context.getResources().getColor(R.color.white));
                }
            }
        });

        linearLayoutTime = mLayoutActionBar.findViewById(R.id.linearLayoutTime);
        // Looked up in the activity's own layout, not in the inflated action bar.
        textViewStopTime = this.context.findViewById(R.id.textViewStopTime);
        linearLayoutTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the last value set through setTime and then shows "00" without changing
                // second.
                QuizActionBarManager.this.context.getQuizDialogManager().stopTime(second);

                textViewTime.setText(df2.format(0));
            }
        });

        setQuestion(0);

        // isTablet is still false at this point, but with false the GONE branch is taken either
        // way.
        setEnabledButtonTime(false);

        isTablet = this.context.getResources().getBoolean(R.bool.isTablet);
    }

    public void setIdQuestion(String id) {
        countViewId = 0;
        textViewId.setTextColor(this.context.getResources().getColor(R.color.transparent));
        textViewId.setText(id);
    }

    public void setTime(int seconds) {
        second = seconds;
        textViewTime.setText(df2.format(seconds));
    }

    /**
     * Every marker is enabled and only the one at numQuestion is disabled, since that index always
     * passes the outer test too. For example, setQuestion(2) leaves 2 disabled and the rest
     * enabled, while an out-of-range value changes nothing.
     */
    public void setQuestion(int numQuestion) {
        if(numQuestion >= 0 && numQuestion < linearLayoutNumQuestion.length) {
            for(int indexQuestion = 0; indexQuestion < QuizActivity.NUM_QUESTIONS; indexQuestion++) {
                linearLayoutNumQuestion[indexQuestion].setEnabled(true);

                if(indexQuestion >= numQuestion - 1) {
                    if(indexQuestion == numQuestion) {
                        linearLayoutNumQuestion[indexQuestion].setEnabled(false);
                    }
                }
            }
        }
    }

    public void setEnabledButtonTime(boolean enabled) {
        linearLayoutTime.setEnabled(enabled);

        // The stop-time hint appears only on non-tablet layouts, and only while the time area is
        // enabled.
        if(enabled && !isTablet) {
            textViewStopTime.setVisibility(View.VISIBLE);
        } else {
            textViewStopTime.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a color resource id, not a packed color value.
     */
    public void setColorTime(int color) {
        textViewTime.setTextColor(this.context.getResources().getColor(color));
    }

    public enum BALL_COLOR {
        WHITE,
        GREEN,
        RED,
        GONE
    }

    public void setBallColor(int position, BALL_COLOR ballColor) {
        // Out-of-range positions are clamped, not rejected: -3 colors marker 0, and 10 colors the
        // last marker.
        if(position < 0) {
            position = 0;
        }

        if(position >= linearLayoutNumQuestion.length) {
            position = linearLayoutNumQuestion.length - 1;
        }

        switch(ballColor) {
            case WHITE:
                linearLayoutNumQuestion[position].setBackgroundResource(R.drawable.drawable_ball_white);
                break;
            case GREEN:
                linearLayoutNumQuestion[position].setBackgroundResource(R.drawable.drawable_ball_green);
                break;
            case RED:
                linearLayoutNumQuestion[position].setBackgroundResource(R.drawable.drawable_ball_red);
                break;
            case GONE:
                // Uses a transparent oval, so the marker keeps its place in the row.
                linearLayoutNumQuestion[position].setBackgroundResource(R.drawable.oval_transparent);
                break;
        }
    }
}
