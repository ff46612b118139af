/*
 * Drives MainActivity in Robolectric as a user does: start stores a menstruation and builds the
 * screen, and open taps a menu row. Each test checks where a day entry shows: the row title, a
 * pixel of today's calendar cell, and what a freshly built OBApp reads back through restarted or
 * rows. Reading from the restarted copy shows the entry reached the database and preferences, not
 * only the running app's memory.
 */
package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norleria.myfertility.model.DayDetail;
import com.norleria.myfertility.model.Emotion;
import com.roomorama.caldroid.CaldroidGridAdapter;

import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import hirondelle.date4j.DateTime;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The day entries of the main screen's menu rows (menstruation, intercourse, moods,
 * mucus), kept in the month cache and in the database.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DailyEntriesTest {

	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();
	/**
	 * Taken once in stored form, UTC midnight of the local day, so it equals the dates the app
	 * returns and can be cloned to step a day either way.
	 */
	private final Calendar today = DateUtils.today();
	private MainActivity main;

	/** Stores a menstruation that many days ago and opens the main screen, as after the wizard. */
	private void start(int cycleDaysAgo) {
		Calendar start = DateUtils.today();
		start.add(Calendar.DATE, -cycleDaysAgo);
		app.addMenstruation(start);
		// setup runs create, start and resume; the idle after it lets the work the screen posted
		// run before any assertion.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
	}

	private static void idle() {
		// Advances the paused main looper's clock one second, running the tasks due by then.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
	}

	private static void click(View parent, int id) {
		parent.findViewById(id).performClick();
		idle();
	}

	/** Menu rows: 0 menstruation, 1 intercourse, 2 moods, 3 mucus. */
	private View open(int row) {
		// Rows sit at even child indexes, so row 3 is child 6; the odd children are passed over.
		View view = main.menuLayout.getChildAt(2 * row);
		click(view, R.id.menu_row_button_layout);
		return view;
	}

	private String text(int row) {
		return ((TextView) main.menuLayout.getChildAt(2 * row).findViewById(R.id.menu_row_title)).getText().toString();
	}

	private View dialog() {
		// The tag AppActivity.showDialog uses; null once the dialog is dismissed, which shows a
		// dialog closed or never opened.
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("dialog");
		return dialog != null ? dialog.getView() : null;
	}

	/** The app as it starts again on the same database and preferences. */
	private OBApp restarted() {
		OBApp restarted = new OBApp();
		// attachBaseContext is protected, so it is called by reflection; sharing the first app's
		// base context gives the copy the same database and preferences, which its onCreate then
		// loads.
		ReflectionHelpers.callInstanceMethod(ContextWrapper.class, restarted, "attachBaseContext", ClassParameter.from(Context.class, app.getBaseContext()));
		restarted.onCreate();
		return restarted;
	}

	private long rows(String table) {
		// Zero rows shows an emptied day was deleted rather than kept with zero values.
		return DatabaseUtils.queryNumEntries(app.database, table);
	}

	/** The pixel at (x, y) of today's calendar cell, drawn 100 px square as the calendar makes it. */
	private int cellPixel(int x, int y) {
		// Caldroid counts months from 1 and Calendar from 0, so March is 2 in Calendar and 3 for
		// the adapter.
		CaldroidGridAdapter adapter = main.calendarFragment.getNewDatesGridAdapter(today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR));
		int position = adapter.getDatetimeList().indexOf(new DateTime(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DATE), 0, 0, 0, 0));
		View cell = adapter.getView(position, null, null);
		// A fixed 100 by 100 layout puts quadrant centres at 25 and 75, the points the tests
		// sample: (75, 25) for intercourse, (25, 75) and (75, 75) for the first two moods.
		cell.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
		cell.layout(0, 0, 100, 100);
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		return bitmap.getPixel(x, y);
	}

	private int iconColor(int drawable) {
		Bitmap icon = BitmapFactory.decodeResource(main.getResources(), drawable);
		return icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
	}

	@Test
	public void menstruationRowStartsCycleOnSelectedDayButNotInFuture() {
		start(28);
		// One cycle length after the start, today opens the next cycle
		assertEquals(String.format(main.getString(R.string.companion_giorno_di_mestruazioni_format), 1), text(0));
		View screen = main.getWindow().getDecorView();
		// With the panel expanded, buttonNext selects tomorrow, where the menstruation row's add
		// button is disabled.
		main.setExpanded(true);
		click(screen, R.id.buttonNext);
		View row = open(0);
		assertFalse(row.findViewById(R.id.fertilita_add).isEnabled());
		// Two steps back from tomorrow select yesterday, the day the add button then offers as the
		// cycle start.
		click(screen, R.id.buttonPrev);
		click(screen, R.id.buttonPrev);
		Calendar yesterday = (Calendar) today.clone();
		yesterday.add(Calendar.DATE, -1);
		click(row, R.id.fertilita_add);
		String day = DateUtils.getDateFormat("dd MMMM yyyy").format(yesterday.getTime());
		// The confirmation names the day as dd MMMM yyyy; the UTC format keeps the stored day from
		// shifting with the device's zone.
		assertTrue(((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString().contains(day));
		click(dialog(), R.id.dialog_ok);
		assertNull(dialog());
		assertEquals(yesterday, app.getCycleStart());
		assertEquals(String.format(main.getString(R.string.companion_giorno_di_mestruazioni_format), 1), text(0));
		assertEquals(DateUtils.getDateFormat("dd MMM").format(yesterday.getTime()), ((TextView) main.findViewById(R.id.barra_ciclo_data_inizio)).getText().toString());
		// listMenstruations puts the newest start first, so yesterday comes before the start 28
		// days ago.
		assertEquals(yesterday, restarted().listMenstruations().get(0));
	}

	@Test
	public void intercourseRowCountsNeverBelowZeroAndEmptyDayIsRemoved() {
		start(10);
		View row = open(1);
		// Trace: protected plus gives 1 and the protected icon; two unprotected taps give 2; two
		// protected minus taps stop at 0, not -1.
		click(row, R.id.rapporti_protetto_piu);
		assertEquals("1 " + main.getString(R.string.tools_rapporto_protetto), text(1));
		assertEquals(iconColor(R.drawable.calendario_rapporto_protetto), cellPixel(75, 25));
		click(row, R.id.rapporti_non_protetto_piu);
		click(row, R.id.rapporti_non_protetto_piu);
		assertEquals("1 " + main.getString(R.string.tools_rapporto_protetto) + "\n2 " + main.getString(R.string.tools_rapporti_non_protetti), text(1));
		click(row, R.id.rapporti_protetto_meno);
		click(row, R.id.rapporti_protetto_meno);
		assertEquals("0", ((TextView) row.findViewById(R.id.rapporti_protetto_val)).getText().toString());
		assertEquals("2 " + main.getString(R.string.tools_rapporti_non_protetti), text(1));
		// With no protected intercourse left, the cell switches to the unprotected icon.
		assertEquals(iconColor(R.drawable.calendario_rapporto_non_protetto), cellPixel(75, 25));
		DayDetail stored = restarted().getIntercourse(today);
		assertEquals(0, stored.getProtectedCount());
		assertEquals(2, stored.getUnprotectedCount());
		// Taking unprotected to 0 too empties the day, which removes its row from Rapporti.
		click(row, R.id.rapporti_non_protetto_meno);
		click(row, R.id.rapporti_non_protetto_meno);
		assertEquals(main.getString(R.string.tools_nessun_rapporto_sessuale), text(1));
		assertEquals(0, rows("Rapporti"));
		assertNotEquals(iconColor(R.drawable.calendario_rapporto_non_protetto), cellPixel(75, 25));
	}

	@Test
	public void moodsRowTogglesMoodsAndEmptiedDayIsRemoved() {
		start(10);
		View row = open(2);
		GridView grid = (GridView) row.findViewById(R.id.umori_grid);
		// The first three grid items are selected in order, and the title joins their names with a
		// backslash in that order.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			idle();
		}
		assertEquals(main.getString(R.string.felice) + "\\" + main.getString(R.string.amore) + "\\" + main.getString(R.string.scherzo), text(2));
		// A selected item's image carries a colour filter; an unselected one has none.
		assertNotNull(((ImageView) grid.getChildAt(2).findViewById(R.id.listitem_image)).getColorFilter());
		assertNull(((ImageView) grid.getChildAt(3).findViewById(R.id.listitem_image)).getColorFilter());
		assertEquals(iconColor(R.drawable.emo_felice), cellPixel(25, 75));
		assertEquals(iconColor(R.drawable.emo_amore), cellPixel(75, 75));
		List stored = restarted().getSymptoms(today);
		assertEquals(3, stored.size());
		// The stored list keeps the order of selection, so the third key is scherzo.
		assertEquals("scherzo", ((Emotion) stored.get(2)).getKey());
		// The same taps deselect each mood; once none is left the day's Umori rows are gone.
		for (int i = 0; i < 3; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
			idle();
		}
		assertEquals(main.getString(R.string.tools_nessun_umore_impostato), text(2));
		assertEquals(0, rows("Umori"));
	}

	@Test
	public void mucusRowStoresOneChoiceAndAdvisesWindow() {
		start(10);
		View row = open(3);
		click(row, R.id.muco_cremoso);
		assertEquals(main.getString(R.string.tools_muco_ovulatorio_cremoso), text(3));
		assertTrue(row.findViewById(R.id.muco_cremoso).isSelected());
		assertFalse(row.findViewById(R.id.muco_assente).isSelected());
		// The advice after a creamy choice spans today plus 2 to today plus 5, both as dd MMM.
		Calendar from = (Calendar) today.clone();
		from.add(Calendar.DATE, 2);
		Calendar to = (Calendar) today.clone();
		to.add(Calendar.DATE, 5);
		String message = ((TextView) dialog().findViewById(R.id.dialog_message)).getText().toString();
		assertEquals(String.format(main.getString(R.string.companion_si_consiglia_concentrare_rapporti_format_2), DateUtils.getDateFormat("dd MMM").format(from.getTime()), DateUtils.getDateFormat("dd MMM").format(to.getTime())), message);
		click(dialog(), R.id.dialog_ok);
		// A second choice replaces the first: gelatinoso is stored as 2, and creamy, as the last
		// test shows, as 1.
		click(row, R.id.muco_gelatinoso);
		assertEquals(main.getString(R.string.tools_muco_ovulatorio_gelatinoso), text(3));
		click(dialog(), R.id.dialog_ok);
		assertEquals(2, restarted().getMucusAppearance(today));
		// Absent opens no advice and deletes the day's MucoOvulatorio row.
		click(row, R.id.muco_assente);
		assertNull(dialog());
		assertEquals(main.getString(R.string.tools_muco_ovulatorio_assente), text(3));
		assertEquals(0, rows("MucoOvulatorio"));
	}

	@Test
	public void storedEntriesShowWhenPanelsOpen() {
		// Written before the screen exists, so the panels must load them from the app when opened.
		app.setIntercourse(today, new DayDetail(0, 1));
		app.setMucusAppearance(today, 1);
		start(10);
		assertEquals("1", ((TextView) open(1).findViewById(R.id.rapporti_protetto_val)).getText().toString());
		assertTrue(open(3).findViewById(R.id.muco_cremoso).isSelected());
	}
}
