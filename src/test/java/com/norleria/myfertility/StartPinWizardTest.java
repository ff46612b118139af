/*
 * Robolectric tests that follow the app's start from the splash screen, through the optional PIN
 * check and the three-page welcome wizard, to the main screen. Each test sets state through the
 * shared application object, builds activities with Robolectric and asserts on the intents they
 * start, on their finishing and on view state. The main looper stays paused, so the clock moves
 * only through idle. That lets a test check that a delay has not yet run out, then step one
 * millisecond further to see it fire.
 */
package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.GregorianCalendar;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartPinWizardTest {

	/**
	 * The running application, through which tests store a cycle or PIN and read back what the
	 * wizard saved.
	 */
	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();

	private static void idle(long millis) {
		// Advances the paused main looper's clock by millis and runs every task that falls due, so
		// delayed posts fire only here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static SplashScreenActivity startSplash() {
		return Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
	}

	private static WelcomeWizardActivity startWizard() {
		return Robolectric.buildActivity(WelcomeWizardActivity.class).setup().get();
	}

	/** Taps the page's own button: "next" on the first two pages, "start" on the last. */
	private static void next(Fragment page) {
		page.getView().findViewById(R.id.intro_button).performClick();
	}

	private static void tap(Activity activity, int... ids) {
		for (int id : ids) {
			activity.findViewById(id).performClick();
		}
	}

	/** Drags the wheel up by the given number of rows (down when negative), as a finger does. */
	private static void drag(WheelView wheel, int rows) {
		// One row's height in pixels, read from the first shown row.
		float step = wheel.getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= Math.abs(rows); i++) {
			// Each move lies one row plus one pixel beyond the last, so the wheel's division by
			// its row height yields exactly one step per move; with rows of 40, a move to y-41
			// gives 41/40 = 1, leaving one pixel, and y-82 then gives 42/40 = 1 again.
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y - Integer.signum(rows) * i * (step + 1), 0));
		}
		// The UP ends the gesture where the last move left it, so it adds no further step.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, y - rows * (step + 1), 0));
	}

	private static int dotColor(PinCodeActivity pin, int id) {
		// A dot drawn in pin_fg stands for an entered digit, and one in pin_bg for an empty place.
		return ((TextView) pin.findViewById(id)).getCurrentTextColor();
	}

	@Test
	public void storedCycleOpensMainScreenAfterDelay() {
		app.addMenstruation(DateUtils.today());
		// The time is taken before setup, so the 499 ms below count from just before the splash
		// starts, less whatever setup itself used.
		long resumed = SystemClock.uptimeMillis();
		SplashScreenActivity splash = startSplash();
		idle(resumed + 499 - SystemClock.uptimeMillis());
		assertNull(shadowOf(splash).getNextStartedActivity());
		idle(1);
		assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// Left within the delay, the splash starts nothing
		ActivityController<SplashScreenActivity> left = Robolectric.buildActivity(SplashScreenActivity.class).setup().pause();
		idle(500);
		assertNull(shadowOf(left.get()).getNextStartedActivity());
	}

	@Test
	public void pinAtStartGoesOnWithRightDigits() {
		app.setPincode("1234");
		SplashScreenActivity splash = startSplash();
		idle(500);
		// The PIN screen is started for a result, so its answer can be fed back to the splash
		// below.
		ShadowActivity.IntentForResult forResult = shadowOf(splash).getNextStartedActivityForResult();
		assertEquals(PinCodeActivity.class.getName(), forResult.intent.getComponent().getClassName());
		PinCodeActivity pin = Robolectric.buildActivity(PinCodeActivity.class, forResult.intent).setup().get();
		int fg = pin.getResources().getColor(R.color.pin_fg);
		int bg = pin.getResources().getColor(R.color.pin_bg);
		tap(pin, R.id.button1, R.id.button9);
		assertEquals(fg, dotColor(pin, R.id.pin2));
		assertEquals(bg, dotColor(pin, R.id.pin3));
		// Backspace removes the 9.
		tap(pin, R.id.buttonBack);
		assertEquals(bg, dotColor(pin, R.id.pin2));
		assertEquals(fg, dotColor(pin, R.id.pin1));
		tap(pin, R.id.button2, R.id.button3);
		assertFalse(pin.isFinishing());
		tap(pin, R.id.button4);
		assertTrue(pin.isFinishing());
		// Result code 1 is what the splash takes as a right PIN.
		assertEquals(1, shadowOf(pin).getResultCode());
		shadowOf(splash).receiveResult(forResult.intent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		// No cycle is stored in this test, so after the PIN the splash goes on to the wizard
		// rather than the main screen.
		assertEquals(WelcomeWizardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void wrongPinOrBackKeyClosesApp() {
		app.setPincode("1234");
		SplashScreenActivity splash = startSplash();
		idle(500);
		Intent pinIntent = shadowOf(splash).getNextStartedActivity();
		PinCodeActivity pin = Robolectric.buildActivity(PinCodeActivity.class, pinIntent).setup().get();
		// The fourth digit, 5, finishes the screen even though the PIN is wrong.
		tap(pin, R.id.button1, R.id.button2, R.id.button3, R.id.button5);
		assertTrue(pin.isFinishing());
		shadowOf(splash).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		assertEquals(pin.getString(R.string.pincode_try_again), ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());

		splash = startSplash();
		idle(500);
		pinIntent = shadowOf(splash).getNextStartedActivity();
		pin = Robolectric.buildActivity(PinCodeActivity.class, pinIntent).setup().get();
		// A full back press needs both the down and the up event.
		pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		pin.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(pin.isFinishing());
		shadowOf(splash).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void wizardStoresChosenDateAndOpensMainScreen() {
		// A rotation builds the wizard anew
		WelcomeWizardActivity wizard = Robolectric.buildActivity(WelcomeWizardActivity.class).setup().recreate().get();
		assertTrue(wizard.selectorDot1.isSelected());
		next(wizard.page1);
		assertEquals(1, wizard.pager.getCurrentItem());
		assertFalse(wizard.selectorDot1.isSelected());
		assertTrue(wizard.selectorDot2.isSelected());
		WelcomeDataFragment data = (WelcomeDataFragment) wizard.page2;
		Calendar today = DateUtils.today();
		// The wheels open on today: the day index is the day of the month minus one, and the month
		// index is Calendar's zero-based month.
		assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, data.dayWheel.getCurrentItem());
		assertEquals(today.get(Calendar.MONTH), data.monthWheel.getCurrentItem());
		// Index 10 is this year, since the year wheel runs from ten years back (index = year -
		// thisYear + 10).
		assertEquals(10, data.yearWheel.getCurrentItem());
		// One year back.
		drag(data.yearWheel, -1);
		assertEquals(9, data.yearWheel.getCurrentItem());
		next(wizard.page2);
		assertEquals(2, wizard.pager.getCurrentItem());
		assertTrue(wizard.selectorDot3.isSelected());
		View length = wizard.page3.getView();
		length.findViewById(R.id.intro_giorni_piu).performClick();
		// The new length is stored at once, before the wizard finishes.
		assertEquals(29, app.getCycleLength());
		assertEquals("29", ((TextView) length.findViewById(R.id.intro_giorni_val)).getText().toString());
		next(wizard.page3);
		// The date is built on day 1 and then clamped to the month's length, because building it
		// straight from today's day could roll over; for example, on Feb 29 the expected date is
		// Feb 28 of last year.
		Calendar chosen = new GregorianCalendar(today.get(Calendar.YEAR) - 1, today.get(Calendar.MONTH), 1);
		chosen.set(Calendar.DAY_OF_MONTH, Math.min(today.get(Calendar.DAY_OF_MONTH), chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
		assertEquals(DateUtils.normalize(chosen), app.getCycleStart());
		assertEquals(MainActivity.class.getName(), shadowOf(wizard).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wizard.isFinishing());
	}

	@Test
	public void cycleLengthStaysWithin16And60() {
		WelcomeWizardActivity wizard = startWizard();
		next(wizard.page1);
		next(wizard.page2);
		View page = wizard.page3.getView();
		TextView value = (TextView) page.findViewById(R.id.intro_giorni_val);
		int grey = wizard.getResources().getColor(R.color.text_dark_grey);
		int red = wizard.getResources().getColor(R.color.text_dark_red);
		// From 28, one tap more than it takes to reach 16.
		for (int i = 0; i < 13; i++) {
			page.findViewById(R.id.intro_giorni_meno).performClick();
		}
		assertEquals("16", value.getText().toString());
		assertEquals(16, app.getCycleLength());
		// Forty-five taps, from 17 up; the last one would reach 61 but must stay at 60.
		for (int n = 17; n <= 61; n++) {
			page.findViewById(R.id.intro_giorni_piu).performClick();
			int shown = Math.min(n, 60);
			assertEquals(String.valueOf(shown), value.getText().toString());
			assertEquals(shown, app.getCycleLength());
			// Lengths from 21 to 44 show grey and all others red; for example, 20 and 45 are red,
			// while 21 and 44 are grey.
			assertEquals("colour of " + shown, shown >= 21 && shown <= 44 ? grey : red, value.getCurrentTextColor());
		}
	}

	@Test
	public void dayWheelFollowsMonthAndYear() {
		WelcomeWizardActivity wizard = startWizard();
		next(wizard.page1);
		WelcomeDataFragment data = (WelcomeDataFragment) wizard.page2;
		int thisYear = DateUtils.today().get(Calendar.YEAR);
		GregorianCalendar calendar = new GregorianCalendar();
		// Looks for the latest leap year before this one.
		int leap = thisYear - 1;
		while (!calendar.isLeapYear(leap)) {
			leap--;
		}
		// Two leap years are never adjacent, so if last year was leap, the year before it is
		// common.
		int common = calendar.isLeapYear(thisYear - 1) ? thisYear - 2 : thisYear - 1;
		data.yearWheel.setCurrentItem(leap - thisYear + 10, true);
		data.monthWheel.setCurrentItem(Calendar.JANUARY, true);
		// Index 30 is the 31st, a day January has but April does not.
		data.dayWheel.setCurrentItem(30, true);
		assertEquals(30, data.dayWheel.getCurrentItem());
		data.monthWheel.setCurrentItem(Calendar.APRIL, true);
		assertLastDay(30, data.dayWheel);
		data.monthWheel.setCurrentItem(Calendar.FEBRUARY, true);
		assertLastDay(29, data.dayWheel);
		data.yearWheel.setCurrentItem(common - thisYear + 10, true);
		assertLastDay(28, data.dayWheel);
		Calendar expected = new GregorianCalendar(common, Calendar.FEBRUARY, 28);
		assertEquals(DateUtils.normalize(expected), wizard.selectedDate);
	}

	/** The wheel stands on the given day and shows no day after it. */
	private static void assertLastDay(int day, WheelView wheel) {
		assertEquals(day - 1, wheel.getCurrentItem());
		// With five rows and the current one in the middle, child 2 is the current day and child 3
		// the day after it.
		assertEquals(String.valueOf(day), ((TextView) wheel.getChildAt(2)).getText().toString());
		// A blank row after the current one means no later day exists.
		assertEquals(View.INVISIBLE, wheel.getChildAt(3).getVisibility());
	}

	@Test
	public void futureDateSnapsBackToToday() {
		WelcomeWizardActivity wizard = startWizard();
		next(wizard.page1);
		WelcomeDataFragment data = (WelcomeDataFragment) wizard.page2;
		drag(data.yearWheel, 1);
		// Index 11 is next year, which puts the chosen date in the future.
		assertEquals(11, data.yearWheel.getCurrentItem());
		// Finishing before the check runs goes back to the date page and stores nothing.
		next(wizard.page2);
		next(wizard.page3);
		// The wizard goes back to the date page instead of saving.
		assertEquals(1, wizard.pager.getCurrentItem());
		assertNull(app.getCycleStart());
		assertNull(shadowOf(wizard).getNextStartedActivity());
		// The clock stands still between idles, so these 300 ms count from the drag; at 299 the
		// date has not yet been checked.
		idle(299);
		assertEquals(11, data.yearWheel.getCurrentItem());
		idle(1);
		Calendar today = DateUtils.today();
		assertEquals(10, data.yearWheel.getCurrentItem());
		assertEquals(today.get(Calendar.MONTH), data.monthWheel.getCurrentItem());
		assertEquals(today.get(Calendar.DAY_OF_MONTH) - 1, data.dayWheel.getCurrentItem());
		// The check puts the wheels and the selected date back on today.
		assertEquals(today, wizard.selectedDate);
	}
}
