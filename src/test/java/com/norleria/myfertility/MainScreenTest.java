package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleria.myfertility.model.DayDetail;
import com.norleria.myfertility.widget.ArcTextView;
import com.norleria.myfertility.widget.WheelItemView;
import com.norleria.myfertility.widget.WheelSelectorView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen with a stored menstruation: cycle wheel and bar, calendar, navigation and the
 * reminders under the bar. Screen 720 x 1280 px: wheel centre at (360, 460), list from y 820.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainScreenTest {

	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();

	private static Calendar day(int offset) {
		Calendar date = DateUtils.today();
		date.add(Calendar.DATE, offset);
		return date;
	}

	/** Opens the main screen with today as day cycleDay (0-based) of a stored cycle. */
	private MainActivity start(int cycleDay) {
		// start(14) stores a menstruation 14 days ago, which makes today cycle day 14.
		app.addMenstruation(day(-cycleDay));
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(2500);
		return activity;
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static String text(MainActivity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String format(String pattern, Calendar date) {
		return DateUtils.getDateFormat(pattern).format(date.getTime());
	}

	private int color(int res) {
		return app.getResources().getColor(res);
	}

	/** A finger moving through the screen points xy (x0, y0, x1, y1, ...), stepMs apart. */
	private static void swipe(MainActivity activity, long stepMs, float... xy) {
		View root = activity.getWindow().getDecorView();
		long down = SystemClock.uptimeMillis();
		// This is the index of the last x. Ten values give last = 8: point 0 goes down, point 4
		// goes up, and the points between move.
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			// Callers repeat the final point, so the finger reaches it in a move before the up.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Each point is stepMs later than the one before, so a small stepMs gives a fast
			// fling. At 100 ms the swipe is a slow drag.
			root.dispatchTouchEvent(MotionEvent.obtain(down, down + i / 2 * stepMs, action, xy[i], xy[i + 1], 0));
		}
		idle(2000);
	}

	/** The pixels a view draws itself (without its parent's rotation). */
	private static int[] pixels(View view) {
		// The view is drawn on its own, without the parent's transforms.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		return pixels;
	}

	private static int mostDrawnColor(View view) {
		Map<Integer, Integer> counts = new HashMap<>();
		int best = 0;
		for (int p : pixels(view)) {
			// Only opaque pixels are counted, so antialiased edges never win. merge returns the
			// new count, and ties keep the colour found first.
			if (Color.alpha(p) == 255 && counts.merge(p, 1, Integer::sum) > counts.getOrDefault(best, 0)) {
				best = p;
			}
		}
		return best;
	}

	/** Clockwise angle from the top of the centre of what a square view draws. */
	private static double drawnAngle(View view) {
		int[] pixels = pixels(view);
		int size = view.getWidth();
		double x = 0, y = 0;
		for (int i = 0; i < pixels.length; i++) {
			if (Color.alpha(pixels[i]) > 0) {
				// These are offsets from the centre. atan2(x, -y) gives 0 at the top and 90 to the
				// right, since y grows downwards.
				x += i % size - size / 2.0;
				// i / size gives the row only because the view is square.
				y += i / size - size / 2.0;
			}
		}
		return Math.toDegrees(Math.atan2(x, -y));
	}

	/**
	 * Clockwise angle from the top at which the wheel shows the part (one of its views) once its
	 * animations have ended; NaN when the part shows nothing. The wheel is drawn at the frame time,
	 * as a device draws it, or else as the start command draws the screen, at Robolectric's drawing
	 * time, which stays 0.
	 */
	private static double shownAngle(MainActivity activity, View part, boolean atFrameTime) {
		View wheel = activity.rotaryCalendar;
		Bitmap bitmap = Bitmap.createBitmap(wheel.getWidth(), wheel.getHeight(), Bitmap.Config.ARGB_8888);
		// The wheel is drawn once with the part visible and once with it hidden. Pixels that
		// differ belong to the part.
		int[][] drawn = new int[2][bitmap.getWidth() * bitmap.getHeight()];
		for (int[] pixels : drawn) {
			// The first draw starts the animations, the second shows them ended.
			for (int draw = 0; draw < 2; draw++) {
				if (atFrameTime)
					ReflectionHelpers.setField(ReflectionHelpers.getField(wheel, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
				bitmap.eraseColor(0);
				wheel.draw(new Canvas(bitmap));
				idle(3000);
			}
			bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
			// The part is toggled twice over the loop, so its visibility ends as it began.
			part.setVisibility(part.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		}
		double x = 0, y = 0;
		for (int i = 0; i < drawn[0].length; i++) {
			if (drawn[0][i] != drawn[1][i]) {
				x += i % bitmap.getWidth() - bitmap.getWidth() / 2.0;
				// The height is used here because the wheel need not be square.
				y += i / bitmap.getWidth() - bitmap.getHeight() / 2.0;
			}
		}
		// No differing pixel means the part draws nothing at this moment.
		return x == 0 && y == 0 ? Double.NaN : Math.toDegrees(Math.atan2(x, -y));
	}

	/** The wheel's view of a day (0-based) of the cycle it shows. */
	private static View wheelDay(MainActivity activity, int day) {
		// This relies on the day views being the first children of the wheel, in day order.
		return ((ViewGroup) activity.rotaryCalendar.getChildAt(0)).getChildAt(day);
	}

	private static int barColor(MainActivity activity, int dayOfCycle) {
		ViewGroup bar = (ViewGroup) activity.timeline.findViewById(R.id.barra_ciclo_container);
		// Day images sit at even children with other views between them: day 14 is child 28.
		return ((LightingColorFilter) ((ImageView) bar.getChildAt(dayOfCycle * 2)).getColorFilter()).getColorAdd();
	}

	private static int fill(Drawable drawable) {
		// getCurrent picks the drawable for the view's present state.
		return ((GradientDrawable) drawable.getCurrent()).getColor().getDefaultColor();
	}

	@Test
	public void wheelAndBarShowTheCycleByPhase() {
		MainActivity activity = start(14);
		assertEquals(activity.getString(R.string.companion_oggi), text(activity, R.id.title));
		ViewGroup wheel = (ViewGroup) activity.rotaryCalendar.getChildAt(0);
		List<WheelItemView> days = new ArrayList<>();
		List<ArcTextView> labels = new ArrayList<>();
		int selectors = 0;
		for (int i = 0; i < wheel.getChildCount(); i++) {
			View child = wheel.getChildAt(i);
			if (child instanceof WheelItemView) days.add((WheelItemView) child);
			if (child instanceof ArcTextView) labels.add((ArcTextView) child);
			if (child instanceof WheelSelectorView) selectors++;
		}
		assertEquals(28, days.size());
		assertEquals(3, labels.size());
		assertEquals(1, selectors);
		assertEquals(color(R.color.companion_follicolare), mostDrawnColor(days.get(2)));
		assertEquals(color(R.color.companion_ovulazione), mostDrawnColor(days.get(12)));
		assertEquals(color(R.color.companion_fertile), mostDrawnColor(days.get(14)));
		assertEquals(color(R.color.companion_luteale), mostDrawnColor(days.get(20)));
		assertTrue(days.get(14).isSelected());
		// The follicular label sits over the follicular days, the luteal one over the luteal days.
		assertEquals(drawnAngle(days.get(6)), drawnAngle(labels.get(0)), 15);
		assertEquals(drawnAngle(days.get(22)), drawnAngle(labels.get(1)), 15);
		// All three labels show on the start screen.
		for (ArcTextView label : labels)
			assertTrue(!Double.isNaN(shownAngle(activity, label, false)));

		// The bar: 29 days from this cycle's start to the next, today marked, fertile days taller.
		assertEquals(color(R.color.companion_mestruazioni), barColor(activity, 0));
		assertEquals(color(R.color.ciclowidget_selected), barColor(activity, 14));
		assertEquals(color(R.color.companion_mestruazioni), barColor(activity, 28));
		ViewGroup bar = (ViewGroup) activity.timeline.findViewById(R.id.barra_ciclo_container);
		// 57 children are the 29 day images plus the 28 views between them.
		assertEquals(57, bar.getChildCount());
		// Less top padding means a taller bar: day 14 is taller than day 12, and day 12 is taller
		// than day 10.
		assertTrue(bar.getChildAt(12 * 2).getPaddingTop() > bar.getChildAt(14 * 2).getPaddingTop());
		assertTrue(bar.getChildAt(10 * 2).getPaddingTop() > bar.getChildAt(12 * 2).getPaddingTop());
		assertEquals(format("dd MMM", day(-14)), text(activity.timeline, R.id.barra_ciclo_data_inizio));
		// The fertile days run from 2 days before today to 2 days after, which is cycle days 12 to
		// 16.
		assertEquals(format("dd MMM", day(-2)) + " - " + format("dd MMM", day(2)), text(activity.timeline, R.id.barra_ciclo_data_fertile));
		assertEquals(format("dd MMM", day(14)), text(activity.timeline, R.id.barra_ciclo_data_fine));
	}

	@Test
	public void listDragOpensTheCalendarWhereATapSelectsTheDay() {
		// A day in this month, with an unprotected intercourse and two moods.
		int offset = DateUtils.today().get(Calendar.DATE) > 14 ? -10 : 10;
		app.setIntercourse(day(offset), new DayDetail(1, 0));
		app.setSymptoms(day(offset), app.listSymptoms().subList(0, 2));
		MainActivity activity = start(14);
		// The drag starts at y 900, inside the list below the wheel, and pulls down to the bottom
		// edge.
		swipe(activity, 100, 360, 900, 360, 1000, 360, 1100, 360, 1270, 360, 1270);
		assertEquals(View.VISIBLE, activity.calendarContainer.getVisibility());
		assertEquals(View.INVISIBLE, activity.wheelContainer.getVisibility());
		assertEquals(format("MMMM", day(0)), text(activity, R.id.title));

		CalendarFragment calendar = activity.calendarFragment;
		// The pager reuses four fragments, so the current item mod 4 picks the one shown.
		GridView grid = calendar.getFragments().get(calendar.getDateViewPager().getCurrentItem() % 4).getGridView();
		CalendarCellAdapter cells = (CalendarCellAdapter) grid.getAdapter();
		int todayAt = -1, markedAt = -1, otherMonthAt = -1;
		for (int i = 0; i < cells.getCount(); i++) {
			hirondelle.date4j.DateTime date = cells.getDatetimeList().get(i);
			// date4j months run 1 to 12, while Calendar months start at 0.
			if (date.getMonth() != day(0).get(Calendar.MONTH) + 1) otherMonthAt = i;
			else if (date.getDay() == day(0).get(Calendar.DATE)) todayAt = i;
			else if (date.getDay() == day(offset).get(Calendar.DATE)) markedAt = i;
		}
		View today = grid.getChildAt(todayAt), marked = grid.getChildAt(markedAt);
		assertEquals(fill(activity.getDrawable(R.drawable.calendar_cell_selector_giorno_corrente)), fill(today.getBackground()));
		if (otherMonthAt >= 0) { // none when the month fills whole weeks
			assertEquals(fill(activity.getDrawable(R.drawable.calendar_cell_selector_othermonth)), fill(grid.getChildAt(otherMonthAt).getBackground()));
		}
		// Offset -10 is cycle day 4, which is expected to be drawn as menstruation. +10 is cycle
		// day 24, which is drawn as default.
		assertEquals(fill(activity.getDrawable(offset < 0 ? R.drawable.calendar_cell_selector_mestruazione : R.drawable.calendar_cell_selector_default)), fill(marked.getBackground()));
		// Intercourse icon top right, mood icons at the bottom; none on today's cell.
		Bitmap drawn = Bitmap.createBitmap(marked.getWidth(), marked.getHeight(), Bitmap.Config.ARGB_8888);
		marked.draw(new Canvas(drawn));
		int w = marked.getWidth(), h = marked.getHeight();
		// The cell's ground colour is sampled near the bottom-left corner, away from the icons.
		int ground = drawn.getPixel(1, h - 2);
		assertNotEquals(ground, drawn.getPixel(w * 3 / 4, h / 4));
		assertNotEquals(ground, drawn.getPixel(w / 4, h * 3 / 4));
		assertNotEquals(ground, drawn.getPixel(w * 3 / 4, h * 3 / 4));
		drawn.eraseColor(0);
		today.draw(new Canvas(drawn));
		assertEquals(drawn.getPixel(1, h - 2), drawn.getPixel(w * 3 / 4, h / 4));

		// Tapping the day selects it for the bar and the menu rows.
		grid.performItemClick(marked, markedAt, markedAt);
		idle(500);
		assertEquals(0, DateUtils.daysBetween(day(offset), activity.selectedDate));
		// Today is bar day 14, so the marked day sits at 14 + offset: bar day 4 when offset is
		// -10.
		assertEquals(color(R.color.ciclowidget_selected), barColor(activity, 14 + offset));
		assertNotEquals(color(R.color.ciclowidget_selected), barColor(activity, 14));
		assertEquals("1 " + activity.getString(R.string.tools_rapporto_non_protetto), text(activity.menuLayout.getChildAt(2), R.id.menu_row_title));
		// Back on the wheel, the day is at its top.
		activity.toggleWheelCalendar();
		// Allows 5 degrees of tolerance, well under the 12.9 degrees between two days.
		assertEquals(0, shownAngle(activity, wheelDay(activity, 14 + offset), true), 5);
	}

	@Test
	public void prevNextCentreAndDragMoveTheWheel() {
		MainActivity activity = start(14);
		activity.findViewById(R.id.buttonNext).performClick();
		idle(2500);
		assertEquals(format("dd MMM yyyy", day(28)), text(activity, R.id.title));
		activity.findViewById(R.id.buttonPrev).performClick();
		activity.findViewById(R.id.buttonPrev).performClick();
		idle(2500);
		assertEquals(format("dd MMM yyyy", day(-28)), text(activity, R.id.title));
		activity.rotaryCalendar.getChildAt(1).performClick();
		idle(2500);
		assertEquals(activity.getString(R.string.companion_oggi), text(activity, R.id.title));
		// Dragging the wheel three days clockwise brings the day three days back to the top.
		double step = Math.toRadians(360 / 28.0);
		// The points lie on a 300 px circle around the wheel centre (360, 460), starting at the
		// top and moving clockwise by 1.5 and then 3 days.
		swipe(activity, 100, 360, 160,
				360 + (float) (300 * Math.sin(1.5 * step)), 460 - (float) (300 * Math.cos(1.5 * step)),
				360 + (float) (300 * Math.sin(3 * step)), 460 - (float) (300 * Math.cos(3 * step)),
				360 + (float) (300 * Math.sin(3 * step)), 460 - (float) (300 * Math.cos(3 * step)));
		assertEquals(format("dd MMM yyyy", day(-3)), text(activity, R.id.title));
		// A cycle on and back from there, then a tap on the centre turns today to the top.
		activity.findViewById(R.id.buttonNext).performClick();
		idle(2500);
		activity.findViewById(R.id.buttonPrev).performClick();
		idle(2500);
		assertEquals(format("dd MMM yyyy", day(-3)), text(activity, R.id.title));
		activity.rotaryCalendar.getChildAt(1).performClick();
		idle(2500);
		assertEquals(activity.getString(R.string.companion_oggi), text(activity, R.id.title));
		assertEquals(0, shownAngle(activity, wheelDay(activity, 14), true), 5);
	}

	/** Taps each button in turn and checks the day it selects, in days from today. */
	private static void tap(MainActivity activity, int[] buttons, int... days) {
		for (int i = 0; i < buttons.length; i++) {
			activity.findViewById(buttons[i]).performClick();
			idle(2500);
			assertEquals(0, DateUtils.daysBetween(day(days[i]), activity.selectedDate));
		}
	}

	@Test
	public void previousThenNextReturnToTheSameDayInCyclesOfOtherLengths() {
		// Cycles of 28 and 30 days, today day 21 of the third
		app.addMenstruation(day(-78));
		app.addMenstruation(day(-50));
		MainActivity activity = start(20);
		int prev = R.id.buttonPrev, next = R.id.buttonNext;
		tap(activity, new int[] { prev, prev, next, next }, -30, -58, -30, 0);
		// Today starts a fourth cycle, of 20 days: day 1 goes to day 1 of the cycle before and back
		activity = start(0);
		tap(activity, new int[] { prev, next }, -20, 0);
	}

	@Test
	public void listFlingsUpToDaySteppingAndCalendarStepsByMonth() {
		MainActivity activity = start(14);
		// A fast upward fling from y 1200 expands the list, and prev and next then step by a
		// single day.
		swipe(activity, 10, 360, 1200, 360, 1100, 360, 1000);
		assertTrue(activity.expanded);
		assertEquals(format("dd MMM", day(-1)), text(activity, R.id.buttonPrev));
		activity.findViewById(R.id.buttonNext).performClick();
		idle(500);
		assertEquals(format("dd MMM yyyy", day(1)), text(activity, R.id.title));
		// A downward swipe from y 400 collapses the list again.
		swipe(activity, 10, 360, 400, 360, 450, 360, 500, 360, 550, 360, 600);
		assertTrue(!activity.expanded);
		assertEquals(activity.getString(R.string.companion_pross), text(activity, R.id.buttonNext));

		activity.toggleWheelCalendar();
		activity.findViewById(R.id.buttonNext).performClick();
		idle(500);
		Calendar nextMonth = day(1);
		// Next on the calendar moves by a month from the day selected above, today + 1.
		nextMonth.add(Calendar.MONTH, 1);
		assertEquals(format("MMMM", nextMonth), text(activity, R.id.title));
		// getMonth is 1-based.
		assertEquals(nextMonth.get(Calendar.MONTH) + 1, activity.calendarFragment.getMonth());
	}

	@Test
	public void remindersCloseForGoodAndOpenTheirScreen() {
		// Cycle day 25 of a 28-day cycle leaves 3 days until the next menstruation.
		MainActivity activity = start(25);
		ViewGroup reminders = (ViewGroup) activity.findViewById(R.id.companion_notifiche_linear_inner);
		assertEquals(1, reminders.getChildCount());
		View reminder = reminders.getChildAt(0);
		assertEquals(activity.getString(R.string.tools_info_mestruazione), text(reminder, R.id.listitem_title));
		assertEquals(activity.getString(R.string.companion_mancano_giorni_prossima_mestruazione_format, 3), text(reminder, R.id.listitem_message));
		reminder.findViewById(R.id.listitem_message_layout).performClick();
		Intent opened = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(SecondaryActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(FertilityHistoryFragment.class, opened.getSerializableExtra("intentClass"));

		reminder.findViewById(R.id.listitem_close).performClick();
		assertEquals(0, reminders.getChildCount());
		// A fresh activity still shows no reminder, so closing one is stored rather than only
		// hiding the view.
		MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(0, ((ViewGroup) again.findViewById(R.id.companion_notifiche_linear_inner)).getChildCount());
	}
}
