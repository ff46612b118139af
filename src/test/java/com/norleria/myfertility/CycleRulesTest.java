package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norleria.myfertility.model.CalendarEvent;
import com.norleria.myfertility.model.DayDetail;
import com.norleria.myfertility.model.Measurement;
import com.norleria.myfertility.model.MeasurementPair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The cycle rules behind the main screen: CycleCalendar's day states and fertile range, the
 * windows of OBApp.listNotifications and the irregular cycles of listHistoryEvents. Days are
 * counted from today; default settings: cycle 28, menstruation 5, luteal phase 14.
 */
@RunWith(RobolectricTestRunner.class)
public class CycleRulesTest {

	/**
	 * Robolectric builds a fresh application for each test, so stored entries do not carry over
	 * between tests.
	 */
	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();

	/**
	 * A stored day offset from today, negative for the past. Each call builds a new Calendar, so
	 * callers may change it.
	 */
	private static Calendar day(int offset) {
		Calendar date = DateUtils.today();
		date.add(Calendar.DATE, offset);
		return date;
	}

	private static List<Calendar> days(int... offsets) {
		List<Calendar> dates = new ArrayList<>();
		for (int offset : offsets) dates.add(day(offset));
		return dates;
	}

	/**
	 * Uses the fixed settings 28, 5 and 14. With automaticLength set, the mean recorded length
	 * replaces the fixed 28.
	 */
	private static CycleCalendar calendar(boolean automaticLength, int... starts) {
		return new CycleCalendar(days(starts), 28, 5, 14, new HashMap(), false, 0, automaticLength);
	}

	/** The states of count days from day from, space separated. */
	private static String states(CycleCalendar calendar, int from, int count) {
		StringBuilder states = new StringBuilder();
		// The leading space is trimmed, so a count of zero gives an empty string.
		for (int i = 0; i < count; i++) states.append(' ').append(calendar.getCellState(day(from + i)));
		return states.toString().trim();
	}

	/** state repeated count times, then the next runs: run(1, 2, 8, 1) is "1 1 8". */
	private static String run(int... stateCounts) {
		StringBuilder states = new StringBuilder();
		// Arguments come in (state, count) pairs. An odd number of arguments throws
		// ArrayIndexOutOfBoundsException on the last one.
		for (int i = 0; i < stateCounts.length; i += 2) {
			for (int n = 0; n < stateCounts[i + 1]; n++) states.append(' ').append(stateCounts[i]);
		}
		return states.toString().trim();
	}

	private void menstruations(int... offsets) {
		for (int offset : offsets) app.addMenstruation(day(offset));
	}

	private List<String> reminders() {
		List<String> texts = new ArrayList<>();
		// Only the texts, in listNotifications order; the list assertions depend on that order.
		for (Object event : app.listNotifications()) texts.add(((CalendarEvent) event).getText());
		return texts;
	}

	/** The reminders with the only menstruation cycleDay days ago. */
	private List<String> remindersOnDay(int cycleDay) {
		// Removed again afterwards, so one test can check many cycle days, each against a single
		// recorded start.
		app.addMenstruation(day(-cycleDay));
		List<String> texts = reminders();
		app.removeMenstruation(day(-cycleDay));
		return texts;
	}

	private String text(int res, Object... args) {
		return app.getString(res, args);
	}

	/**
	 * The first listed reminder of that type, or null when there is none.
	 */
	private CalendarEvent reminder(int type) {
		for (Object event : app.listNotifications()) {
			if (((CalendarEvent) event).getType() == type) return (CalendarEvent) event;
		}
		return null;
	}

	@Test
	public void statesAndFertileRangeFollowTheFixedOrAutomaticLength() {
		// Recorded cycles of 30 and 32 days: the automatic length is their mean, 31.
		CycleCalendar automatic = calendar(true, -62, -32, 0);
		CycleCalendar fixed = calendar(false, -62, -32, 0);
		assertEquals(31, automatic.getCycleLength());
		assertEquals(28, fixed.getCycleLength());
		assertEquals(day(31), automatic.getNextDate());
		assertEquals(day(28), fixed.getNextDate());
		// Menstruation 1, infertile 2, rising 36, peak 4, falling 20, luteal 8.
		assertEquals(run(1, 5, 2, 10, 36, 2, 4, 1, 20, 2, 8, 11), states(automatic, 0, 31));
		// Fixed: 5+7+2+1+2+11 = 28 days. Peak, falling and luteal days make the 14-day luteal
		// phase; automatic adds three infertile days to reach 31.
		assertEquals(run(1, 5, 2, 7, 36, 2, 4, 1, 20, 2, 8, 11), states(fixed, 0, 28));
		// A recorded cycle keeps its own 32 days either way.
		assertEquals(run(1, 5, 2, 11, 36, 2, 4, 1, 20, 2, 8, 11), states(fixed, -32, 32));
		assertEquals(states(automatic, -32, 32), states(fixed, -32, 32));
		// The fertile range runs over the rising, peak and falling days: 15 to 19 with 31 days, 12
		// to 16 with 28.
		assertEquals(day(15), automatic.getFertileRange().getStartDate());
		assertEquals(day(19), automatic.getFertileRange().getEndDate());
		assertEquals(day(12), fixed.getFertileRange().getStartDate());
		assertEquals(day(16), fixed.getFertileRange().getEndDate());
	}

	@Test
	public void closeStartsDropAndThreeEstimatedCyclesPadEachSide() {
		// 9 days after a start is closer than twice the menstruation and is dropped; 10 is kept.
		CycleCalendar calendar = calendar(true, -60, -51, -50, 0);
		// The kept cycles last 10 and 50 days, so their mean is 30.
		assertEquals(days(-60, -50, 0), calendar.getDisplayDates(false));
		assertEquals(30, calendar.getCycleLength());
		// The 10-day cycle shrinks every phase to fit.
		assertEquals(run(1, 1, 36, 1, 4, 1, 20, 1, 8, 6), states(calendar, -60, 10));
		// Three estimated cycles of 30 days before the first start and after the last one.
		assertEquals(run(0, 1, 1, 5), states(calendar, -151, 6));
		// The estimated starts before the first one are -90, -120 and -150, so day -151 is outside
		// them and has state 0.
		assertEquals(run(1, 5), states(calendar, -90, 5));
		assertEquals(run(1, 5), states(calendar, 90, 5));
		// The estimated starts after 0 are 30, 60 and 90. The last cycle ends on 119, so 120 has
		// state 0.
		assertEquals(run(8, 1, 0, 1), states(calendar, 119, 2));
		// A long recorded cycle keeps its last day up to the next start.
		assertEquals("8 1", states(calendar(false, -199, 0), -1, 2));
	}

	@Test
	public void remindersFollowTheirWindows() {
		// With the default cycle, the fertile days are 12 to 16, ovulation is on 14 and the next
		// menstruation on 28. Day 8 shows nothing.
		assertEquals(Arrays.asList(), remindersOnDay(8));
		// Day 9 counts 3 days to fertile day 12.
		assertEquals(Arrays.asList(text(R.string.companion_mancano_giorni_periodo_fertile_format, 3)), remindersOnDay(9));
		assertEquals(Arrays.asList(text(R.string.companion_oggi_inizia_periodo_fertile),
				text(R.string.companion_mancano_giorni_ovulazione_format, 2),
				text(R.string.companion_controlla_muco_ovulatorio)), remindersOnDay(12));
		assertEquals(Arrays.asList(text(R.string.companion_oggi_giorno_ovulazione),
				text(R.string.companion_mancano_giorni_fine_periodo_fertile_format, 2) + "\n" + text(R.string.companion_dopo_aver_trovato_muco),
				text(R.string.companion_controlla_muco_ovulatorio)), remindersOnDay(14));
		assertEquals(Arrays.asList(text(R.string.companion_oggi_finisce_periodo_fertile),
				text(R.string.companion_controlla_muco_ovulatorio)), remindersOnDay(16));
		// The checks on days 17 and 24 bound the gap between the fertile reminders and the
		// countdown to day 28.
		assertEquals(Arrays.asList(), remindersOnDay(17));
		assertEquals(Arrays.asList(), remindersOnDay(24));
		assertEquals(Arrays.asList(text(R.string.companion_mancano_giorni_prossima_mestruazione_format, 3)), remindersOnDay(25));
		assertEquals(Arrays.asList(text(R.string.companion_oggi_data_prevista_mestruazioni)), remindersOnDay(28));
		// Late: the expected menstruation has passed with none recorded.
		assertEquals(Arrays.asList(text(R.string.companion_ricordati_inserire_data_ultima_mestruazione)), remindersOnDay(29));
		// The late reminder still shows on day 32; by day 35 it is gone.
		assertEquals(Arrays.asList(text(R.string.companion_ricordati_inserire_data_ultima_mestruazione)), remindersOnDay(32));
		assertEquals(Arrays.asList(), remindersOnDay(35));
		assertEquals(Arrays.asList(text(R.string.companion_esegui_un_test_di_gravidanza)), remindersOnDay(36));
	}

	@Test
	public void remindersFromRecordedDays() {
		// Cycle day 14 today: the fertile days run from -2 to +2, with ovulation today.
		menstruations(-14);
		app.setIntercourse(day(-1), new DayDetail(1, 0));
		MeasurementPair semen = new MeasurementPair();
		semen.getFirst().setDate(day(-14));
		app.setSemenTests(semen);
		// The fertile-start reminder closed on its day leaves the fertile-end one shown.
		app.hideNotification(new CalendarEvent(day(-2), 30, "", 3).getId());
		assertEquals(day(-1), reminder(10).getDate());
		assertEquals(text(R.string.companion_effettuare_esame_liquido_seminale_giorni_format, 3), reminder(44).getText());
		// The second test alone: due 37 days after its own date.
		semen = new MeasurementPair();
		semen.getSecond().setDate(day(-35));
		app.setSemenTests(semen);
		// Day -35 plus 37 days is day(2).
		assertEquals(day(2), reminder(45).getDate());
		assertTrue(reminders().contains(text(R.string.companion_mancano_giorni_fine_periodo_fertile_format, 2) + "\n" + text(R.string.companion_dopo_aver_trovato_muco)));
		assertTrue(reminders().contains(text(R.string.companion_controlla_muco_ovulatorio)));
		// Any mucus recorded today removes the check-mucus reminder.
		app.setMucusAppearance(day(0), 1);
		assertFalse(reminders().contains(text(R.string.companion_controlla_muco_ovulatorio)));
		app.removeMenstruation(day(-14));

		// Progesterone: due a week before the next menstruation, after a first test.
		Measurement progesterone = new Measurement();
		progesterone.setDate(day(-30));
		app.setOvulationTest(progesterone);
		menstruations(-19);
		// A start on day -19 puts the next menstruation at +9; a week before that is +2, hence the
		// count of 2.
		assertEquals(text(R.string.companion_effettuare_dosaggio_progesterone_giorni_format, 2), reminder(42).getText());
		app.removeMenstruation(day(-19));

		// Two cycles with no mucus recorded; cycles of 15 days are irregular.
		menstruations(-30, -15, 0);
		// Starts on -30, -15 and 0 make two 15-day cycles with no mucus, both under 20 days.
		assertTrue(reminders().contains(text(R.string.companion_non_rilevato_muco_2_o_piu_cicli)));
		assertTrue(reminders().contains(text(R.string.companion_ciclo_irregolare_minore_di_20)));
		// Day -5 falls in the last recorded cycle, which is enough to clear the no-mucus reminder.
		app.setMucusAppearance(day(-5), 1);
		assertFalse(reminders().contains(text(R.string.companion_non_rilevato_muco_2_o_piu_cicli)));

		// Pre-conception exams, once the app was installed 15 days ago.
		app.getSharedPreferences("data", 0).edit().putLong("installation.date", day(-15).getTimeInMillis()).commit();
		// Called again after the synchronous commit, so the app starts with the installation date
		// 15 days back.
		app.onCreate();
		assertEquals(day(-15), reminder(40).getDate());
		assertEquals(text(R.string.companion_esegui_esami_preconcezionali), reminder(40).getText());
	}

	@Test
	public void historyMarksCyclesShorterThan20OrLongerThan45Days() {
		// The cycles last 20, 15, 46 and 45 days. Only 15 and 46 are marked; 20 and 45 sit on the
		// bounds and are not.
		menstruations(-141, -121, -106, -60, -15);
		List<CalendarEvent> irregular = new ArrayList<>();
		for (Object event : app.listHistoryEvents()) {
			// In listNotifications the same type 40 belongs to the pre-conception reminder.
			if (((CalendarEvent) event).getType() == 40) irregular.add((CalendarEvent) event);
		}
		assertEquals(2, irregular.size());
		// Each event is dated on the start that ends the irregular cycle: -106 closes the 15-day
		// one, -60 the 46-day one.
		assertEquals(day(-106), irregular.get(0).getDate());
		assertEquals(text(R.string.companion_ciclo_irregolare_minore_di_20), irregular.get(0).getText());
		assertEquals(day(-60), irregular.get(1).getDate());
		assertEquals(text(R.string.companion_ciclo_irregolare_maggiore_di_45), irregular.get(1).getText());
	}
}
