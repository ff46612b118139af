/*
 * Opens SecondaryActivity screens from MainActivity's menu rows and drives them like a user:
 * openRow taps a row, takes the intent main started for a result and builds SecondaryActivity from
 * it, as Robolectric does not launch it. Tests type into fields, drag date wheels and confirm
 * dialogs, then check lists, dialog texts and what OBApp stores. Destroying a controller and
 * reopening the row tests what a screen saves when it stops. The last two tests call OBApp
 * directly for the evaluation thresholds and the pregnancy state.
 */
package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norleria.myfertility.model.CalendarEvent;
import com.norleria.myfertility.model.Measurement;
import com.norleria.myfertility.model.MeasurementPair;

import java.text.DateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * The menstruation history, the ovulation and semen evaluations and the notification
 * history, each opened from the main screen in SecondaryActivity.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HistoryEvaluationTest {

	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();
	private final DateFormat format = DateUtils.getDateFormat("dd MMMM yyyy");
	private MainActivity main;
	/**
	 * The intent of the last screen opened, kept so receiveResult can hand that screen's result
	 * back to main.
	 */
	private Intent screen;
	private SecondaryActivity secondary;

	private static Calendar daysAgo(int days) {
		Calendar date = DateUtils.today();
		date.add(Calendar.DATE, -days);
		return date;
	}

	/** Stores menstruations so many days ago and opens the main screen. */
	private void start(int... cycleDaysAgo) {
		for (int days : cycleDaysAgo)
			app.addMenstruation(daysAgo(days));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	/** Taps a main menu row (0 menstruation, 4 ovulation, 5 semen, 7 notifications) and opens the screen it starts. */
	private ActivityController<SecondaryActivity> openRow(int row, int button) {
		View view = main.menuLayout.getChildAt(2 * row);
		click(view, R.id.menu_row_button_layout);
		if (button != 0)
			click(view, button);
		// AppActivity.openFragmentWithArgs starts SecondaryActivity for a result; this reads that
		// intent back, with its fragment class and bundle extras.
		screen = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivityController<SecondaryActivity> controller = Robolectric.buildActivity(SecondaryActivity.class, screen).setup();
		secondary = controller.get();
		idle();
		return controller;
	}

	private View dialog() {
		// The tag AppActivity.showDialog uses; a dismissed dialog gives null.
		DialogFragment dialog = (DialogFragment) secondary.getSupportFragmentManager().findFragmentByTag("dialog");
		return dialog != null ? dialog.getView() : null;
	}

	private String dialogMessage() {
		return ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString();
	}

	private void type(int id, String text) {
		((EditText) secondary.findViewById(id)).setText(text);
	}

	private String field(int id) {
		return ((EditText) secondary.findViewById(id)).getText().toString();
	}

	private List<String> listedDates(ListView list) {
		List<String> dates = new ArrayList<String>();
		// getChildCount covers only the rows the ListView has laid out.
		for (int i = 0; i < list.getChildCount(); i++)
			dates.add(((TextView) list.getChildAt(i).findViewById(R.id.listitem_titolo)).getText().toString());
		return dates;
	}

	/** Drags the wheel by so many rows: up (rows > 0) shows the next items. */
	private static void drag(WheelView wheel, int rows) {
		// Each row moves the finger one row height plus a pixel, a little over whole rows; with
		// rows 40 px high, rows = 1 moves it from y 200 to 159.
		int height = wheel.getChildAt(0).getHeight();
		long now = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 200, 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 200 - rows * (height + 1), 0));
		wheel.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 200 - rows * (height + 1), 0));
	}

	@Test
	public void menstruationHistoryAddsAndDeletesDates() {
		start(40, 10);
		openRow(0, R.id.fertilita_storico);
		ListView list = (ListView) secondary.findViewById(R.id.fertilita_storico_lista);
		// The history lists the newest start first: 10 days ago, then 40.
		assertEquals(Arrays.asList(format.format(daysAgo(10).getTime()), format.format(daysAgo(40).getTime())), listedDates(list));
		// A date last year, picked on the year wheel
		click(secondary.findViewById(android.R.id.content), R.id.buttonAggiungi);
		WheelView year = (WheelView) secondary.findViewById(R.id.year);
		// Dragging down one row picks the year before; day and month stay today's, so the date
		// lands third, after the two starts.
		drag(year, -1);
		idle();
		click(secondary.findViewById(android.R.id.content), R.id.buttonFatto);
		Calendar lastYear = DateUtils.today();
		lastYear.set(Calendar.YEAR, lastYear.get(Calendar.YEAR) - 1);
		assertEquals(format.format(lastYear.getTime()), listedDates(list).get(2));
		// A long press deletes it after a confirmation
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
		idle();
		click(dialog(), R.id.dialog_ok);
		assertEquals(2, listedDates(list).size());
		// A future date snaps back to today
		click(secondary.findViewById(android.R.id.content), R.id.buttonAggiungi);
		drag(year, 1);
		idle();
		// After the upward drag the wheel settles at item 10, and Fatto lists today first instead
		// of a date next year.
		assertEquals(10, year.getCurrentItem());
		click(secondary.findViewById(android.R.id.content), R.id.buttonFatto);
		assertEquals(format.format(DateUtils.today().getTime()), listedDates(list).get(0));
		// Edit mode deletes the ticked dates after one confirmation
		TextView edit = (TextView) secondary.findViewById(R.id.buttonModifica);
		edit.performClick();
		// Ticking rows 1 and 2, the starts 10 and 40 days ago, turns the edit button into the
		// delete action; confirming deletes both and keeps today.
		list.performItemClick(list.getChildAt(1), 1, 1);
		list.performItemClick(list.getChildAt(2), 2, 2);
		idle();
		assertEquals(secondary.getString(R.string.action_elimina), edit.getText().toString());
		edit.performClick();
		idle();
		click(dialog(), R.id.dialog_ok);
		assertEquals(Arrays.asList(format.format(DateUtils.today().getTime())), listedDates(list));
		assertEquals(secondary.getString(R.string.tools_modifica), edit.getText().toString());
		// The main screen moves to the cycle that starts today
		assertEquals(1, shadowOf(secondary).getResultCode());
		shadowOf(main).receiveResult(screen, 1, null);
		idle();
		assertEquals(DateUtils.getDateFormat("dd MMM").format(DateUtils.today().getTime()), ((TextView) main.findViewById(R.id.barra_ciclo_data_inizio)).getText().toString());
	}

	@Test
	public void ovulationEvaluation() {
		start(10);
		ActivityController<SecondaryActivity> controller = openRow(4, 0);
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button_container);
		// Two of the three values reach 15; compare evaluationThresholds, where 15, 15, 14.99
		// gives code 1 and 15, 14.99, 14.99 gives code 0.
		type(R.id.progesterone1_val, "15");
		type(R.id.progesterone2_val, "14.9");
		type(R.id.progesterone3_val, "30");
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button);
		assertEquals(secondary.getString(R.string.tools_donna_con_buona_attivita_ovulatoria), dialogMessage());
		click(dialog(), R.id.dialog_ok);
		// An empty first field blocks the evaluation with the mandatory-fields message.
		type(R.id.progesterone1_val, "");
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button);
		assertEquals(secondary.getString(R.string.tools_valutazione_campi_obbligatori), dialogMessage());
		click(dialog(), R.id.dialog_ok);
		type(R.id.progesterone1_val, "14");
		// A lone point is no number: it is saved as no value and the other fields are kept
		type(R.id.progesterone2_val, ".");
		// Destroying the screen saves what was typed; on reopening, stored values come back as
		// floats, 14 as 14.0.
		controller.pause().stop().destroy();
		controller = openRow(4, 0);
		assertEquals("14.0", field(R.id.progesterone1_val));
		assertEquals("", field(R.id.progesterone2_val));
		assertEquals("30.0", field(R.id.progesterone3_val));
		type(R.id.progesterone2_val, "14.9");
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button);
		// With 14, 14.9 and 30 only one value reaches 15, and the result is irregular ovulation.
		assertEquals(secondary.getString(R.string.tools_donna_con_irregolarita_dell_ovulazione), dialogMessage());
		click(dialog(), R.id.dialog_ok);
		// Tapping the container of an open evaluation asks to cancel it; OK clears the fields and
		// hides the form.
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button_container);
		click(dialog(), R.id.dialog_ok);
		assertEquals("", field(R.id.progesterone1_val));
		assertEquals(View.GONE, secondary.findViewById(R.id.valuta_esame_container).getVisibility());
		// The cancelled evaluation stays cleared after a pause and reopens closed
		controller.pause().stop().destroy();
		openRow(4, 0);
		assertEquals(View.GONE, secondary.findViewById(R.id.valuta_esame_container).getVisibility());
		assertNull(app.getOvulationTest().getDate());
		assertNull(app.getOvulationTest().getValue());
	}

	@Test
	public void semenEvaluation() {
		start(10);
		ActivityController<SecondaryActivity> controller = openRow(5, 0);
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button_container);
		// Five of six fields: the second test's second motility is missing, so the
		// mandatory-fields message comes first.
		type(R.id.conta1_val, "25000000");
		type(R.id.motilita1h1_val, "8");
		type(R.id.motilita2h1_val, "12");
		type(R.id.conta2_val, "18000000");
		type(R.id.motilita1h2_val, "10");
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button);
		assertEquals(secondary.getString(R.string.tools_valutazione_campi_obbligatori), dialogMessage());
		click(dialog(), R.id.dialog_ok);
		type(R.id.motilita2h2_val, "14");
		// With all six: counts 25 000 000 and 18 000 000 average 21 500 000, motilities 8, 12, 10
		// and 14 average 11, and the result is normal semen.
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button);
		assertEquals(secondary.getString(R.string.tools_seme_nella_norma), dialogMessage());
		assertEquals(secondary.getString(R.string.tools_valutazione_esame_seme), ((TextView) dialog().findViewById(R.id.dialog_title)).getText().toString());
		click(dialog(), R.id.dialog_ok);
		type(R.id.motilita1h1_val, ".");
		controller.pause().stop().destroy();
		controller = openRow(5, 0);
		// The lone point comes back empty, the integer count keeps no decimal and a motility of 14
		// returns as 14.0.
		assertEquals("", field(R.id.motilita1h1_val));
		assertEquals("18000000", field(R.id.conta2_val));
		assertEquals("14.0", field(R.id.motilita2h2_val));
		click(secondary.findViewById(android.R.id.content), R.id.valuta_button_container);
		click(dialog(), R.id.dialog_ok);
		assertEquals("", field(R.id.conta1_val));
		assertEquals(View.GONE, secondary.findViewById(R.id.valuta_esame_container).getVisibility());
		controller.pause().stop().destroy();
		openRow(5, 0);
		assertEquals(View.GONE, secondary.findViewById(R.id.valuta_esame_container).getVisibility());
		// Cancelling leaves both stored tests empty, with no count on the first.
		assertTrue(app.getSemenTests().isBothEmpty());
		assertNull(app.getSemenTests().getFirst().getCount());
	}

	@Test
	public void notificationHistoryListsPastEventsInDateOrder() {
		// Cycles of 15, 40 and 50 days: the 15-day one, ending 100 days ago, is shorter than 20
		// and the 50-day one, ending 10 days ago, longer than 45, so two irregular events are
		// expected, each dated at the start that closes its cycle.
		start(115, 100, 60, 10);
		openRow(7, 0);
		ListAdapter adapter = ((ListView) secondary.findViewById(R.id.notifiche_storico_lista)).getAdapter();
		List<String> irregular = new ArrayList<String>();
		int menstruations = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			CalendarEvent event = (CalendarEvent) adapter.getItem(i);
			// Each item is built fresh by the adapter and must show its date, hide its close
			// button, lie before today and not precede the item before it.
			View item = adapter.getView(i, null, null);
			assertEquals(format.format(event.getDate().getTime()), ((TextView) item.findViewById(R.id.listitem_data)).getText().toString());
			assertEquals(View.VISIBLE, item.findViewById(R.id.listitem_data).getVisibility());
			assertEquals(View.GONE, item.findViewById(R.id.listitem_close).getVisibility());
			assertTrue(event.getDate().before(DateUtils.today()));
			if (i > 0)
				assertFalse(event.getDate().before(((CalendarEvent) adapter.getItem(i - 1)).getDate()));
			if (event.getType() == 20)
				menstruations++;
			if (event.getType() == 40)
				irregular.add(format.format(event.getDate().getTime()) + " " + event.getText());
		}
		assertEquals(4, menstruations);
		assertEquals(Arrays.asList(format.format(daysAgo(100).getTime()) + " " + secondary.getString(R.string.companion_ciclo_irregolare_minore_di_20),
				format.format(daysAgo(10).getTime()) + " " + secondary.getString(R.string.companion_ciclo_irregolare_maggiore_di_45)), irregular);
	}

	@Test
	public void evaluationThresholds() {
		float[][] ovulation = { { 15, 15, 14.99f }, { 15, 14.99f, 14.99f } };
		int[] ovulationCodes = { 1, 0 };
		// 15, 15, 14.99 gives code 1 and 15, 14.99, 14.99 gives 0, so a reading of exactly 15
		// counts as reaching the mark.
		for (int i = 0; i < ovulation.length; i++) {
			Measurement test = new Measurement();
			test.setValue(ovulation[i][0]);
			test.setSecondValue(ovulation[i][1]);
			test.setThirdValue(ovulation[i][2]);
			app.setOvulationTest(test);
			assertEquals(ovulationCodes[i], app.getOvulationResult().getCode());
		}
		// Counts averaging 20 000 000 and motilities averaging 10 pass
		int[][] counts = { { 20000001, 19999999 }, { 20000001, 19999999 }, { 20000000, 19999999 }, { 20000000, 19999999 } };
		float[][] motilities = { { 9.5f, 10.5f, 10, 10 }, { 9.5f, 10.4f, 10, 10 }, { 9.5f, 10.5f, 10, 10 }, { 9.5f, 10.4f, 10, 10 } };
		int[] semenTexts = { R.string.tools_seme_nella_norma, R.string.tools_seme_numero_adeguato_percentuale_lieve,
				R.string.tools_seme_numero_ridotti_ottima_qualità, R.string.tools_seme_numero_ridotto_qualita_ridotta };
		for (int i = 0; i < counts.length; i++) {
			MeasurementPair tests = new MeasurementPair();
			tests.getFirst().setCount(counts[i][0]);
			tests.getSecond().setCount(counts[i][1]);
			tests.getFirst().setValue(motilities[i][0]);
			tests.getFirst().setSecondValue(motilities[i][1]);
			tests.getSecond().setValue(motilities[i][2]);
			tests.getSecond().setSecondValue(motilities[i][3]);
			app.setSemenTests(tests);
			assertEquals(app.getString(semenTexts[i]), app.getSemenResult().getName());
		}
	}

	@Test
	public void deletingLastMenstruationResetsPregnancyState() {
		app.addMenstruation(daysAgo(40));
		app.addMenstruation(daysAgo(10));
		// onCreate is called again so the app reloads the preference written straight to the data
		// file.
		app.getSharedPreferences("data", 0).edit().putInt("stato.gravidanza", 2).commit();
		app.onCreate();
		app.removeMenstruation(daysAgo(40));
		// The default argument is the opposite of the expected value, so a missing key fails the
		// assert: 0 here, 2 below.
		assertEquals(2, app.getSharedPreferences("data", 0).getInt("stato.gravidanza", 0));
		// Removing the last remaining start resets the state to 0.
		app.removeMenstruation(daysAgo(10));
		assertEquals(0, app.getSharedPreferences("data", 0).getInt("stato.gravidanza", 2));
	}
}
