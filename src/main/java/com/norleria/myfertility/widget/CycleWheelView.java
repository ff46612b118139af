/*
 * Draws a cycle as a wheel of day segments that the user turns by dragging. setCycle finds the
 * cycle holding a date, using the app's cycle start dates or, failing that, an estimate from the
 * average length. It then rebuilds one colored segment per day, the phase labels and a selector
 * over today's phase, and posts a scroll. scrollToDate plays a one-time fade-in after each rebuild
 * and rotates the day container to a date, rebuilding first when the date lies outside the current
 * cycle. Touch turns the container freely while moving and snaps to a whole day on release,
 * telling the PositionChangeListener whenever the selected day changes.
 */
package com.norleria.myfertility.widget;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norleria.myfertility.DateUtils;
import com.norleria.myfertility.MainActivity;
import com.norleria.myfertility.OBApp;
import com.norleria.myfertility.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CycleWheelView extends FrameLayout {

	/**
	 * Days from cycleStart to selectedDate, set by setCycle and scrollToDate; the drag handlers
	 * work out the offset from selectedDate rather than from this field.
	 */
	private int selectedOffset = 0;

	MainActivity activity;
	private ImageView wheelBackground;
	private OBApp app;

	/**
	 * Holds one WheelItemView per cycle day, in day order; scrollToDate fades them in and reads
	 * the first one's inner margin, so it must not be empty by then.
	 */
	private List dayViews = new ArrayList();
	/**
	 * The constructor calls setCycle, which overwrites this before any other use.
	 */
	private int dayCount = 27; //days between starting bleeding and the next one
	private Calendar cycleStart;
	private Calendar cycleEnd;

	/**
	 * The day brought to the top; ScrollToSelectedRunnable reads it, and so do both cycle length
	 * getters.
	 */
	Calendar selectedDate;

	/**
	 * True from touch down until the snap animation after release ends, when RotationEndListener
	 * clears it.
	 */
	boolean rotating = false;

	/**
	 * Last touch point; every move resets it, so each drag step turns the wheel only by the angle
	 * swept since the previous event.
	 */
	private Float touchDownX = null, touchDownY = null;
	/**
	 * Container angle in degrees: in [0, 360) after a drag, in (-360, 0] after scrollToDate.
	 */
	private float rotation = 0;


	/**
	 * Day type of today when today falls in this cycle, otherwise -1; it picks the phase the
	 * selector covers.
	 */
	private int selectedPhase = -1;
	/**
	 * Set by setCycle so that the next in-range scrollToDate replays the fade-in and places the
	 * labels, once.
	 */
	private boolean animatePending = true;
	private float degreesPerDay;
	private PositionChangeListener posListener;
	private ArcTextView follicularLabel;
	private ArcTextView ovulationLabel;

	private ArcTextView lutealLabel;

	/**
	 * Label positions in days from cycleStart, each the midpoint of its phase's run; scrollToDate
	 * turns them into angles.
	 */
	private float labelDayFollicular;

	private float labelDayLuteal;

	private float labelDayOvulation;

	/**
	 * Holds the segments, labels and selector and is the only part that rotates; the background
	 * image stays still.
	 */
	private FrameLayout dayContainer;


	public CycleWheelView(MainActivity activity, OBApp app, Calendar date) {

		super(activity);
		this.activity = activity;
		this.app = app;

		// Background
		this.removeAllViews();
		// The container is added first, so the background image added after it is drawn on top.
		this.dayContainer = new FrameLayout(getContext());
		addView(dayContainer, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT,
				Gravity.CENTER
			));
		// The labels are created once and reused by every setCycle; they are attached only for
		// cycles with a day of type 1, 2, 4, 20 or 36.
		follicularLabel = new ArcTextView(getContext());
		lutealLabel = new ArcTextView(getContext());
		ovulationLabel = new ArcTextView(getContext());
		follicularLabel.setTextResource(R.string.tools_follicolare);
		lutealLabel.setTextResource(R.string.tools_luteale);
		ovulationLabel.setTextResource(R.string.tools_ovultatoria);
		int labelsize = (int)getResources().getDimension(R.dimen.companion_ruota_label);
		follicularLabel.setTextSize(labelsize);
		lutealLabel.setTextSize(labelsize);
		ovulationLabel.setTextSize(labelsize);

		wheelBackground = new ImageView(getContext());
		wheelBackground.setBackgroundResource(R.drawable.ruota_image_bg);

		addView(wheelBackground, new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT,
				Gravity.CENTER));


		// Stays hidden until the first scrollToDate, which the runnable posted by setCycle
		// triggers.
		setVisibility(INVISIBLE);
		
		setCycle(date);

	}

	/**
	 * Container rotation that brings day number day to the top; with 28 days, day 2 gives about
	 * -25.71 degrees.
	 */
	private float angleForDay(int day) {
		return -(day * degreesPerDay);
	}
	/**
	 * Inverse of angleForDay, rounded to the nearest day: the angle is folded into [0, 360) and
	 * counted back from dayCount. With 28 days, -25.71 becomes 334.29, which is 26 steps, so day
	 * 2; angles near 0 or 360 give 28, which maps to day 0.
	 */
	private int dayForAngle(float angle) {
		angle = (angle %= 360) < 0 ? (angle+=360) : angle;
		int day = dayCount - Math.round(angle / degreesPerDay);
		return day == dayCount ? 0 : day;
	}

	/**
	 * Expects touchDownX and touchDownY to have been set by an earlier ACTION_DOWN; it does not
	 * snap.
	 */
	private void onDragMove(MotionEvent event) {
		int cX = (getRight()-getLeft()) / 2;
		int cY = (getBottom()-getTop()) / 2;

		//Arc tangent trigonometrical function
		float originAngle, newAngle;
		// atan2 takes x before y, so angles are measured from the downward y axis; crossing the
		// ±180 seam shifts the difference by 360, which the modulo below cancels.
		originAngle = (float) (Math.atan2(touchDownX-cX, touchDownY-cY) * (180f / Math.PI));
		newAngle = (float) (Math.atan2(event.getX()-cX, event.getY()-cY) * (180f/Math.PI));


		float oldRotation = rotation;
		float currentRotation = (oldRotation % 360);
		// Subtracting the change in touch angle makes the container follow the finger; both ends
		// are folded into [0, 360) for RotateAnimation.
		float newRotation = (rotation - (newAngle - originAngle)) % 360;
		float fromRotation =  currentRotation < 0 ?
				currentRotation += 360 : currentRotation;

		newRotation = newRotation < 0 ? newRotation += 360 : newRotation;

		int newSelectedOffset = dayForAngle(newRotation);
		// The check runs before selectedDate is replaced, so the listener fires only when the day
		// actually changes.
		boolean triggerEvent = posListener != null && newSelectedOffset != DateUtils.daysBetween(cycleStart, selectedDate);

		selectedDate = (Calendar) cycleStart.clone();
		selectedDate.add(Calendar.DAY_OF_MONTH, newSelectedOffset);

		if (triggerEvent)
			posListener.onPositionChanged(selectedDate);

		touchDownX = event.getX();
		touchDownY = event.getY();

		rotation = newRotation;

		// A zero duration with fillAfter applies the new angle at once and keeps it.
		RotateAnimation rotationAnim = new RotateAnimation(fromRotation, newRotation, cX, cY);
		rotationAnim.setDuration(0);
		rotationAnim.setFillAfter(true);

		dayContainer.startAnimation(rotationAnim);
	}



	/**
	 * Works like onDragMove, but swaps the final angle for the exact angle of the nearest day and
	 * animates there over 500 ms.
	 */
	private void onDragRelease(MotionEvent event) {
		int cX = (getRight()-getLeft()) / 2;
		int cY = (getBottom()-getTop()) / 2;


		//Arc tangent trigonometrical function
		float originAngle, newAngle, newRotation, fromRotation;
		originAngle = (float) (Math.atan2(touchDownX-cX, touchDownY-cY) * (180 / Math.PI));
		newAngle = (float) (Math.atan2(event.getX()-cX, event.getY()-cY) * (180/Math.PI));


		newRotation = rotation;
		fromRotation = newRotation % 360;
		newRotation = (newRotation - (newAngle - originAngle)) % 360;
		int newSelectedOffset = dayForAngle(newRotation);
		// Snap example with 28 days: 340 degrees is 26.44 steps, which rounds to day 2; day 2
		// gives -25.71, folded to 334.29 below.
		newRotation = angleForDay(newSelectedOffset);

		fromRotation =  fromRotation < 0 ? fromRotation += 360 : fromRotation;
		newRotation = newRotation < 0 ? newRotation += 360 : newRotation;

		boolean triggerEvent = posListener != null && newSelectedOffset != DateUtils.daysBetween(cycleStart, selectedDate);

		selectedDate = (Calendar) cycleStart.clone();
		selectedDate.add(Calendar.DAY_OF_MONTH, newSelectedOffset);
		if (triggerEvent)
			posListener.onPositionChanged(selectedDate);

		touchDownX = event.getX();
		touchDownY = event.getY();

		rotation = newRotation;

		RotateAnimation rotationAnim = new RotateAnimation(fromRotation, newRotation, cX, cY);
		rotationAnim.setDuration(500);
		rotationAnim.setFillAfter(true);
		rotationAnim.setAnimationListener(new RotationEndListener(this));

		dayContainer.startAnimation(rotationAnim);

	}

	/**
	 * Shows the drawable returned by app.loadPhoto on the fixed background image; every rebuild
	 * calls it.
	 */
	public void updateBackground() {
		wheelBackground.setImageDrawable(app.loadPhoto());
	}

	/**
	 * Rebuilds the wheel for the cycle that holds date and makes date the selected day; it needs
	 * at least one cycle start date and a positive cycle length.
	 */
	public void setCycle(Calendar date) {

		dayCount = -1;
		selectedPhase = -1;

		selectedDate = date;
		List cycleBounds = app.getCycleStartDates(true);
		// The loop has no break, so a date on an inner start date matches two pairs and the later
		// one wins, placing it in the cycle it starts; a date on the last start date matches only
		// as the final cycle's end.
		for (int i=0; i<cycleBounds.size()-1; i++) {
			Calendar lower = (Calendar) cycleBounds.get(i);
			Calendar upper = (Calendar) cycleBounds.get(i+1);
			if (lower.getTimeInMillis() <= date.getTimeInMillis() && upper.getTimeInMillis() >= date.getTimeInMillis()) {
				cycleStart = lower;
				dayCount = DateUtils.daysBetween(lower, upper) ;
			}
		}

		if (dayCount < 0) { //possiamo usare una stima
			// No known pair holds the date, so the average length is used and whole estimated
			// cycles are stepped from the nearest known start.
			dayCount = app.getCycleDuration();
			if (date.before(cycleBounds.get(0))) {
				cycleStart = (Calendar) ((Calendar) cycleBounds.get(0)).clone();
				// Steps back until the start is on or before date, which leaves date less than one
				// cycle after it.
				while (cycleStart.getTimeInMillis() > date.getTimeInMillis()) {
					cycleStart.add(Calendar.DAY_OF_MONTH, dayCount * -1); //langsam
				}
			} else {
				cycleStart = (Calendar) ((Calendar) cycleBounds.get(cycleBounds.size()-1)).clone();
				// Steps forward while the date is more than one cycle away: a date 63 days after
				// the last start, with a 28-day estimate, steps to 35 and then to 7 days and
				// stops; a date exactly 28 days on stays as the earlier cycle's end day.
				while (DateUtils.daysBetween(cycleStart, date) > dayCount  ) { //langsam
					cycleStart.add(Calendar.DAY_OF_MONTH, dayCount);
				}
			}
		}
		selectedOffset = DateUtils.daysBetween(cycleStart, selectedDate);

		// cycleEnd is one full cycle past the start; scrollToDate rebuilds only for dates outside
		// [cycleStart, cycleEnd].
		cycleEnd = (Calendar) cycleStart.clone();
		cycleEnd.add(Calendar.DAY_OF_MONTH, dayCount);

		// 28 days gives about 12.86 degrees per segment.
		degreesPerDay = 360f/dayCount;

		//Usiamo una animazione personalizzata (anche le lancette degli orologi... ;)
		animatePending = true;

		// The old segments, labels and selector are all removed before new ones are added.
		dayContainer.removeAllViews();
		dayViews.clear();

		float countLuteal = 0, countFollicular = 0, countOvulation = 0;
		boolean countFertile = false;


		for (int idx = 0; idx < dayCount; idx++)  {

			Calendar aDate = (Calendar) cycleStart.clone();
			aDate.add(Calendar.DAY_OF_MONTH, idx);

			WheelItemView itemView = new WheelItemView(getContext(), degreesPerDay, idx * degreesPerDay);

			int status = app.getCycleDayType(aDate);

			// Day types 1 and 2 count as follicular; 4, 20 and 36 count as ovulation, with 4 in
			// its own color; any other type counts as luteal.
			switch (status) {
			case 1:
			case 2:
				itemView.setColor(getContext().getResources().getColor(R.color.companion_follicolare));
				countFollicular++;
				countFertile = true;
				break;
			case 4:
				itemView.setColor(getContext().getResources().getColor(R.color.companion_fertile));
				countOvulation++;
				countFertile = true;
			break;
			case 20:
			case 36:
				itemView.setColor(getContext().getResources().getColor(R.color.companion_ovulazione));
				countOvulation++;
				countFertile = true;
				break;
			default:
				itemView.setColor(getContext().getResources().getColor(R.color.companion_luteale));
				countLuteal++;
				break;
			}

			// Recomputed on every pass, so only the final counts matter; the phases are taken as
			// consecutive runs, follicular, then ovulation, then luteal. With 10, 6 and 12 days
			// the labels go at days 5, 13 and 22.
			labelDayLuteal = countFollicular + countOvulation + countLuteal/2;
			labelDayOvulation = countFollicular + countOvulation/2;
			labelDayFollicular = countFollicular/2;
			// Day numbers are 1-based: index 0 reads 1.
			itemView.setText("" + (idx+1));
			dayViews.add(itemView);
			// Only today's segment is marked, and only when today lies in this cycle.
			if (aDate.equals(DateUtils.today())) {
				itemView.setSelected(true);
				selectedPhase = app.getCycleDayType(aDate);
			}
			dayContainer.addView(itemView );
		}


		// A day type of 0 or less, or today outside this cycle, adds no selector; inside this
		// block the float dayCount is the phase length and hides the field.
		if (selectedPhase > 0) {
			float startAngle, dayCount;
			switch (selectedPhase) {
			case 4:
			case 20:
			case 36:
				dayCount = countOvulation;
				startAngle = labelDayOvulation * degreesPerDay - degreesPerDay/2;
				break;
			case 1:
			case 2:
				dayCount = countFollicular;
				startAngle = labelDayFollicular * degreesPerDay - degreesPerDay/2;
				break;
			default:
				dayCount = countLuteal;
				startAngle = labelDayLuteal * degreesPerDay - degreesPerDay/2;
				break;
			}

			// For a 28-day cycle with 10 follicular and 6 ovulation days, the ovulation selector
			// sweeps 6 × 12.86 = 77.1 degrees from 13 × 12.86 − 6.43 = 160.7.
			WheelSelectorView selector = new WheelSelectorView(getContext(), dayCount * degreesPerDay, startAngle);
			dayContainer.addView(selector);
		}
		

		// When the labels are left unattached, scrollToDate skips the label arcs and the grow
		// animations.
		if (countFertile) { 
			dayContainer.addView(follicularLabel);
			dayContainer.addView(lutealLabel);
			dayContainer.addView(ovulationLabel);
		}

		updateBackground();

		// A tap on the fixed background, not on the turning days, goes to today through the
		// activity.
		wheelBackground.setOnClickListener(new TodayClickListener(this));

		// setCycle always leaves date inside [cycleStart, cycleEnd], so the posted scroll takes
		// the in-range branch and does not rebuild again.
		this.post(new ScrollToSelectedRunnable(this));
	}

	/**
	 * Shows the wheel and turns it to date over 2 s; for a date outside the cycle it rebuilds
	 * instead, and the rebuild's posted scroll does the turn.
	 */
	public void scrollToDate(Calendar date) {
		setVisibility(VISIBLE);
		if (date.before(cycleStart) || date.after(cycleEnd)) {
			setCycle(date);
		} else {

			// Each day fades in over 30 ms, the starts 20 ms apart; with 28 days the last fade
			// starts at 540 ms.
			if (animatePending) {

				int cnt = 0;
				for (Object dayV : dayViews) {
					WheelItemView day = (WheelItemView) dayV;
					AlphaAnimation daytransition = new AlphaAnimation(0, 1);
					daytransition.setDuration(30);
					daytransition.setStartOffset(cnt++ * 20);
					day.startAnimation(daytransition);
				}


				// Labels sit 10 past the day segments' inner margin, which is read from the first
				// segment.
				int innerMargin = (int)((WheelItemView)dayViews.get(0)).getInnerMargin();
				innerMargin += 10;

				if (follicularLabel.getParent() != null) {

					// Labels turn with the days, which are laid out clockwise: the opposite sign of
					// the rotation that angleForDay gives.
					follicularLabel.setArc(
							getMeasuredWidth(),
							-angleForDay((int)labelDayFollicular),
							innerMargin);

					ovulationLabel.setArc(
							getMeasuredWidth(),
							-angleForDay((int)labelDayOvulation),
							innerMargin);

					lutealLabel.setArc(
							getMeasuredWidth(),
							-angleForDay((int)labelDayLuteal),
							innerMargin);

					// The background and labels start growing just after the last day's fade
					// begins; because this sits inside the label check, the background grows only
					// for cycles with labels.
					Animation backgroundTransition =
							AnimationUtils.loadAnimation(getContext(), R.anim.grow_full);
					backgroundTransition.setStartOffset(cnt * 20 + 1);
					wheelBackground.startAnimation(backgroundTransition);

					Animation labelTransition =
							AnimationUtils.loadAnimation(getContext(), R.anim.grow_full);
					labelTransition.setStartOffset(cnt * 20 + 3);
					follicularLabel.startAnimation(labelTransition);
					// Each label needs its own animation: one shared by several views draws only one of them.
					labelTransition = AnimationUtils.loadAnimation(getContext(), R.anim.grow_full);
					labelTransition.setStartOffset(cnt * 20 + 3);
					lutealLabel.startAnimation(labelTransition);
					labelTransition = AnimationUtils.loadAnimation(getContext(), R.anim.grow_full);
					labelTransition.setStartOffset(cnt * 20 + 3);
					ovulationLabel.startAnimation(labelTransition);

				}
				animatePending = false;
			}


			int cX = (getRight()-getLeft()) / 2;
			int cY = (getBottom()-getTop()) / 2;



			// selectedDate is rebuilt from cycleStart rather than kept as date, so it carries
			// cycleStart's time fields.
			selectedOffset = DateUtils.daysBetween(cycleStart, date);
			selectedDate = (Calendar) cycleStart.clone();
			selectedDate.add(Calendar.DAY_OF_MONTH, selectedOffset);


			float from = rotation % 360;
			// The wheel turns so that the date passed in is at its top.
			float to = -(selectedOffset * degreesPerDay) % 360;
			rotation = to;
			// Turns from the current angle to the target over 2 s; this path does not change
			// rotating.
			RotateAnimation rotationAnim = new RotateAnimation(from, to, cX, cY);
			rotationAnim.setDuration(2000);
			rotationAnim.setFillAfter(true);

			dayContainer.startAnimation(rotationAnim);
		}

	}
	
	/**
	 * True while a drag or its snap animation is under way.
	 */
	public boolean isRotating() { return rotating; }

	/**
	 * Length of the cycle before the one holding the selected date; falls back to the average when
	 * there is no earlier cycle. A date on a cycle start is held by the cycle it starts.
	 */
	public int getDurataCicloPrecedente() {
		List cycleBounds = app.getCycleStartDates(true);
		// Starting at 1 ensures an earlier cycle exists. With starts at days 0, 28 and 58 and the
		// selected date at day 40, it returns 28; dates in the first cycle, or from the last start
		// on, get the estimate.
		for (int i=1; i<cycleBounds.size()-1; i++) {
			Calendar lower = (Calendar) cycleBounds.get(i);
			Calendar upper = (Calendar) cycleBounds.get(i+1);
			if (lower.getTimeInMillis() <= selectedDate.getTimeInMillis() && upper.getTimeInMillis() > selectedDate.getTimeInMillis()) {
				return DateUtils.daysBetween((Calendar)cycleBounds.get(i-1), lower);
			}
		}

		return app.getCycleDuration();

	}

	/**
	 * Length of the cycle holding the selected date, the step to the same day of the next cycle;
	 * falls back to the average when there is no later cycle.
	 */
	public int getDurataCicloSuccessivo() {
		List cycleBounds = app.getCycleStartDates(true);
		// Stopping at size - 2 skips the last known cycle as well: with starts at days 0, 28 and
		// 58, day 10 gives 28, but day 40 gets the estimate.
		for (int i=0; i<cycleBounds.size()-2; i++) {
			Calendar lower = (Calendar) cycleBounds.get(i);
			Calendar upper = (Calendar) cycleBounds.get(i+1);
			if (lower.getTimeInMillis() <= selectedDate.getTimeInMillis() && upper.getTimeInMillis() > selectedDate.getTimeInMillis()) {
				return DateUtils.daysBetween(lower, upper);
			}
		}

		return app.getCycleDuration();
	}

	/**
	 * Always consumes the event, so the whole gesture reaches this view; DOWN only records the
	 * touch point, MOVE turns freely, and UP or CANCEL snaps.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			rotating = true;
			touchDownX = event.getX();
			touchDownY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			onDragMove(event);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			onDragRelease(event);
		}

		return true;
	}

	/**
	 * Only one listener is kept; a later call replaces it, and null stops notifications.
	 */
	public void setOnPositionChangedListener(PositionChangeListener listener) {
		this.posListener = listener;
	}


}
