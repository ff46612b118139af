/*
 * Robolectric tests for the purchase check in front of paid features and for the exam screens it
 * unlocks, built on the helpers of SettingsWebTest for starting the main screen, tapping rows,
 * idling and fetching the next started activity. A purchase is faked through Inventory's test
 * purchases, which each test adds as needed and the After method clears, while the app keeps its
 * own record of the check in the "settings" preferences under "pr" and "lc". The exam tests open
 * the list behind a test purchase, then open a new exam, fill its widgets, save it and read the
 * saved records back through the application. Saving pauses and resumes the list screen around the
 * save tap, so the list is counted only after it is in front again.
 */
package com.norleria.myfertility;

import static com.norleria.myfertility.SettingsWebTest.SKU;
import static com.norleria.myfertility.SettingsWebTest.dialog;
import static com.norleria.myfertility.SettingsWebTest.findText;
import static com.norleria.myfertility.SettingsWebTest.idle;
import static com.norleria.myfertility.SettingsWebTest.next;
import static com.norleria.myfertility.SettingsWebTest.openSettings;
import static com.norleria.myfertility.SettingsWebTest.startMain;
import static com.norleria.myfertility.SettingsWebTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.iab.util.Inventory;
import com.norleria.myfertility.model.DatedRecord;
import com.norleria.myfertility.model.JsonRecord;
import com.norleria.myfertility.widget.RangeNumberWidget;
import com.norleria.myfertility.widget.TestItemView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/**
 * The purchase check and the paid exams, started from the main screen's rows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PurchaseExamTest {

	/**
	 * The running application under Robolectric, used to read saved exams and their values
	 * straight from storage rather than through the screens.
	 */
	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();

	/**
	 * Runs after each test so a test purchase added in one test does not make the next test's
	 * billing answer paid.
	 */
	@After
	public void forgetPurchase() {
		Inventory.clearTestPurchases();
	}

	/**
	 * Looks the purchase dialog up by its fragment tag; returns null when no fragment holds the
	 * tag, and the cast throws if a fragment of another kind does.
	 */
	private static PurchaseDialogFragment purchaseDialog(FragmentActivity activity) {
		return (PurchaseDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	/**
	 * Idles after the click so work the click posts to the main looper has run before the caller
	 * asserts on the dialog.
	 */
	private static void tapInDialog(PurchaseDialogFragment dialog, int id) {
		dialog.getView().findViewById(id).performClick();
		idle();
	}

	/**
	 * Without a purchase, buy and restore leave the dialog open, close removes it, and neither the
	 * exam row nor the two paid settings rows start any screen.
	 */
	@Test
	public void paidRowsShowThePurchaseDialogWhichEndsUnpaid() {
		MainActivity main = startMain().get();
		tapRow(main, R.string.tools_esami);
		PurchaseDialogFragment dialog = purchaseDialog(main);
		assertTrue(dialog.getDialog().isShowing());
		tapInDialog(dialog, R.id.acquista_compra);
		assertTrue(dialog.getDialog().isShowing());
		tapInDialog(dialog, R.id.acquista_ripristina);
		assertTrue(dialog.getDialog().isShowing());
		tapInDialog(dialog, R.id.buttonChiudi);
		assertFalse(dialog.isAdded());
		assertNull(shadowOf(main).getNextStartedActivityForResult());

		SecondaryActivity settings = openSettings(main).get();
		int[] paidRows = { R.id.impostazioni_profilo_img_label, R.id.impostazioni_codice_blocco_label };
		for (int row : paidRows) {
			settings.findViewById(row).performClick();
			idle();
			dialog = purchaseDialog(settings);
			assertTrue(dialog.getDialog().isShowing());
			tapInDialog(dialog, R.id.buttonChiudi);
			assertNull(shadowOf(settings).getNextStartedActivityForResult());
		}
		// The remembered purchase flag must still be unset after every unpaid attempt.
		assertFalse(main.getSharedPreferences("settings", 0).getBoolean("pr", false));
	}

	@Test
	public void purchaseOpensTheFeatureAndIsRememberedForADay() {
		MainActivity main = startMain().get();
		tapRow(main, R.string.tools_esami);
		PurchaseDialogFragment dialog = purchaseDialog(main);
		// Added before the buy tap so the billing query made by that tap answers paid.
		Inventory.addTestPurchase(SKU);
		tapInDialog(dialog, R.id.acquista_compra);
		assertFalse(dialog.isAdded());
		assertEquals(ExamListFragment.class, shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("intentClass"));

		// With the test purchase gone, the row still opens the list, so the paid state is taken
		// from what the app remembered rather than from a new billing answer.
		Inventory.clearTestPurchases();
		tapRow(main, R.string.tools_esami);
		assertEquals(ExamListFragment.class, shadowOf(main).getNextStartedActivityForResult().intent.getSerializableExtra("intentClass"));

		// A day later the billing is asked again; it now answers unpaid.
		SharedPreferences check = main.getSharedPreferences("settings", 0);
		// Moves the stored time of the last check back by 86,400,000 ms, 24 hours, so it looks a
		// day old; a missing key reads as 0 and becomes -86,400,000.
		check.edit().putLong("lc", check.getLong("lc", 0) - 86400000L).commit();
		tapRow(main, R.string.tools_esami);
		// Null means no screen was started; the dialog shows instead because billing now answers
		// unpaid.
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertTrue(purchaseDialog(main).getDialog().isShowing());
	}

	/** The exam list, opened from the main menu behind the purchase check. */
	private static ActivityController<SecondaryActivity> openExamList(MainActivity main) {
		// The purchase is added before the tap so the row passes the check; the controller is
		// returned, not the activity, so callers can pause and resume the list around a save.
		Inventory.addTestPurchase(SKU);
		tapRow(main, R.string.tools_esami);
		return next(main);
	}

	/**
	 * The first tap opens the choice of exam kinds, the second picks one; the returned activity is
	 * the new, empty detail screen.
	 */
	private static SecondaryActivity openNewExam(SecondaryActivity list, int row) {
		list.findViewById(R.id.esami_button_container).performClick();
		list.findViewById(row).performClick();
		return next(list).get();
	}

	/** The widget of the detail screen that shows the reference value with this name. */
	private static TestItemView item(SecondaryActivity detail, String name) {
		// Climbs from the view showing the name up to the first enclosing TestItemView; a name
		// outside any such widget makes the loop throw instead of returning.
		View view = findText(detail.findViewById(R.id.esami_container), name);
		while (!(view instanceof TestItemView)) {
			view = (View) view.getParent();
		}
		return (TestItemView) view;
	}

	private static void type(TestItemView item, String value) {
		((EditText) item.findViewById(R.id.esami_item_edit)).setText(value);
	}

	/**
	 * Checks the result icon: hidden when inRange is null, else green or red; its tap shows a
	 * description holding the given words.
	 */
	private static void assertResult(SecondaryActivity detail, TestItemView item, Boolean inRange, String words) {
		// Returns at once when no result is expected, so words may be null in that case.
		ImageView icon = (ImageView) item.findViewById(R.id.esami_item_result);
		if (inRange == null) {
			assertEquals(View.INVISIBLE, icon.getVisibility());
			return;
		}
		assertEquals(View.VISIBLE, icon.getVisibility());
		// The icon's tint is the colour added by its LightingColorFilter: Color.GREEN for within
		// range, Color.RED otherwise.
		assertEquals(inRange ? Color.GREEN : Color.RED, ((LightingColorFilter) icon.getColorFilter()).getColorAdd());
		icon.performClick();
		idle();
		AlertDialogFragment shown = (AlertDialogFragment) dialog(detail);
		String message = ((TextView) shown.getView().findViewById(R.id.dialog_message)).getText().toString();
		// The full message is the failure text, so a mismatch shows what the description actually
		// said.
		assertTrue(message, message.contains(words));
		shown.getView().findViewById(R.id.dialog_ok).performClick();
		idle();
	}

	/**
	 * Typing alone must update the icon; no other action comes between setText and the assertions.
	 */
	private static void check(SecondaryActivity detail, String name, String value, Boolean inRange, String words) {
		TestItemView item = item(detail, name);
		type(item, value);
		assertResult(detail, item, inRange, words);
	}

	private static String legend(TestItemView item) {
		return ((TextView) item.findViewById(R.id.esami_item_legenda)).getText().toString();
	}

	/**
	 * Idles so the selection callback, which can change the expected range, has run.
	 */
	private static void select(TestItemView item, int index) {
		((Spinner) item.findViewById(R.id.esami_item_spinner)).setSelection(index);
		idle();
	}

	private static int selected(TestItemView item) {
		return ((Spinner) item.findViewById(R.id.esami_item_spinner)).getSelectedItemPosition();
	}

	private static void tap(TestItemView item, int id) {
		item.findViewById(id).performClick();
	}

	private static String dateText(SecondaryActivity detail) {
		return ((TextView) detail.findViewById(R.id.esami_data_val)).getText().toString();
	}

	/** Turns the date wheels to the date and taps Done. */
	private static void pickDate(SecondaryActivity detail, Calendar date) {
		// The year wheel's index 10 is the current year, so a date one year back uses index 9; the
		// month index is Calendar's 0-based month and the day index is the day of month minus 1.
		detail.findViewById(R.id.esami_data_val).performClick();
		((WheelView) detail.findViewById(R.id.year)).setCurrentItem(10 + date.get(Calendar.YEAR) - DateUtils.today().get(Calendar.YEAR));
		((WheelView) detail.findViewById(R.id.month)).setCurrentItem(date.get(Calendar.MONTH));
		((WheelView) detail.findViewById(R.id.day)).setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		detail.findViewById(R.id.buttonFatto).performClick();
		idle();
	}

	/**
	 * Walks one exam through entry, save, reopening in read mode, an edit kept on back, and
	 * deletion with its values.
	 */
	@Test
	public void examIsEnteredSavedReopenedAndDeleted() {
		MainActivity main = startMain().get();
		ActivityController<SecondaryActivity> listScreen = openExamList(main);
		SecondaryActivity list = listScreen.get();
		ListView rows = (ListView) list.findViewById(R.id.esami_list);
		assertEquals(0, rows.getCount());

		SecondaryActivity detail = openNewExam(list, R.id.esami_preconcezionali);
		assertEquals("Pre-conception exams", ((TextView) detail.findViewById(R.id.title)).getText().toString());
		// The container holds two children for each reference value, so ten values give twenty
		// children.
		assertEquals(10, ((android.view.ViewGroup) detail.findViewById(R.id.esami_container)).getChildCount() / 2);
		TestItemView haemoglobin = item(detail, "Haemoglobin");
		tap(haemoglobin, R.id.esami_item_info);
		idle();
		AlertDialogFragment info = (AlertDialogFragment) dialog(detail);
		assertTrue(((TextView) info.getView().findViewById(R.id.dialog_message)).getText().toString().contains("anaemia"));
		info.getView().findViewById(R.id.dialog_ok).performClick();
		idle();
		check(detail, "Haemoglobin", "11", false, "below");
		select(item(detail, "Blood group"), 6);
		tap(item(detail, "Rubella IgG"), R.id.esami_item_pos);
		type(item(detail, "Other exams and notes"), "Thyroid ultrasound normal");
		// Pausing the list before the save and resuming it after stands for the detail screen
		// covering it; the row count is read only once it is resumed.
		listScreen.pause();
		detail.findViewById(R.id.buttonSalva).performClick();
		assertTrue(detail.isFinishing());
		listScreen.resume();
		idle();
		assertEquals(1, rows.getCount());
		View row = rows.getChildAt(0);
		assertEquals("Pre-conception exams", ((TextView) row.findViewById(R.id.listitem_nome)).getText().toString());
		assertEquals(DateUtils.getDateFormat("dd MMMM yyyy").format(DateUtils.today().getTime()),
				((TextView) row.findViewById(R.id.listitem_data)).getText().toString());

		rows.performItemClick(row, 0, rows.getItemIdAtPosition(0));
		SecondaryActivity saved = next(list).get();
		// A saved exam opens without its save button; leaving with back is what stores changes.
		assertEquals(View.GONE, saved.findViewById(R.id.buttonSalva).getVisibility());
		assertEquals("11", ((EditText) item(saved, "Haemoglobin").findViewById(R.id.esami_item_edit)).getText().toString());
		assertResult(saved, item(saved, "Haemoglobin"), false, "below");
		assertEquals(6, selected(item(saved, "Blood group")));
		assertTrue(item(saved, "Rubella IgG").findViewById(R.id.esami_item_pos).isSelected());
		assertEquals("Thyroid ultrasound normal", ((EditText) item(saved, "Other exams and notes").findViewById(R.id.esami_item_edit)).getText().toString());
		// Changed here and left with back; the loop below finds the new value among the stored
		// values of category 7.
		type(item(saved, "Haemoglobin"), "13");
		saved.findViewById(R.id.buttonBack).performClick();
		assertTrue(saved.isFinishing());
		DatedRecord exam = (DatedRecord) app.listTests().get(0);
		boolean found = false;
		for (Object value : app.listTestValues(exam)) {
			// The OR keeps the flag set once any stored value matches.
			found |= ((JsonRecord) value).getCategory() == 7 && "13".equals(((JsonRecord) value).getLabel());
		}
		assertTrue(found);

		// The long click is sent through the listener directly; the confirm dialog's OK then
		// deletes the exam and all its values.
		rows.getOnItemLongClickListener().onItemLongClick(rows, row, 0, rows.getItemIdAtPosition(0));
		idle();
		dialog(list).getView().findViewById(R.id.dialog_ok).performClick();
		idle();
		assertEquals(0, rows.getCount());
		assertTrue(app.listTests().isEmpty());
		assertTrue(app.listTestValues(exam).isEmpty());
	}

	@Test
	public void dateWheelsChangeTheDateAndTheCyclePhasePicker() {
		// Cycles of 28 days, 5 of menstruation and 14 luteal; the last began 5 days ago, so today
		// is follicular, 19 days ago was the peak of the previous cycle and 11 days ago luteal.
		MainActivity main = startMain().get();
		ActivityController<SecondaryActivity> listScreen = openExamList(main);
		SecondaryActivity list = listScreen.get();
		SecondaryActivity detail = openNewExam(list, R.id.esami_dosaggi_ormonali);
		TestItemView phase = item(detail, "Cycle phase");
		TestItemView fsh = item(detail, "FSH");
		// Today is follicular, so index 2 is selected and FSH shows the follicular range.
		assertEquals(2, selected(phase));
		assertEquals("3.5 - 12.5 mIU/mL", legend(fsh));

		Calendar peak = DateUtils.today();
		peak.add(Calendar.DAY_OF_MONTH, -19);
		pickDate(detail, peak);
		assertEquals(DateUtils.getDateFormat("dd MMMM yyyy").format(peak.getTime()), dateText(detail));
		// Picking a date moves the phase picker and the FSH legend with it: index 1 for the peak
		// date, 0 for the luteal one.
		assertEquals(1, selected(phase));
		assertEquals("4.7 - 21.5 mIU/mL", legend(fsh));
		Calendar luteal = DateUtils.today();
		luteal.add(Calendar.DAY_OF_MONTH, -11);
		pickDate(detail, luteal);
		assertEquals(0, selected(phase));
		assertEquals("1.7 - 7.7 mIU/mL", legend(fsh));

		// A date of an earlier year is saved, and keeps its year when the saved exam is changed.
		Calendar earlier = DateUtils.today();
		// January 15 of the previous year, so the year wheel index becomes 9.
		earlier.set(earlier.get(Calendar.YEAR) - 1, Calendar.JANUARY, 15);
		pickDate(detail, earlier);
		listScreen.pause();
		detail.findViewById(R.id.buttonSalva).performClick();
		listScreen.resume();
		idle();
		// The expected value keeps the time of day that DateUtils.today gave, so millisecond
		// equality also checks the saved time.
		assertEquals(earlier.getTimeInMillis(), ((DatedRecord) app.listTests().get(0)).getDate().getTimeInMillis());
		ListView rows = (ListView) list.findViewById(R.id.esami_list);
		rows.performItemClick(rows.getChildAt(0), 0, rows.getItemIdAtPosition(0));
		SecondaryActivity saved = next(list).get();
		saved.findViewById(R.id.esami_data_val).performClick();
		((WheelView) saved.findViewById(R.id.day)).setCurrentItem(15);
		saved.findViewById(R.id.buttonFatto).performClick();
		earlier.add(Calendar.DAY_OF_MONTH, 1);
		assertEquals(DateUtils.getDateFormat("dd MMMM yyyy").format(earlier.getTime()), dateText(saved));
		saved.findViewById(R.id.buttonBack).performClick();
		// Back stores the new date while keeping the earlier year.
		assertEquals(earlier.getTimeInMillis(), ((DatedRecord) app.listTests().get(0)).getDate().getTimeInMillis());
	}

	/**
	 * Each check types into the widget again, replacing the previous value, so every line tests
	 * one value against the same ranges.
	 */
	@Test
	public void widgetResultsInsideOnTheEdgeAndOutside() throws Exception {
		MainActivity main = startMain().get();
		SecondaryActivity list = openExamList(main).get();
		SecondaryActivity hormones = openNewExam(list, R.id.esami_dosaggi_ormonali);
		// One range (4.8 to 23.3).
		check(hormones, "Prolactin", "4.8", true, "within");
		check(hormones, "Prolactin", "23.3", true, "within");
		check(hormones, "Prolactin", "23.4", false, "above");
		check(hormones, "Prolactin", "4.7", false, "below");
		// An empty field hides the icon rather than marking it out of range.
		check(hormones, "Prolactin", "", null, null);
		// Consecutive ranges, the first is the normal one; open bounds above 4 and below 0.4.
		check(hormones, "TSH", "0.4", true, "within the range recommended");
		check(hormones, "TSH", "2.5", true, "within the range recommended");
		check(hormones, "TSH", "2.6", false, "within the general range");
		check(hormones, "TSH", "4.0", false, "within the general range");
		check(hormones, "TSH", "4.1", false, "above");
		check(hormones, "TSH", "0.39", false, "below");
		// The range chosen by the cycle phase.
		TestItemView phase = item(hormones, "Cycle phase");
		select(phase, 0);
		check(hormones, "FSH", "7.7", true, "luteal");
		check(hormones, "FSH", "7.8", false, "Above the luteal");
		// Switching the phase re-checks the 7.8 already typed, which lies inside the follicular
		// 3.5 to 12.5, so no typing is needed before the assertion.
		select(phase, 2);
		assertResult(hormones, item(hormones, "FSH"), true, "follicular");
		check(hormones, "FSH", "3.4", false, "Below the follicular");
		select(phase, 1);
		check(hormones, "FSH", "21.6", false, "Above the ovulatory");

		SecondaryActivity male = openNewExam(list, R.id.esami_uomo);
		// One range open above 1.5.
		check(male, "Semen volume", "1.5", true, "within");
		// With no upper bound, 1000 is still within.
		check(male, "Semen volume", "1000", true, "within");
		check(male, "Semen volume", "1.4", false, "below");
		// Consecutive ranges whose normal one is open below 1.0.
		check(male, "Leukocytes", "0", true, "within");
		check(male, "Leukocytes", "1.0", true, "within");
		check(male, "Leukocytes", "1.1", false, "above");
		// A single range open below: zero counts as within.
		TestItemView belowOnly = new RangeNumberWidget(male, new JsonRecord(0, 0, "", new JSONObject("{\"range1\": {\"min\": -1234567890, \"max\": 1.0, \"insideRangeDescription\": \"within\", \"belowDescription\": \"below\"}}")));
		type(belowOnly, "0");
		assertResult(male, belowOnly, true, "within");
		// Positive or negative, negative expected.
		TestItemView antibodies = item(male, "Anti-sperm antibodies (MAR test)");
		// With neither button tapped the result counts as negative, which is the expected answer.
		assertResult(male, antibodies, true, "No significant");
		tap(antibodies, R.id.esami_item_pos);
		assertResult(male, antibodies, false, "found");

		SecondaryActivity preconception = openNewExam(list, R.id.esami_preconcezionali);
		// Positive expected.
		TestItemView rubella = item(preconception, "Rubella IgG");
		assertResult(preconception, rubella, false, "not immune");
		tap(rubella, R.id.esami_item_pos);
		assertResult(preconception, rubella, true, "immune");
		// Two results: IgG positive and IgM negative expected.
		TestItemView toxo = item(preconception, "Toxoplasma IgG / IgM");
		// Both start negative; tapping pos1 makes IgG positive, pos2 then makes IgM positive too,
		// and neg1 leaves only IgM positive, giving four different descriptions.
		assertResult(preconception, toxo, false, "not immune");
		tap(toxo, R.id.esami_item_pos1);
		assertResult(preconception, toxo, true, "past infection");
		tap(toxo, R.id.esami_item_pos2);
		assertResult(preconception, toxo, false, "recent infection");
		tap(toxo, R.id.esami_item_neg1);
		assertResult(preconception, toxo, false, "very recent");
	}
}
