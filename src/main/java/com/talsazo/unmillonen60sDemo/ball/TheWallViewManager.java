/*
 * Runs a ball-drop board on an Android activity screen. It binds the views, labels fifteen prize
 * slots from one of six payout tables, and animates a ball from a chosen hatch down rows of pegs
 * into a slot. onCreate must run first, because every other method uses the views and sizes it
 * caches. Hatch taps, once setCanSelectHatch allows them, move the ball to a top column; start
 * then runs a chain of per-row animations whose callbacks pick each next column at random until
 * row 21, where the slot index and its payout go to the StartListener. The shared animating flag
 * blocks new moves while a chain runs, and lastBallColor tints the views, biases row 15 and picks
 * the slot highlight.
 */
package com.talsazo.unmillonen60sDemo.ball;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talsazo.unmillonen60sDemo.R;
import com.talsazo.unmillonen60sDemo.utils.Logg;
import com.talsazo.unmillonen60sDemo.utils.Util;

public class TheWallViewManager {

	/**
	 * Receives the end of a run: answer is the slot index from 0 to 14, and cash is the active
	 * payout table's value at that index.
	 */
	public interface StartListener {
		void onFinish(int answer,long cash);
	}
	
	/**
	 * Gets the hatch number 1 to 7, with selected true on a tap and false when
	 * setBallInStartPosition resets the ball.
	 */
	public interface SelectedListener {
		void onHatchSelected(int hatch, boolean selected);
	}

	/**
	 * GREEN and RED also bias row 15 and tint the landing slot. WHITE and GONE clear slot
	 * highlights, and GONE makes the ball transparent.
	 */
	public enum BALL_COLOR {
		GREEN,
		RED,
		WHITE,
		GONE
	};
	/**
	 * Columns are counted in half-box steps. A next column outside 1..31 is replaced by one step
	 * the other way from the current column.
	 */
	private static final int MIN_X = 1;
	private static final int MAX_X = 31;
	/**
	 * Payout tables of fifteen slots, indexed by finalPosition. In each table the largest value
	 * sits at index 13.
	 */
	private static final int[] MONEY_LIST_1 = { 1, 500, 100, 1000, 10, 2000, 1, 3000, 1, 4000, 10, 5000, 100, 10000, 1};
	private static final int[] MONEY_LIST_2 = { 1, 1000, 100, 2000, 10, 3000, 1, 4000, 1, 5000, 10, 10000, 100, 20000, 1};
	private static final int[] MONEY_LIST_3 = { 1, 2000, 100, 4000, 10, 6000, 1, 8000, 1, 10000, 10, 20000, 100, 50000, 1};
	private static final int[] MONEY_LIST_4 = { 1, 5000, 100, 10000, 10, 20000, 1, 30000, 1, 40000, 10, 50000, 100, 100000, 1};
	private static final int[] MONEY_LIST_5 = { 1, 10000, 100, 20000, 10, 30000, 1, 40000, 1, 50000, 10, 100000, 100, 200000, 1};
	private static final int[] MONEY_LIST_6 = { 1, 20000, 100, 40000, 10, 60000, 1, 80000, 1, 100000, 10, 200000, 100, 500000, 1};
	/**
	 * Active table, chosen from cardType in onCreate. A cardType outside 0..5 keeps whatever table
	 * is already set.
	 */
	private int[] MONEY_LIST = MONEY_LIST_1;
	/**
	 * Base for row timing: a sideways step lasts (SPEED - y/3) * 10 ms.
	 */
	private static final long SPEED = 20;
	int finalPosition = 0;
	/**
	 * Top column of the ball. Hatch n sets it to 8 + 2n, so the default 16 is hatch 4, and
	 * (startPosition - 8) / 2 maps a column back to its hatch.
	 */
	int startPosition = 16;
	float boxSize, ballSize, pointSize;
	private Activity activity;
	View layoutOvalGameTop;
	View viewBall;
	TextView textViewSelectTrap;
	/**
	 * Pixel offsets added to every ball position so the ball lines up with the board art.
	 */
	float dp2x,dp2y;
	private LinearLayout linearLayoutAnswer1Add,linearLayoutAnswer2Add,linearLayoutAnswer3Add,linearLayoutAnswer4Add;
	private BALL_COLOR lastBallColor = BALL_COLOR.GONE;
	/**
	 * True while a start chain or a single move is in flight. start and the two-argument
	 * animateBall do nothing while it is set.
	 */
	private boolean animating = false;
	private boolean canSelectHatch = false;
	private SelectedListener selectedListener;
	public void onCreate(Activity activity,int cardType,SelectedListener selectedListener) {
		this.activity = activity;
		this.selectedListener = selectedListener;
		ballSize = activity.getResources().getDimensionPixelSize(R.dimen.ball_size);
		boxSize = activity.getResources().getDimensionPixelSize(R.dimen.box_size);
		pointSize = activity.getResources().getDimensionPixelSize(R.dimen.point_size);
		// Tablets use a different offset pair, converted from dp so the ball lands in the same
		// place on any density.
		if(activity.getResources().getBoolean(R.bool.isTablet)){
			dp2x = convertDpToPixel(3,activity);
			dp2y = convertDpToPixel(1,activity);
		}else{
			dp2x = convertDpToPixel(2,activity);
			dp2y = convertDpToPixel(2,activity);
		}
		viewBall = activity.findViewById(R.id.viewBall);
		textViewSelectTrap = activity.findViewById(R.id.textViewSelectTrap);
		layoutOvalGameTop = activity.findViewById(R.id.layoutOvalGameTop);
		LinearLayout linearLayoutAnswer1 = activity.findViewById(R.id.linearLayoutAnswer1);
		LinearLayout linearLayoutAnswer2 = activity.findViewById(R.id.linearLayoutAnswer2);
		LinearLayout linearLayoutAnswer3 = activity.findViewById(R.id.linearLayoutAnswer3);
		LinearLayout linearLayoutAnswer4 = activity.findViewById(R.id.linearLayoutAnswer4);
		linearLayoutAnswer1Add = linearLayoutAnswer1.findViewById(R.id.linearLayoutAdd);
		linearLayoutAnswer2Add = linearLayoutAnswer2.findViewById(R.id.linearLayoutAdd);
		linearLayoutAnswer3Add = linearLayoutAnswer3.findViewById(R.id.linearLayoutAdd);
		linearLayoutAnswer4Add = linearLayoutAnswer4.findViewById(R.id.linearLayoutAdd);
		// Hides chosen peg dots near both ends of rows 1 to 4.
		activity.findViewById(R.id.layout_points_row_1).findViewById(R.id.view_point_1).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_1).findViewById(R.id.view_point_2).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_2).findViewById(R.id.view_point_1).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_2).findViewById(R.id.view_point_2).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_3).findViewById(R.id.view_point_1).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_4).findViewById(R.id.view_point_1).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_1).findViewById(R.id.view_point_14).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_1).findViewById(R.id.view_point_15).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_2).findViewById(R.id.view_point_15).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_2).findViewById(R.id.view_point_16).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_3).findViewById(R.id.view_point_15).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.layout_points_row_4).findViewById(R.id.view_point_16).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.buttonStart).setVisibility(View.GONE);
		// Each trap listener reports its hatch and sends the ball to row 0 at column 8 + 2n. Taps
		// do nothing until setCanSelectHatch(true).
		activity.findViewById(R.id.viewTrap1).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(1,true);
					startPosition = 10;
					animateBall(startPosition, 0);
				}
			}
		});
		activity.findViewById(R.id.viewTrap2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(2,true);
					startPosition = 12;
					animateBall(startPosition, 0);
				}
			}
		});
		activity.findViewById(R.id.viewTrap3).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(3,true);
					startPosition = 14;
					animateBall(startPosition, 0);
				}
			}
		});
		activity.findViewById(R.id.viewTrap4).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(4,true);
					startPosition = 16;
					animateBall(startPosition, 0);
				}
			}
		});
		activity.findViewById(R.id.viewTrap5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(5,true);
					startPosition = 18;
					animateBall(startPosition, 0);
				}
			}
		});
		activity.findViewById(R.id.viewTrap6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(6,true);
					startPosition = 20;
					animateBall(startPosition, 0);
				}
			}
		});
		activity.findViewById(R.id.viewTrap7).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(canSelectHatch){
					selectedListener.onHatchSelected(7,true);
					startPosition = 22;
					animateBall(startPosition, 0);
				}
			}
		});
		Resources res = activity.getResources();
		switch (cardType) {
		case 0: MONEY_LIST = MONEY_LIST_1; break;
		case 1: MONEY_LIST = MONEY_LIST_2; break;
		case 2: MONEY_LIST = MONEY_LIST_3; break;
		case 3: MONEY_LIST = MONEY_LIST_4; break;
		case 4: MONEY_LIST = MONEY_LIST_5; break;
		case 5: MONEY_LIST = MONEY_LIST_6; break;
		}
		// Finds the first index holding the largest payout; strict > keeps the earliest one on
		// ties. For MONEY_LIST_1 this is index 13 (10000), which is drawn in yellow.
		int maxCashValue=0;
		int maxCashPosition = 0;
		for(int i=0;i<MONEY_LIST.length;i++){
			if(MONEY_LIST[i]>maxCashValue){
				maxCashValue = MONEY_LIST[i];
				maxCashPosition = i;
			}
		}
		for(int i=0;i<MONEY_LIST.length;i++){
			// Views are looked up by name, so the layout needs textViewMoney0 through
			// textViewMoney14 to match the table length.
			TextView textView = activity.findViewById(res.getIdentifier("textViewMoney"+i, "id", activity.getPackageName()));
			String strMoney = String.valueOf(MONEY_LIST[i]);
			// digits are stacked vertically, one per line
			String strTextValue = "";
			// For example, "2000" becomes "2\n0\n0\n0", with no newline before the first digit.
			for(int j=0;j<strMoney.length();j++){
				if(j==0){
					strTextValue +=strMoney.charAt(j);
				}else{
					strTextValue +="\n"+strMoney.charAt(j);
				}
			}
			textView.setText(strTextValue);
			textView.setLineSpacing(1, 0.8f);
			if(i==maxCashPosition){
				textView.setTextColor(activity.getResources().getColor(R.color.yellow));
				textView.setShadowLayer(20, 0, 0, activity.getResources().getColor(R.color.yellow_light));
			}else{
				textView.setTextColor(activity.getResources().getColor(R.color.white));
				textView.setShadowLayer(20, 0, 0, activity.getResources().getColor(R.color.white_light));
			}
		}
		// Places the ball over the default hatch and then hides it. The two-argument animateBall
		// turns the ball WHITE first, so the GONE call has to come after it.
		animateBall(startPosition, 0);
		setBallColor(BALL_COLOR.GONE);
	}
	/**
	 * Returns the same maximum that onCreate highlights, for example 10000 for MONEY_LIST_1.
	 */
	public int getCurrentMaxMoney(){
		int max = 0;
		for(int i=0;i<MONEY_LIST.length;i++){
			if(MONEY_LIST[i]>max){
				max = MONEY_LIST[i];
			}
		}
		return max;
	}
	/**
	 * Stores the colour before applying it, because the finish step and the row-15 bias read
	 * lastBallColor later.
	 */
	public void setBallColor(BALL_COLOR ballColor){
		lastBallColor = ballColor;
		switch (ballColor) {
		case RED:
			viewBall.setBackgroundResource(R.drawable.drawable_ball_red);
			layoutOvalGameTop.setBackgroundResource(R.drawable.oval_game_top_red);
			linearLayoutAnswer1Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_red);
			linearLayoutAnswer2Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_red);
			linearLayoutAnswer3Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_red);
			linearLayoutAnswer4Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_red);
			break;
		case GREEN:
			viewBall.setBackgroundResource(R.drawable.drawable_ball_green);
			layoutOvalGameTop.setBackgroundResource(R.drawable.oval_game_top_green);
			linearLayoutAnswer1Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_green);
			linearLayoutAnswer2Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_green);
			linearLayoutAnswer3Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_green);
			linearLayoutAnswer4Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill_green);
			break;
		// Background colour 0 is fully transparent, which erases any slot highlight left by an
		// earlier RED or GREEN run.
		case WHITE: {
			viewBall.setBackgroundResource(R.drawable.drawable_ball_white);
			layoutOvalGameTop.setBackgroundResource(R.drawable.oval_game_top);
			linearLayoutAnswer1Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			linearLayoutAnswer2Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			linearLayoutAnswer3Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			linearLayoutAnswer4Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			Resources res = activity.getResources();
			for(int i=0;i<MONEY_LIST.length;i++){
				int viewId = res.getIdentifier("viewMoneyBack"+i, "id", activity.getPackageName());
				View view = activity.findViewById(viewId);
				view.setBackgroundColor(0);
			}
			break;
		}
		// Same as WHITE except that the ball drawable becomes transparent.
		case GONE: {
			viewBall.setBackgroundResource(R.drawable.oval_transparent);
			layoutOvalGameTop.setBackgroundResource(R.drawable.oval_game_top);
			linearLayoutAnswer1Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			linearLayoutAnswer2Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			linearLayoutAnswer3Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			linearLayoutAnswer4Add.setBackgroundResource(R.drawable.selector_button_layout_add_bill);
			Resources res = activity.getResources();
			for(int i=0;i<MONEY_LIST.length;i++){
				int viewId = res.getIdentifier("viewMoneyBack"+i, "id", activity.getPackageName());
				View view = activity.findViewById(viewId);
				view.setBackgroundColor(0);
			}
			break;
		}
		default:
			break;
		}
	}
	public void setSelectHatchVisibility(boolean visible){
		if(visible){
			textViewSelectTrap.setVisibility(View.VISIBLE);
		}else{
			textViewSelectTrap.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * For example, startPosition 16 reports hatch (16 - 8) / 2 = 4 as deselected before the ball
	 * moves back to row 0.
	 */
	public void setBallInStartPosition(){
		selectedListener.onHatchSelected((startPosition-8)/2,false);
		animateBall(startPosition, 0);
	}
	public void setCanSelectHatch(boolean canSelectHatch){
		this.canSelectHatch = canSelectHatch;
	}
	/**
	 * Builds two candidates, Util.getRandom on 40 and 25 and Util.getRandom on 75 and 60, each
	 * divided by 100. It takes one with probability 0.5 as the chance of stepping right on every
	 * row of this run.
	 */
	public void start(final StartListener listener) {
		if (!animating) {
			int paramMinimum = 40;
			int paramMaximum = 75;
			double randomMinimum = Util.getRandom(paramMinimum, paramMinimum - 15)/100.0;
			double randomMaximum = Util.getRandom(paramMaximum, paramMaximum - 15)/100.0;
			animateBall(startPosition, startPosition, 0, true, randomBoolean(0.5) ? randomMinimum : randomMaximum, listener);
		}
	}

	/**
	 * The second argument is used as the row, not a column. The ball turns WHITE and goes to
	 * column paramPreX on that row in one animation, and the chain stops there because start is
	 * false.
	 */
	private void animateBall(int paramPreX, int paramX) {
		if (!animating) {
			setBallColor(BALL_COLOR.WHITE);
			animateBall(paramPreX, paramPreX, paramX, false, 0.5, null);
		}
	}

	/**
	 * Moves the ball one row. It first drops to row y at column paramPreX; then, only when start
	 * is true, it slides sideways to finalX, and that second animation's end picks the next column
	 * and recurses with y + 1.
	 */
	private void animateBall(final int paramPreX, final int paramX, final int y, final boolean start, final double randomMiddle, final StartListener startListener) {
		Logg.e("THE_WALL", "paramX: " + paramX + ", paramPreX: " + paramPreX + ", start: " + start + ", randomMiddle: " + randomMiddle);

		// Row 21 ends the run. paramPreX is the column from the previous row, and (x - 1.5) / 2
		// cast to int truncates toward zero, mapping columns 1..31 to slots 0..14. For example, 16
		// gives 7.25, so slot 7, and 1 gives -0.25, so slot 0.
		if (y >= 21) {
			
			finalPosition = (int)((paramPreX-1.5f)/2);
			
			Resources res = activity.getResources();
			int viewId = res.getIdentifier("viewMoneyBack"+finalPosition, "id", activity.getPackageName());
			View view = activity.findViewById(viewId);
			// Only RED and GREEN mark the landing slot. The mark stays until setBallColor with
			// WHITE or GONE clears it.
			switch (lastBallColor) {
			case RED:
				view.setBackgroundResource(R.drawable.gradient_ball_place_red);
				break;
			case GREEN:
				view.setBackgroundResource(R.drawable.gradient_ball_place_green);
				break;
			default:
				break;
			}
			// animating is cleared after the listener runs, so a start call made inside onFinish
			// is ignored.
			if (startListener != null)
				startListener.onFinish(finalPosition, MONEY_LIST[finalPosition]);
			animating = false;
			return;
		}
		animating = true;
		// From row 17 on the ball keeps its column. Any nextX picked at row 16 or later is
		// ignored, so the slot is fixed by the column reached at row 16.
		final int finalX = y < 17 ? paramX : paramPreX;
		final boolean goingRight = (paramPreX < finalX);
		// y/3 is integer division: row 0 gives 200 ms per sideways step and row 20 gives 140 ms. A
		// leg with no column change always takes 40 ms.
		long speed = SPEED - (y / 3);
		long duration = (paramPreX != finalX) ? (speed < 1 ? 1 : speed) * 10 : 40;
		// x is the column times half of box plus gap. This first leg keeps the old column and only
		// changes the row.
		viewBall.animate()
				.x(paramPreX * ((boxSize + pointSize) * 0.5f) + dp2x)
				.y(y * (boxSize + pointSize) + dp2y)
				.setDuration(duration).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListener() {
					@Override
					public void onAnimationStart(Animator animation) {
					}

					@Override
					public void onAnimationRepeat(Animator animation) {
					}

					@Override
					public void onAnimationEnd(Animator animation) {
						// Single moves from the two-argument animateBall end here and release
						// animating.
						if (!start) {
							animating = false;
							return;
						}
						
						float sign = 0;
						long duration = 0;
						// The sideways leg stops pointSize short of finalX in its direction of
						// travel. It is instant when the column does not change.
						if (paramPreX != finalX) {
							sign = pointSize * (goingRight ? 1 : -1);
							duration = 80;
						}
						viewBall.animate()
								.x(finalX * ((boxSize + pointSize) * 0.5f) - sign + dp2x)
								.y(y * (boxSize + pointSize) + dp2y)
								.setDuration(duration).setInterpolator(new LinearInterpolator()).setListener(new AnimatorListener() {
									@Override
									public void onAnimationStart(Animator animation) {}
									@Override
									public void onAnimationRepeat(Animator animation) {}
									@Override
									public void onAnimationEnd(Animator animation) {
										// randomMiddle is the chance of stepping right; 0.5 gives
										// a fair coin.
										int nextX = randomBoolean(randomMiddle) ? (finalX + 1) : (finalX - 1);
										Logg.d("RANDOM_BALL", "x: " + finalX + ", y: " + y + ", nextX: " + nextX);
										// on row 15 the ball colour may push the ball to a fixed side
										if (y == 15 && randomBoolean(0.5)) {
											// GREEN and RED send the ball opposite ways from the
											// same eight columns, and each does so only when the
											// 0.5 draw above succeeds.
											if(lastBallColor==BALL_COLOR.GREEN){
												if (finalX == 3) {
													nextX = finalX + 1;
												}
												if (finalX == 5) {
													nextX = finalX - 1;
												}
												if (finalX == 13) {
													nextX = finalX - 1;
												}
												if (finalX == 15) {
													nextX = finalX + 1;
												}
												if (finalX == 17) {
													nextX = finalX - 1;
												}
												if (finalX == 19) {
													nextX = finalX + 1;
												}
												if (finalX == 21) {
													nextX = finalX - 1;
												}
												if (finalX == 27) {
													nextX = finalX + 1;
												}
											}
											if(lastBallColor==BALL_COLOR.RED){
												if (finalX == 3) {
													nextX = finalX - 1;
												}
												if (finalX == 5) {
													nextX = finalX + 1;
												}
												if (finalX == 13) {
													nextX = finalX + 1;
												}
												if (finalX == 15) {
													nextX = finalX - 1;
												}
												if (finalX == 17) {
													nextX = finalX + 1;
												}
												if (finalX == 19) {
													nextX = finalX - 1;
												}
												if (finalX == 21) {
													nextX = finalX + 1;
												}
												if (finalX == 27) {
													nextX = finalX - 1;
												}
											}
											
										}
										// The bounds check runs after the row-15 bias, so at
										// column 31 a right step becomes 30, and at column 1 a
										// left step becomes 2.
										if (nextX > MAX_X)
											nextX = finalX - 1;
										if (nextX < MIN_X)
											nextX = finalX + 1;
										// The current column becomes the next call's paramPreX,
										// which is what the finish step turns into a slot.
										animateBall(finalX, nextX, y + 1, true, randomMiddle, startListener);
									}

									@Override
									public void onAnimationCancel(Animator animation) {}
								}).start();
					}

					@Override
					public void onAnimationCancel(Animator animation) {}
				}).start();
	}



	

	public static float convertDpToPixel(float dp, Context context){
		Resources resources = context.getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
	      // Android's baseline density is 160 dpi, so 2 dp at 320 dpi is 4 px.
	      return dp * (metrics.densityDpi / 160f);
	}
	public static float convertPixelsToDp(float px, Context context){
	        Resources resources = context.getResources();
	        DisplayMetrics metrics = resources.getDisplayMetrics();
	        // Inverse of convertDpToPixel; 4 px at 320 dpi is 2 dp.
	        return px / (metrics.densityDpi / 160f);
	}
	public boolean randomBoolean(double p) {
		// Math.random is in [0, 1), so p of 0 is never true and p of 1 or more is always true.
		return Math.random() < p;
	}
}
