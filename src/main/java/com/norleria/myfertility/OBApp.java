/*
 * Serves as the Android Application object that owns the app's shared state: a SQLite database, a
 * SharedPreferences file named "data", an LRU cache of per-month day entries and a lazily built
 * CycleCalendar. onCreate loads the settings and exam results from preferences, and every setter
 * writes the whole set back through saveSettings. Day records (mucus, symptom keys, intercourse
 * counts) are inserted, updated or deleted by normalized-day millis, then copied into the cached
 * month. Changes to menstruation dates or cycle settings drop the CycleCalendar, so the next query
 * rebuilds it. It also derives exam verdicts, history events and reminders, stores the profile
 * photo and reads test definitions from a bundled JSON resource.
 */
package com.norleria.myfertility;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.ExifInterface;
import android.os.Environment;

import com.norleria.myfertility.model.CalendarEvent;
import com.norleria.myfertility.model.CodedLabel;
import com.norleria.myfertility.model.DatedRecord;
import com.norleria.myfertility.model.DayDetail;
import com.norleria.myfertility.model.DayEntry;
import com.norleria.myfertility.model.DayEntryArray;
import com.norleria.myfertility.model.Emotion;
import com.norleria.myfertility.model.JsonRecord;
import com.norleria.myfertility.model.Measurement;
import com.norleria.myfertility.model.MeasurementPair;
import com.norleria.myfertility.popup.PopupManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OBApp extends Application {
	
	/**
	 * Writable database opened once in onCreate; it has package visibility and is used for all
	 * table reads and writes below.
	 */
	SQLiteDatabase database;
	
	private SharedPreferences preferences;
	/**
	 * Holds at most 12 entries keyed by year*100+month, so about a year of months stays in memory;
	 * getCachedMonth casts whatever it returns to DayEntryArray.
	 */
	private android.support.v4.util.LruCache monthCache = new MonthCache( this, 12 );
	
	/**
	 * Day the app was first run. It is persisted as UTC millis and drives the preconception-exam
	 * reminder 15 days later.
	 */
	private Calendar installationDate;
	
	/**
	 * Stored as an int; only the value 2 is read here (passed to CycleCalendar as a boolean), and
	 * it is reset to 0 when the last menstruation date is removed.
	 */
	private int pregnancyState;
	private boolean notificationsEnabled, hideTestNotification;
	
	private String pincode;
	
	private boolean autoCycleDuration;
	private int cycleLength, lutealPhase, pregnancyRedating;
	private int menstruationDuration;
	
	/**
	 * Three progesterone values plus an exam date. Each part is saved under its own preference key
	 * and removed when null.
	 */
	private Measurement ovulationTest;
	/**
	 * Two semen exams, each with a date, a count and two motility values, persisted under the
	 * esame1/esame2 preference keys.
	 */
	private MeasurementPair semenTests;
	
	/**
	 * Built on first use by getCycleCalculator and set back to null whenever its inputs change, so
	 * it never has to be updated in place.
	 */
	private CycleCalendar cycleCalculator;
	
	private FontManager fontManager;
	private PopupManager popupChecker;
	private AlarmReceiver alarmReceiver;
	
	/**
	 * Parsed contents of the raw test-definition resource. It is dropped when the locale language
	 * differs from the language field.
	 */
	private JSONArray infoCache;
	/**
	 * Language seen when infoCache was last filled; loadInfo compares it with the current locale
	 * to decide whether to reread.
	 */
	private String language;
	
	private File photoFile;
	
	@Override
	public void onCreate() {
		super.onCreate();

		language = Locale.getDefault().getLanguage();
		// The database and preferences must be open before loadSettings and loadPincode run,
		// because both read from them right away.
		database = new AppDatabaseHelper(this).getWritableDatabase();
		preferences = getSharedPreferences("data",Context.MODE_PRIVATE);
		
		alarmReceiver = new AlarmReceiver();
		// Schedules the daily check every time the process starts, since onCreate runs once per
		// process.
		alarmReceiver.scheduleDailyCheck(this);

		loadSettings();
		loadPincode();
		
		// No stored installation date means this is the first run, so today is saved at once;
		// later launches then read the same day back.
		if (installationDate == null) {
			installationDate = DateUtils.today();
			saveSettings();
		}

		fontManager = new FontManager(this);
		cycleCalculator = null;
		
		infoCache = null;
		
		// Single fixed photo path in the app's external pictures directory; savePhoto, hasPhoto,
		// deletePhoto and loadPhoto all use this one file.
		photoFile = new File(this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "fertilita.jpg");
		
		// Chooses between the Italian and the English popup pages from the device language at
		// startup.
		if (isItalian()) {
			popupChecker = new PopupManager(this, "http://www.app-vendor.example/myfertility/popup.html", "http://www.app-vendor.example/myfertility/popup.ver");
		} else {
			popupChecker = new PopupManager(this, "http://www.app-vendor.example/myfertility/popup_en.html", "http://www.app-vendor.example/myfertility/popup_en.ver");
		}
	}
	
	/**
	 * Lazily builds the calculator from the current menstruation list, cycle and menstruation
	 * lengths, luteal phase, the map from the Parti table, the pregnancy flag, redating and the
	 * auto-duration flag. Each public cycle query goes through here, so whatever these inputs hold
	 * when it is first built after a reset is what it uses.
	 */
	private CycleCalendar getCycleCalculator() {
		if (cycleCalculator == null) {
			cycleCalculator = new CycleCalendar(listMenstruations(), cycleLength, menstruationDuration, lutealPhase, loadBirthsMap(), pregnancyState == 2, pregnancyRedating, autoCycleDuration);
		}
		return cycleCalculator;
	}
	
	/**
	 * Any setter that changes a calculator input must call this; otherwise later queries would
	 * keep answering from the old inputs.
	 */
	private void resetCycleCalculator() {
		cycleCalculator = null;
	}
	
	/**
	 * Returns the test-definition JSON array, parsed once and reused until the locale language
	 * changes, so a locale switch makes the raw resource be read again under the new
	 * configuration. On an IO or parse error nothing is cached and an empty array is returned, so
	 * the next call tries again.
	 */
	private JSONArray loadInfo() {
		if (!language.equals(Locale.getDefault().getLanguage())) {
			language = Locale.getDefault().getLanguage();
			infoCache = null;
		}
		
		if (infoCache == null) {
			InputStream is = getResources().openRawResource(R.raw.infoesami);
			try {
				// Sizes the buffer from available() and reads it with one read call, then decodes
				// the bytes as UTF-8 before parsing.
				byte[] buffer = new byte[is.available()];
				is.read(buffer);
				is.close();
				
				infoCache = new JSONArray(new String(buffer, "UTF-8"));
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return infoCache != null ? infoCache : new JSONArray();
	}
	
	/**
	 * Maps each date in the Parti table to whether its parto column equals 1; a repeated date
	 * keeps only the last row read.
	 */
	private Map loadBirthsMap() {
		Map result = new HashMap();
		Cursor c = database.rawQuery("SELECT * FROM Parti", null);
		while (c.moveToNext()) {
			Calendar data = readCalendarByName(c, "data");
			
			result.put(data, c.getInt(c.getColumnIndex("parto")) == 1);
		}
		c.close();
		
		return result;
	}
	
	/**
	 * A missing key leaves pincode null, which hasPincode reports as no PIN.
	 */
	private void loadPincode() {
		pincode = preferences.getString("security.pincode", null);
	}
	
	/**
	 * A null PIN removes the key rather than storing null, so after a restart loadPincode again
	 * finds no PIN.
	 */
	private void savePincode() {
		SharedPreferences.Editor editor = this.preferences.edit();
		if (pincode != null) {
			editor.putString("security.pincode", pincode);
		} else {
			editor.remove("security.pincode");
		}
		editor.commit();
	}
	
	/**
	 * Each value falls back to a default when its key is absent: 5 days of menstruation, 28-day
	 * cycle, 14-day luteal phase, notifications on, auto cycle duration on, redating 0. Exam
	 * fields are set only when their key exists, so unset parts keep whatever a new Measurement or
	 * MeasurementPair starts with.
	 */
	private void loadSettings() {
		if (preferences.contains("installation.date")) {
			installationDate = Calendar.getInstance();
			// Read back in UTC, as stored, so its day (and the reminder's key) stays the same.
			installationDate.setTimeZone(TimeZone.getTimeZone("UTC"));
			installationDate.setTimeInMillis(preferences.getLong("installation.date", DateUtils.today().getTimeInMillis()));
		}
		
		pregnancyState = preferences.getInt("stato.gravidanza", 0);
		notificationsEnabled = preferences.getBoolean("notifiche.attive", true);
		hideTestNotification = preferences.getBoolean("notifiche.testonascosto", false);
		
		menstruationDuration = preferences.getInt("durata.mestruazioni", 5);
		autoCycleDuration = preferences.getBoolean("notifica.duratacicloautomatica", true);
		cycleLength = preferences.getInt("durata.ciclo", 28);
		lutealPhase = preferences.getInt("durata.faseluteale", 14);
		pregnancyRedating = preferences.getInt("gravidanza.ridatazione",0);
		
		// Starts from an empty Measurement so each field is set only if its key is present;
		// missing keys leave the field in its initial state.
		ovulationTest = new Measurement();
		if (preferences.contains("cicloovulatorio.dataesame")) {
			Calendar data = Calendar.getInstance();
			data.setTimeInMillis(preferences.getLong("cicloovulatorio.dataesame", DateUtils.today().getTimeInMillis()));
			
			ovulationTest.setDate(data);
		}
		if (preferences.contains("cicloovulatorio.progesterone1")) {
			ovulationTest.setValue(preferences.getFloat("cicloovulatorio.progesterone1", 0.0f));
		}
		if (preferences.contains("cicloovulatorio.progesterone2")) {
			ovulationTest.setSecondValue(preferences.getFloat("cicloovulatorio.progesterone2", 0.0f));
		}
		if (preferences.contains("cicloovulatorio.progesterone3")) {
			ovulationTest.setThirdValue(preferences.getFloat("cicloovulatorio.progesterone3", 0.0f));
		}
		
		// Both semen exams are filled the same way: a date, an int count and two float motility
		// values, each only when its key exists.
		semenTests = new MeasurementPair();
		if (preferences.contains("esameseme.esame1.dataesame")) {
			Calendar data = Calendar.getInstance();
			data.setTimeInMillis(preferences.getLong("esameseme.esame1.dataesame", DateUtils.today().getTimeInMillis()));
			
			semenTests.getFirst().setDate(data);
		}
		if (preferences.contains("esameseme.esame1.conta")) {
			semenTests.getFirst().setCount(preferences.getInt("esameseme.esame1.conta", 0));
		}
		if (preferences.contains("esameseme.esame1.motilita1h")) {
			semenTests.getFirst().setValue(preferences.getFloat("esameseme.esame1.motilita1h", 0.0f));
		}
		if (preferences.contains("esameseme.esame1.motilita2h")) {
			semenTests.getFirst().setSecondValue(preferences.getFloat("esameseme.esame1.motilita2h", 0.0f));
		}
		
		if (preferences.contains("esameseme.esame2.dataesame")) {
			Calendar data = Calendar.getInstance();
			data.setTimeInMillis(preferences.getLong("esameseme.esame2.dataesame", DateUtils.today().getTimeInMillis()));
			
			semenTests.getSecond().setDate(data);
		}
		if (preferences.contains("esameseme.esame2.conta")) {
			semenTests.getSecond().setCount(preferences.getInt("esameseme.esame2.conta", 0));
		}
		if (preferences.contains("esameseme.esame2.motilita1h")) {
			semenTests.getSecond().setValue(preferences.getFloat("esameseme.esame2.motilita1h", 0.0f));
		}
		if (preferences.contains("esameseme.esame2.motilita2h")) {
			semenTests.getSecond().setSecondValue(preferences.getFloat("esameseme.esame2.motilita2h", 0.0f));
		}
	}
	
	/**
	 * Writes every setting and both exam objects in one editor. Null exam fields remove their
	 * keys, so a reset exam reloads as empty instead of keeping old values.
	 */
	private void saveSettings() {
		SharedPreferences.Editor editor = this.preferences.edit();
		
		// The installation date is committed on its own here, before the other values are added to
		// the same editor and committed again at the end.
		editor.putLong("installation.date", installationDate.getTimeInMillis()).commit();
		
		editor.putInt("stato.gravidanza", pregnancyState);
		editor.putBoolean("notifiche.attive", notificationsEnabled);
		editor.putBoolean("notifiche.testonascosto", hideTestNotification);
		
		editor.putInt("durata.mestruazioni", menstruationDuration);
		editor.putBoolean("notifica.duratacicloautomatica", autoCycleDuration);
		editor.putInt("durata.ciclo", cycleLength);
		editor.putInt("durata.faseluteale", lutealPhase);
		editor.putInt("gravidanza.ridatazione",pregnancyRedating);
		
		// Every exam field follows the same put-or-remove pattern, matching the contains() checks
		// in loadSettings.
		if (ovulationTest.getDate() != null) {
			editor.putLong("cicloovulatorio.dataesame", ovulationTest.getDate().getTimeInMillis());
		} else {
			editor.remove("cicloovulatorio.dataesame");
		}
		if (ovulationTest.getValue() != null) {
			editor.putFloat("cicloovulatorio.progesterone1", ovulationTest.getValue());
		} else {
			editor.remove("cicloovulatorio.progesterone1");
		}
		if (ovulationTest.getSecondValue() != null) {
			editor.putFloat("cicloovulatorio.progesterone2", ovulationTest.getSecondValue());
		} else {
			editor.remove("cicloovulatorio.progesterone2");
		}
		if (ovulationTest.getThirdValue() != null) {
			editor.putFloat("cicloovulatorio.progesterone3", ovulationTest.getThirdValue());
		} else {
			editor.remove("cicloovulatorio.progesterone3");
		}
		
		if (semenTests.getFirst().getDate() != null) {
			editor.putLong("esameseme.esame1.dataesame", semenTests.getFirst().getDate().getTimeInMillis());
		} else {
			editor.remove("esameseme.esame1.dataesame");
		}
		if (semenTests.getFirst().getCount() != null) {
			editor.putInt("esameseme.esame1.conta", semenTests.getFirst().getCount());
		} else {
			editor.remove("esameseme.esame1.conta");
		}
		if (semenTests.getFirst().getValue() != null) {
			editor.putFloat("esameseme.esame1.motilita1h", semenTests.getFirst().getValue());
		} else {
			editor.remove("esameseme.esame1.motilita1h");
		}
		if (semenTests.getFirst().getSecondValue() != null) {
			editor.putFloat("esameseme.esame1.motilita2h", semenTests.getFirst().getSecondValue());
		} else {
			editor.remove("esameseme.esame1.motilita2h");
		}
		
		if (semenTests.getSecond().getDate() != null) {
			editor.putLong("esameseme.esame2.dataesame", semenTests.getSecond().getDate().getTimeInMillis());
		} else {
			editor.remove("esameseme.esame2.dataesame");
		}
		if (semenTests.getSecond().getCount() != null) {
			editor.putInt("esameseme.esame2.conta", semenTests.getSecond().getCount());
		} else {
			editor.remove("esameseme.esame2.conta");
		}
		if (semenTests.getSecond().getValue() != null) {
			editor.putFloat("esameseme.esame2.motilita1h", semenTests.getSecond().getValue());
		} else {
			editor.remove("esameseme.esame2.motilita1h");
		}
		if (semenTests.getSecond().getSecondValue() != null) {
			editor.putFloat("esameseme.esame2.motilita2h", semenTests.getSecond().getSecondValue());
		} else {
			editor.remove("esameseme.esame2.motilita2h");
		}
			
		editor.commit();
	}
	
	/**
	 * Month keys combine the year and a 1-based month; for example calYear 10 and calMonth 3 give
	 * 1003, and months 1 to 12 always fit in the last two digits, so keys of different years never
	 * collide.
	 */
	private DayEntryArray getCachedMonth(int calYear, int calMonth) {
		//Chiave della cache: anno * 100 + mese
		return (DayEntryArray) monthCache.get(calYear * 100 + calMonth);
	}
	
	/**
	 * Newest first because of ORDER BY data DESC; callers that want the oldest date take the last
	 * element.
	 */
	public List listMenstruations() {
		List result = new ArrayList();
		
		Cursor c = database.rawQuery("SELECT * FROM Mestruazioni ORDER BY data DESC", null);
		while (c.moveToNext()) {
			result.add(readCalendarByName(c, "data"));
		}
		c.close();
		
		return result;
	}
	
	/**
	 * The public cycle queries below all delegate to the lazily built calculator, so they reflect
	 * the settings and dates as of its last rebuild.
	 */
	public Calendar getCycleStart() {
		return getCycleCalculator().getLastDate();
	}
	
	public int[] getFertilityPercentages() {
		return getCycleCalculator().getFertilityPercentages();
	}
	
	public int getCycleDuration() {
		return getCycleCalculator().getCycleLength();
	}
	
	public List getCycleStartDates(boolean includePreviousCycle) {
		return getCycleCalculator().getDisplayDates(includePreviousCycle);
	}

	public List listSymptoms() {
		return SymptomCatalog.getSymptoms();
	}
	
	public Measurement getOvulationTest() {
		return ovulationTest;
	}
	
	/**
	 * Counts how many of the three progesterone values are at least 15; two or more give code 1
	 * with the good-ovulation text, otherwise code 0. For example 16, 14 and 18 score 2, so code
	 * 1. All three values must be set, since they are unboxed to float.
	 */
	public CodedLabel getOvulationResult() {
		int punteggio = 0;
		int resultCode = 0;
		
		float progesterone1 = ovulationTest.getValue();
		float progesterone2 = ovulationTest.getSecondValue();
		float progesterone3 = ovulationTest.getThirdValue();
		
		if (progesterone1 >= 15) {
			punteggio++;
		}
		if (progesterone2 >= 15) {
			punteggio++;
		}
		if (progesterone3 >= 15) {
			punteggio++;
		}
		
		String result;
		if (punteggio >= 2) {
			result = getString(R.string.tools_donna_con_buona_attivita_ovulatoria);
			resultCode = 1;
		} else {
			result = getString(R.string.tools_donna_con_irregolarita_dell_ovulazione);
			resultCode = 0;
		}
		
		return new CodedLabel(resultCode, result);
	}
	
	/**
	 * Replaces the exam with an empty Measurement and saves, which removes all its preference
	 * keys.
	 */
	public void resetOvulationTest() {
		setOvulationTest(new Measurement());
	}
	
	/**
	 * The object is kept by reference and saved right away, so later edits to the same object are
	 * persisted only on the next saveSettings call.
	 */
	public void setOvulationTest(Measurement result) {
		this.ovulationTest = result;
		saveSettings();
	}
	
	public MeasurementPair getSemenTests() {
		return semenTests;
	}
	
	/**
	 * Averages the two counts with integer division and the four motility values; for example
	 * counts of 30,000,000 and 12,000,000 average 21,000,000, which is valid. Both averages valid
	 * give code 1, only one valid gives code 2, neither gives code 0. Every count and motility
	 * value must be set, since they are unboxed.
	 */
	public CodedLabel getSemenResult() {
		int conta1 = semenTests.getFirst().getCount();
		int conta2 = semenTests.getSecond().getCount();
		float motilita1 = semenTests.getFirst().getValue();
		float motilita2 = semenTests.getFirst().getSecondValue();
		float motilita3 = semenTests.getSecond().getValue();
		float motilita4 = semenTests.getSecond().getSecondValue();
		
		boolean countValid = (conta1 + conta2) / 2 >= 20000000;
		boolean motilityValid = (motilita1 + motilita3 + motilita2 + motilita4) / 4 >= 10;
		
		int keyMessage;
		String result;
		if (countValid && motilityValid) {
			result = getString(R.string.tools_seme_nella_norma);
			keyMessage = 1;
		} else if (countValid) {
			result = getString(R.string.tools_seme_numero_adeguato_percentuale_lieve);
			keyMessage = 2;
		} else if (motilityValid) {
			result = getString(R.string.tools_seme_numero_ridotti_ottima_qualità);
			keyMessage = 2;
		} else {
			result = getString(R.string.tools_seme_numero_ridotto_qualita_ridotta);
			keyMessage = 0;
		}
		
		return new CodedLabel(keyMessage, result);
	}
	
	public void resetSemenTests() {
		setSemenTests(new MeasurementPair());
	}
	
	public void setSemenTests(MeasurementPair result) {
		this.semenTests = result;
		saveSettings();
	}
	
	/**
	 * Delegates to the calculator's cell state for the given date; elsewhere in this class state 4
	 * marks ovulation days and state 1 is checked for the missed-menstruation reminder.
	 */
	public int getCycleDayType(Calendar date) {
		return getCycleCalculator().getCellState(date);
	}
	
	public int getMucusAppearance(Calendar data) {
		return getDayData(data).getMucusAppearance();
	}
	
	/**
	 * Reads through the month cache, using the day of month as the index into that month's
	 * entries.
	 */
	private DayEntry getDayData(Calendar calendar) {
		return getMonthData(calendar).getEntry(calendar.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Calendar.MONTH is zero-based, so 1 is added to match the 1-based month in the cache key.
	 */
	private DayEntryArray getMonthData(Calendar calendar) {
		return getCachedMonth(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
	}
	
	/**
	 * Upserts the day's mucus value keyed by normalized-day millis: a positive value updates or
	 * inserts the row, and zero or less deletes it. The cached day is changed only when the
	 * database changed, so memory never shows a value the table lacks.
	 */
	public void setMucusAppearance(Calendar data, int mucusAppearance) {
		// Works on a normalized clone so the caller's Calendar is untouched and the WHERE clause
		// matches the stored normalized millis.
		data = DateUtils.normalize((Calendar) data.clone());
		
		String where = "data = " + data.getTimeInMillis();
		boolean result;
		
		Cursor c = database.rawQuery("SELECT aspetto FROM MucoOvulatorio WHERE " + where, null);
		if (c.moveToNext()) {
			if (mucusAppearance > 0) {
				ContentValues values = new ContentValues();
				values.put("aspetto", mucusAppearance);
				
				result = database.update("MucoOvulatorio", values, where, null) > 0;
			} else {
				result = database.delete("MucoOvulatorio", where, null) > 0;
			}
		} else {
			if (mucusAppearance > 0) {
				ContentValues values = new ContentValues();
				values.put("data", data.getTimeInMillis());
				values.put("aspetto", mucusAppearance);
				
				result = database.insert("MucoOvulatorio", null, values) != -1;
			} else {
				// Nothing to delete and nothing to insert, so the cached day is left as it is.
				result = false;
			}
		}
		c.close();
		
		//Aggiorna i dati del giorno in memoria
		if (result) {
			getDayData(data).setMucusAppearance(mucusAppearance);
		}
	}
	
	/**
	 * Stores the symptoms as the joined keys of the Emotion objects, using the same
	 * upsert-or-delete rule as mucus: an empty list deletes the row. Every list element must be an
	 * Emotion, because each is cast to read its key.
	 */
	public void setSymptoms(Calendar data, List symptoms) {
		data = DateUtils.normalize((Calendar) data.clone());
		
		String[] temp = new String[symptoms.size()];
		for (int i = 0; i < symptoms.size(); i++) {
			temp[i] = ((Emotion) symptoms.get(i)).getKey();
		}
		
		String where = "data = " + data.getTimeInMillis();
		boolean result;
		
		Cursor c = database.rawQuery("SELECT umori FROM Umori WHERE " + where, null);
		if (c.moveToNext()) {
			if (temp.length > 0) {
				ContentValues values = new ContentValues();
				values.put("umori", DateUtils.join(temp));
				
				result = database.update("Umori", values, where, null) > 0;
			} else {
				result = database.delete("Umori", where, null) > 0;
			}
		} else {
			if (temp.length > 0) {
				ContentValues values = new ContentValues();
				values.put("data", data.getTimeInMillis());
				values.put("umori", DateUtils.join(temp));
				
				result = database.insert("Umori", null, values) != -1;
			} else {
				result = false;
			}
		}
		c.close();
		
		//Aggiorna i dati del giorno in memoria
		if (result) {
			// The cached day keeps the caller's list object itself, not the joined string written
			// to the database.
			getDayData(data).setSymptoms(symptoms);
		}
	}

	/**
	 * Only a real change saves and rebuilds the calculator; setting the same value does nothing.
	 */
	public void setMenstruationDuration(int durataMestruazione) {
		if (menstruationDuration != durataMestruazione) {
			menstruationDuration = durataMestruazione;
			
			saveSettings();
			resetCycleCalculator();
		}
	}
	
	public void setCycleLength(int value) {
		if (cycleLength != value) {
			cycleLength = value;
			
			saveSettings();
			resetCycleCalculator();
		}
	}
	
	public void setLutealPhase(int value) {
		if (lutealPhase != value) {
			lutealPhase = value;
			
			saveSettings();
			resetCycleCalculator();
		}
	}
	
	public int getMenstruationDuration() {
		return menstruationDuration;
	}
	
	public boolean isAutoCycleDuration() {
		return autoCycleDuration;
	}
	
	public int getCycleLength() {
		return cycleLength;
	}
	
	public int getLutealPhase() {
		return lutealPhase;
	}
	
	/**
	 * Like the other cycle setters, saves and invalidates the calculator only when the flag
	 * actually changes.
	 */
	public void setAutoCycleDuration(boolean value) {
		if (autoCycleDuration != value) {
			autoCycleDuration = value;
			
			saveSettings();
			resetCycleCalculator();
		}
	}
	
	/**
	 * Eventi storici: mestruazioni inserite, cicli irregolari e giorni di ovulazione passati.
	 */
	public List listHistoryEvents() {
		// Builds three kinds of events: each stored menstruation, each gap between cycle starts
		// shorter than 20 or longer than 45 days, and each past ovulation-state day. The events
		// are then sorted by CalendarEvent's own ordering.
		List events = new ArrayList();
		
		List menstruations = listMenstruations();
		// The formatter is set to UTC so a stored 00:00 UTC day prints as that same day in any
		// device time zone.
		DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
		// Stored dates are days at 00:00 UTC.
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		for (Iterator it = menstruations.iterator(); it.hasNext(); ) {
			Calendar date = (Calendar) it.next();
			events.add(new CalendarEvent(date, 20, getString(R.string.companion_data_mestruazione_format, format.format(date.getTime())), 2));
		}
		
		List cycles = getCycleCalculator().getDisplayDates(false);
		// Compares each cycle start with the next one; for example starts 18 days apart add an
		// under-20 event dated at the later start, while 30 days add nothing.
		for (int i=0; i < cycles.size() - 1; i++) {
			int length = DateUtils.daysBetween((Calendar) cycles.get(i), (Calendar) cycles.get(i + 1));
			if (length < 20) {
				events.add(new CalendarEvent((Calendar) cycles.get(i + 1), 40, getString(R.string.companion_ciclo_irregolare_minore_di_20), 1));
			} else if (length > 45) {
				events.add(new CalendarEvent((Calendar) cycles.get(i + 1), 40, getString(R.string.companion_ciclo_irregolare_maggiore_di_45), 1));
			}
		}
		
		if (menstruations.size() > 0) {
			// The list is newest first, so the last element is the oldest menstruation. The scan
			// runs from that day up to, but not including, today.
			Calendar first = (Calendar) menstruations.get(menstruations.size() - 1);
			for (int i=0; i < DateUtils.daysBetween(first, DateUtils.today()); i++) {
				// Each day uses a fresh clone, so the event keeps its own date and the loop base
				// never changes.
				Calendar day = (Calendar) first.clone();
				day.add(Calendar.DATE, i);
				
				if (getCycleCalculator().getCellState(day) == 4) {
					events.add(new CalendarEvent(day, 30, getString(R.string.companion_giorno_ovulazione_format, format.format(day.getTime())), 2));
				}
			}
		}
		
		Collections.sort(events);
		return events;
	}
	
	/**
	 * Builds today's reminders only when the calculator has a fertile range; otherwise the list is
	 * empty. Each check compares today with a derived date and adds an event only inside its small
	 * window of days. At the end, events whose id is recorded in HiddenNotifications are removed.
	 */
	public List listNotifications() {
		List notifications = new ArrayList();
		
		if (getCycleCalculator().getFertileRange() != null) {
			Calendar today = DateUtils.today();
			
			DateRange fertileDates = getCycleCalculator().getFertileRange();
			Calendar fertileStart = fertileDates.getStartDate();
			Calendar fertileEnd = fertileDates.getEndDate();
			Calendar nextMenstruation = getCycleCalculator().getNextDate();
			// Fetched separately from nextMenstruation because 7 days are then added to it; it
			// marks when a pregnancy test is due.
			Calendar gravidanzaTestDate = getCycleCalculator().getNextDate();
			gravidanzaTestDate.add(Calendar.DATE, 7);
			Calendar ovulationDate = null;
			Calendar nonProtectedDate = null;
			Calendar lastDueProgesteroneDate = ovulationTest.getDate();
			Calendar spermioTestDate1 = semenTests.getFirst().getDate();
			Calendar spermioTestDate2 = semenTests.getSecond().getDate();
			
			List cycles = getCycleCalculator().getDisplayDates(false);
			Calendar startPreviousCycle = null;
			if (cycles.size() > 1) {
				// Cloned so that later date arithmetic cannot change the calculator's list.
				startPreviousCycle = (Calendar) ((Calendar) cycles.get(cycles.size() - 2)).clone();
			}
			
			//Determina la data dell'ovulazione e l'ultimo rapporto non protetto nel periodo fertile
			for (int i=0; i < fertileDates.getDayCount(); i++) {
				Calendar c = fertileDates.getStartDate();
				c.add(Calendar.DATE, i);
				
				// Only the first ovulation-state day in the range is kept, while nonProtectedDate
				// is overwritten on each match, so it ends as the last fertile day with
				// unprotected intercourse.
				if (getCycleCalculator().getCellState(c) == 4) {
					if (ovulationDate == null) {
						ovulationDate = (Calendar) c.clone();
					}
				}
				
				if (getIntercourse(c).getUnprotectedCount() > 0) {
					nonProtectedDate = (Calendar) c.clone();
				}
			}
			
			int stato = getCycleCalculator().getCellState(today);
			
			int daysFertileStart = DateUtils.daysBetween(today, fertileStart);
			int daysFertileEnd = DateUtils.daysBetween(today, fertileEnd);
			// -1 means no ovulation day was found; it falls outside the 0 to 2 window, so no
			// ovulation reminder is added.
			int daysOvulation = -1;
			if (ovulationDate != null) {
				daysOvulation = DateUtils.daysBetween(today, ovulationDate);
			}
			int daysMenstruation = DateUtils.daysBetween(today, nextMenstruation);
			int daysTest1 = -1;
			if (spermioTestDate1 != null) {
				// Days left until 17 days after the first semen test; for example a test 14 days
				// ago gives 3, so the reminder appears 14 to 17 days after that test.
				daysTest1 = 17 - DateUtils.daysBetween(spermioTestDate1, today);
			}
			int daysTest2 =-1;
			if (spermioTestDate2 != null) {
				// Days left until 37 days after the second semen test.
				daysTest2 = 37 - DateUtils.daysBetween(spermioTestDate2, today);
			}
			
			//Dopo 15 giorni dall'installazione ricorda gli esami preconcezionali
			if (DateUtils.daysBetween(installationDate, today) >= 15) {
				notifications.add(new CalendarEvent(installationDate, 40, getString(R.string.companion_esegui_esami_preconcezionali), 0));
			}
			
			//Controllo periodo fertile
			if (daysFertileStart >= 0 && daysFertileStart <= 3) {
				String message;
				switch (daysFertileStart) {
				case 0:
					message = getString(R.string.companion_oggi_inizia_periodo_fertile);
					break;
				case 1:
					message = getString(R.string.companion_manca_1_giorno_periodo_fertile);
					break;
				default:
					message = getString(R.string.companion_mancano_giorni_periodo_fertile_format, daysFertileStart);
					break;
				}
				notifications.add(new CalendarEvent(fertileStart, 30, message, 3));
			}
			
			//Controllo ovulazione
			if (daysOvulation >= 0 && daysOvulation <= 2) {
				String message;
				switch (daysOvulation) {
				case 0:
					message = getString(R.string.companion_oggi_giorno_ovulazione);
					break;
				case 1:
					message = getString(R.string.companion_manca_1_giorno_ovulazione);
					break;
				default:
					message = getString(R.string.companion_mancano_giorni_ovulazione_format, daysOvulation);
					break;
				}
				notifications.add(new CalendarEvent(ovulationDate, 30, message, 3));
			}
			
			//Controllo fine periodo fertile
			if (daysFertileEnd >= 0 && daysFertileEnd <= 2) {
				String message;
				switch (daysFertileEnd) {
				case 0:
					message = getString(R.string.companion_oggi_finisce_periodo_fertile);
					break;
				case 1:
					message = getString(R.string.companion_manca_1_giorno_fine_periodo_fertile);
					break;
				default:
					// Only the 2-days-left case adds the extra mucus line after a newline.
					message = getString(R.string.companion_mancano_giorni_fine_periodo_fertile_format, daysFertileEnd) + "\n" + getString(R.string.companion_dopo_aver_trovato_muco);
					break;
				}
				notifications.add(new CalendarEvent(fertileEnd, 30, message, 3));
			}
			
			//Controllo prossima mestruazione
			if (daysMenstruation >= 0 && daysMenstruation <= 3) {
				String message; 
				switch (daysMenstruation) {
				case 0:
					message = getString(R.string.companion_oggi_data_prevista_mestruazioni);
					break;
				case 1:
					message = getString(R.string.companion_manca_1_giorno_prossima_mestruazione);
					break;
				default:
					message = getString(R.string.companion_mancano_giorni_prossima_mestruazione_format, daysMenstruation);
					break;
				}
				notifications.add(new CalendarEvent(nextMenstruation, 20, message, 3));
				
			}
			
			//Controlla la data dell'ultima mestruazione inserita
			if (nextMenstruation.before(today) && stato == 1) {
				Calendar suggestedDate = getCycleCalculator().getNextDate();
				suggestedDate.add(Calendar.DATE, 1);
				notifications.add(new CalendarEvent(suggestedDate, 20, getString(R.string.companion_ricordati_inserire_data_ultima_mestruazione), 1));
			}

			//Controlla se ci sono stati rapporti non protetti
			if (nonProtectedDate != null) {
				DateFormat format = DateFormat.getDateInstance(DateFormat.LONG);
				format.setTimeZone(TimeZone.getTimeZone("UTC"));
				// The message shows the unprotected-intercourse date together with a check date
				// that DateUtils computes from the current cycle start.
				Calendar checkDate = DateUtils.computeCheckDate(getCycleStart());
				String message = getString(R.string.companion_rapporto_non_protetto_data_format_2, format.format(nonProtectedDate.getTime()), format.format(checkDate.getTime()));
				notifications.add(new CalendarEvent(nonProtectedDate, 10, message, 1));
			}
			
			//Controlla se scade il test di gravidanza
			if (gravidanzaTestDate.before(today)) {
				notifications.add(new CalendarEvent(gravidanzaTestDate, 10, getString(R.string.companion_esegui_un_test_di_gravidanza), 0));
			}
			
			//Controllo se si son rilevati tipi di muco dall'inizio del ciclo precedente
			if (startPreviousCycle != null) {
				int daysSincePreviousCycle = DateUtils.daysBetween(startPreviousCycle, today);
				
				boolean trovato = false;
				// Scans from the previous cycle start up to yesterday and stops at the first day
				// with any mucus recorded; only when no day has any is the reminder added, dated
				// today.
				for (int i=0; i < daysSincePreviousCycle; i++) {
					Calendar c = (Calendar) startPreviousCycle.clone();
					c.add(Calendar.DATE, i);
					
					trovato = getMucusAppearance(c) != 0;
					if (trovato) {
						break;
					}
				}
				
				if (!trovato) {
					notifications.add(new CalendarEvent(today, 40, getString(R.string.companion_non_rilevato_muco_2_o_piu_cicli), 1));
				}
			}
			
			//Controlla se bisogna eseguire l'esame del progesterone
			if (lastDueProgesteroneDate != null && daysMenstruation <= 10 && daysMenstruation >= 7) {
				Calendar validDate = (Calendar) lastDueProgesteroneDate.clone();
				validDate.add(Calendar.DATE, 7);
				
				int refInfoKey;
				int cycleCount = 0;
				// Counts cycle starts later than 7 days after the last progesterone exam. A count
				// of 3 or more stops the reminder, and 0, 1 and 2 select info keys 41, 42 and 43.
				for (Iterator it = cycles.iterator(); it.hasNext(); ) {
					Calendar nextCycle = (Calendar) it.next();
					if (validDate.before(nextCycle)) {
						cycleCount++;
					}
				}
				
				if (cycleCount < 3) {
					String label;
					// For example, menstruation expected in 9 days gives a test in 2 days, dated
					// today plus 2 and using the formatted label.
					int daysToProgesteroneTest = daysMenstruation - 7;

					Calendar dataProgesterone = DateUtils.today();
					dataProgesterone.add(Calendar.DATE, daysToProgesteroneTest);
					
					switch (cycleCount) {
					case 1:
						refInfoKey = 42;
						break;
					case 2:
						refInfoKey = 43;
						break;
					default:
						refInfoKey = 41;
						break;
					}

					switch (daysToProgesteroneTest) {
					case 0:
						label = getString(R.string.companion_effettuare_dosaggio_progesterone_oggi);
						break;
					case 1:
						label = getString(R.string.companion_effettuare_dosaggio_progesterone_domani);
						break;
					default:
						label = getString(R.string.companion_effettuare_dosaggio_progesterone_giorni_format, daysToProgesteroneTest);
						break;
					}
					
					notifications.add(new CalendarEvent(dataProgesterone, refInfoKey, label, 0));
				}
			}

			//Esegui esame liquido seminale
			if (daysTest1 >= 0 && daysTest1 <= 3) {
				String message;
				switch (daysTest1) {
				case 0:
					message = getString(R.string.companion_effettuare_dosaggio_liquido_seminale_oggi);
					break;
				case 1:
					message = getString(R.string.companion_effettuare_dosaggio_liquido_seminale_domani);
					break;
				default:
					message = getString(R.string.companion_effettuare_esame_liquido_seminale_giorni_format, daysTest1);
					break;
				}
				
				Calendar dataSperma = DateUtils.today();
				dataSperma.add(Calendar.DATE, daysTest1);
				
				notifications.add(new CalendarEvent(dataSperma, 44, message, 0));
			}

			//Esegui esame liquido seminale 2
			if (daysTest2 >= 0 && daysTest2 <= 3) {
				String message;
				switch (daysTest2) {
				case 0:
					message = getString(R.string.companion_effettuare_dosaggio_liquido_seminale_oggi);
					break;
				case 1:
					message = getString(R.string.companion_effettuare_dosaggio_liquido_seminale_domani);
					break;
				default:
					message = getString(R.string.companion_effettuare_esame_liquido_seminale_giorni_format, daysTest2);
					break;
				}
				
				Calendar dataSperma2 = DateUtils.today();
				dataSperma2.add(Calendar.DATE, daysTest2);
				
				notifications.add(new CalendarEvent(dataSperma2, 45, message, 0));
			}

			//Controlla muco
			if ((stato == 4
					|| stato == 36
					|| stato == 20
					|| stato == 4)
					&& getMucusAppearance(today) == 0) {
				notifications.add(new CalendarEvent(fertileStart, 31, getString(R.string.companion_controlla_muco_ovulatorio), 2));
			}

			//Mostra notifica sul fatto che il ciclo e' troppo corto o troppo lungo
			if (getCycleCalculator().getCurrentCycleLength() < 20) {
				notifications.add(new CalendarEvent(getCycleCalculator().getLastDate(), 40, getString(R.string.companion_ciclo_irregolare_minore_di_20), 0));
			} else if (getCycleCalculator().getCurrentCycleLength() > 45) {
				notifications.add(new CalendarEvent(getCycleCalculator().getLastDate(), 40, getString(R.string.companion_ciclo_irregolare_maggiore_di_45), 0));
			}
			
			//Filtra le notifiche nascoste
			for (Iterator it = notifications.iterator(); it.hasNext(); ) {
				CalendarEvent notification = (CalendarEvent) it.next();
				
				if (isNotificationHidden(notification.getId())) {
					it.remove();
				}
			}
		}
		
		return notifications;
	}
	
	/**
	 * Builds an unsaved record (id 0, dated today) from the definition whose identifier matches,
	 * or returns null if none does; name and description default to empty strings.
	 */
	private DatedRecord getTestInfo(int keyTest) {
		JSONObject info = findTestInfo(keyTest);

		return info != null ? new DatedRecord(0, DateUtils.today(), keyTest, info.optString("name", ""), info.optString("description","")) : null;
	}
	
	public FontManager getFontManager() {
		return fontManager;
	}
	
	public boolean isNotificationsEnabled() {
		return notificationsEnabled;
	}
	
	public boolean isHideTestNotification() {
		return hideTestNotification;
	}
	
	public boolean hasPincode() {
		return pincode != null;
	}
	
	public void setPincode(String pincode) {
		this.pincode = pincode;
		
		savePincode();
	}
	
	public void clearPincode() {
		setPincode(null);
	}
	
	/**
	 * The argument must be non-null because equals is called on it; with no PIN stored the result
	 * is false.
	 */
	public boolean checkPincode(String pincode) {
		return pincode.equals(this.pincode);
	}
	
	/**
	 * Inserts the id into HiddenNotifications; from then on listNotifications drops any event with
	 * that id.
	 */
	public void hideNotification(int key) {
		ContentValues values = new ContentValues();
		values.put("id", key);
		
		database.insert("HiddenNotifications", null, values);
	}
	
	/**
	 * A notification counts as hidden if at least one row with its id exists.
	 */
	public boolean isNotificationHidden(int key) {
		Cursor c = database.query("HiddenNotifications", null, "id = ?", new String[] {"" + key}, null, null, null);
		boolean result = c.moveToNext();
		c.close();
		
		return result;
	}
	
	public void setNotificationsEnabled(boolean value) {
		notificationsEnabled = value;
		
		saveSettings();
	}

	public void setHideTestNotification(boolean hideTestNotification) {
		this.hideTestNotification = hideTestNotification;
		
		saveSettings();
	}
	
	public PopupManager getPopupChecker() {
		return popupChecker;
	}
	
	/**
	 * Reads the locale on each call, so it follows language changes made after startup.
	 */
	public boolean isItalian() {
		return "it".equals(getLanguage());
	}
	
	public String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/**
	 * Images at least the target size on both sides are saved unchanged; anything smaller is
	 * stretched to a square of that size, without keeping its aspect ratio. Only a failure to open
	 * the file returns false.
	 */
	public boolean savePhoto(Bitmap bmp) {
		Bitmap buf;
		
		int size = getResources().getDimensionPixelSize(R.dimen.companion_ruota_image);
		if (bmp.getWidth() >= size && bmp.getHeight() >= size) {
			buf = bmp;
		} else {
			buf = Bitmap.createScaledBitmap(bmp, size, size, false);
		}
		
		FileOutputStream out = null;

		try {
	           out = new FileOutputStream(photoFile);
	           // JPEG at quality 100 overwrites the single photo file.
	           buf.compress(Bitmap.CompressFormat.JPEG, 100, out);
	           out.close();
	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
	        
	        return false;
	    } catch (IOException e) {
	        System.out.println("errore inaspettato durante il salvataggio del file");
	        e.printStackTrace();
	    }
	    
	    return true;
	}
	
	public boolean hasPhoto() {
		return photoFile.exists();
	}
	
	public boolean deletePhoto() {
		return photoFile.delete();
	}
	
	/**
	 * Loads the saved photo, downsampled and turned upright from its EXIF orientation, or the
	 * default profile image if none loads. It then draws it into a circle of the ring-image size
	 * and returns a state list with a pressed and a default look.
	 */
	public Drawable loadPhoto() {
		File file = photoFile;
	    
	    Bitmap bitmap = null;
	    
	    int imageSize = getResources().getDimensionPixelSize(R.dimen.companion_ruota_image);

	    if (file.exists()) {
	    	String path = file.getAbsolutePath();
	    	int size = imageSize;
	    	if (size > 0) {
		    	BitmapFactory.Options opts = new BitmapFactory.Options();
				opts.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this first pass reads only the dimensions, so the
				// sample size can be chosen before any pixels are allocated.
				BitmapFactory.decodeFile(path, opts);
				int origSizeW = opts.outWidth;
				int origSizeH = opts.outHeight;
				System.out.println("Image original size: " + origSizeW + "x" + origSizeH);
	    			    	
		    	opts = new BitmapFactory.Options();
				// The sample size is the larger side divided by the target size, rounded, but
				// never below 1; for example 4000x3000 with a target of 500 gives 8.
				opts.inSampleSize = Math.max(Math.round((float) Math.max(origSizeW, origSizeH) / size), 1);
		        bitmap = BitmapFactory.decodeFile(path, opts);
	    	} else {
	            bitmap = BitmapFactory.decodeFile(path);
	    	}
	        
	        //Ruota l'immagine in base alle informazioni EXIF
	        try {
				ExifInterface exif = new ExifInterface(path);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
				
				int angle = 0;
				// Only the three pure rotations are handled; any other EXIF orientation leaves the
				// image as decoded.
				switch (orientation) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					angle = 90;
					break;
				case ExifInterface.ORIENTATION_ROTATE_180:
					angle = 180;
					break;
				case ExifInterface.ORIENTATION_ROTATE_270:
					angle = 270;
					break;
				}
				
				if (angle != 0) {
					Matrix m = new Matrix();
					m.postRotate(angle);
					// Rebuilds the bitmap with the rotation applied; with angle 0 this step is
					// skipped.
					bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
				}
			} catch (IOException e) {
				System.out.println("Impossibile caricare i tag Exif per gestire l'orientamento dell'immagine!");
				e.printStackTrace();
			}
	        
	        System.out.println("Caricamento immagine fertilità con dimensione " + imageSize + " -> " + (bitmap != null ? "caricata" : "non caricata"));
	    }

	    // Also covers a file that exists but fails to decode, since the result is checked again
	    // here.
	    if (bitmap == null) {
	    	bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.profilo_default);
	    }
	    
	    int border = getResources().getDimensionPixelSize(R.dimen.companion_ruota_image_border);
    	
	    StateListDrawable drawable = new StateListDrawable();
    	// Two passes: i equal to 0 builds the pressed image and i equal to 1 builds the default
    	// one.
    	for (int i=0; i < 2; i++) {
			final boolean pressed = (i == 0);
		    Bitmap output = Bitmap.createBitmap(imageSize, imageSize, Bitmap.Config.ARGB_8888);
		    Canvas canvas = new Canvas(output);
	
		    canvas.drawARGB(0, 0, 0, 0);
	
		    Paint paint = new Paint();
		    paint.setAntiAlias(true);
		
		    paint.setColor(Color.LTGRAY);
	    	// The light-gray circle is inset by the border size and acts as the mask for the
	    	// bitmap drawn next.
	    	canvas.drawCircle(imageSize / 2f, imageSize / 2f, imageSize / 2f - border, paint);
		
		    // SRC_IN keeps only the photo pixels inside the circle. MULTIPLY blends the photo with
		    // the gray, giving the darker pressed look.
		    paint.setXfermode(new PorterDuffXfermode(pressed ? PorterDuff.Mode.MULTIPLY : PorterDuff.Mode.SRC_IN));
		    canvas.drawBitmap(bitmap, 0, 0, paint);
	
	    	BitmapDrawable stateImage = new BitmapDrawable(getResources(), output);
	        // The pressed state is added first because StateListDrawable uses the first matching
	        // entry, and the empty state set matches every state.
	        drawable.addState(pressed ? new int [] { android.R.attr.state_pressed } : new int [] {}, stateImage);
    	}
  		
	    return drawable;
	}
	
	public DatedRecord getTest12() {
		return getTestInfo(12);
	}
	
	public DatedRecord getTest15() {
		return getTestInfo(15);
	}
	
	public DatedRecord getTest18() {
		return getTestInfo(18);
	}

	/**
	 * Restituisce la lista dei test memorizzati.
	 */
	public List listTests() {
		// Each stored test is paired with its definition by key; a key missing from the
		// definitions gives empty name and description, not a skipped row.
		List result = new ArrayList();
		
		Cursor c = database.rawQuery("SELECT * FROM Tests ORDER BY date, id", null);
		while (c.moveToNext()) {
			int keyTest = c.getInt(c.getColumnIndex("key"));
			JSONObject info = findTestInfo(keyTest);
			
			DatedRecord test = new DatedRecord(c.getLong(c.getColumnIndex("id")), readCalendarByName(c, "date"), keyTest, info != null ? info.optString("name", "") : "", info != null ? info.optString("description", "") : "");
			
			result.add(test);
		}
		c.close();
		
		return result;
	}
	
	/**
	 * A saved test returns its stored values sorted by key, each joined with its reference entry.
	 * An unsaved test returns one blank value per reference entry in the definition, keyed by the
	 * entry's id, or -1 if it has none.
	 */
	public List listTestValues(DatedRecord test) {
		List result = new ArrayList();
		
		JSONObject info = findTestInfo(test.getKind());
		
		if (!test.isUnsaved()) {
			Cursor c = database.rawQuery("SELECT * FROM TestValues WHERE id_test = " + test.getId() + " ORDER BY key", null);
			while (c.moveToNext()) {
				int key = c.getInt(c.getColumnIndex("key"));

				result.add(new JsonRecord(c.getLong(c.getColumnIndex("id")), key, c.getString(c.getColumnIndex("value")), findReferenceValue(info, key)));
			}
			c.close();
		} else {
			if (info != null) {
				JSONArray referenceValues = info.optJSONArray("referenceValues");
				if (referenceValues != null) {
					for (int i=0; i < referenceValues.length(); i++) {

						JSONObject reference = referenceValues.optJSONObject(i);
						
						int key = reference.optInt("id", -1);

						result.add(new JsonRecord(0, key, "", reference));
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Linear search of the definition's referenceValues for the entry whose id matches. It returns
	 * null when the definition, the array or a match is missing, and skips entries that are not
	 * objects.
	 */
	private JSONObject findReferenceValue(JSONObject info, int refKey) {
		if (info != null) {
			JSONArray referenceValues = info.optJSONArray("referenceValues");
			
			if (referenceValues != null) {
				for (int i=0; i < referenceValues.length(); i++) {
					try {
						JSONObject currInfo = referenceValues.getJSONObject(i);
						
						if (currInfo.optInt("id", -1) == refKey) {
							return currInfo;
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Linear search of the loaded definitions by their identifier field; a missing identifier
	 * reads as -1, so it matches only a key of -1.
	 */
	private JSONObject findTestInfo(int key) {
		JSONArray referenceParents = loadInfo();
		
		for (int i=0; i < referenceParents.length(); i++) {
			try {
				JSONObject obj = referenceParents.getJSONObject(i);
				
				if (obj.optInt("identifier", -1) == key) {
					return obj;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return null;
	}
	
	/**
	 * Saves the test row and all its values in one transaction: a new test is inserted and its new
	 * row id is used for the values, while an existing one is updated by id. Any exception leaves
	 * the transaction unmarked, so endTransaction rolls everything back and false is returned.
	 */
	public boolean saveTest(DatedRecord current, List records) {
		boolean result = false;
		
		database.beginTransaction();
		try {
			long idTest = 0;
			
			ContentValues values = new ContentValues();
			values.put("date", current.getDate().getTimeInMillis());
			values.put("key", current.getKind());

			if (current.isUnsaved()) {
				idTest = database.insert("Tests", null, values);
			} else {
				database.update("Tests", values, "id = " + current.getId(), null);
				idTest = current.getId();
			}
			
			for (Iterator it = records.iterator(); it.hasNext(); ) {
				JsonRecord record = (JsonRecord) it.next();
				
				values = new ContentValues();
				values.put("id_test", idTest);
				values.put("key", record.getCategory());
				values.put("value", record.getLabel());
				
				// New values are inserted and existing ones are updated by their own id. Values
				// left out of the list are not deleted.
				if (record.isUnsaved()) {
					database.insert("TestValues", null, values);
				} else {
					database.update("TestValues", values, "id = " + record.getId(), null);
				}
			}
			
			database.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		
		return result;
	}
	
	/**
	 * Deletes the values before the test row in one transaction; on an exception both deletes are
	 * rolled back and false is returned.
	 */
	public boolean deleteTest(DatedRecord current) {
		boolean result = false;
		
		database.beginTransaction();
		try {
			database.delete("TestValues", "id_test = " + current.getId(), null);
			database.delete("Tests", "id = " + current.getId(), null);
			
			database.setTransactionSuccessful();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			database.endTransaction();
		}
		
		return result;
	}
	
	/**
	 * A null date is ignored. The date is stored normalized and the calculator is reset so the
	 * next query includes it.
	 */
	public void addMenstruation(Calendar date) {
		if (date != null) {
			ContentValues values = new ContentValues();
			putCalendar(values, "data", date);
			database.insert("Mestruazioni", null, values);
			
			resetCycleCalculator();
		}
	}
	
	public void removeMenstruation(Calendar date) {
		if (date != null) {
			// The WHERE clause uses the caller's millis as given, so the date must already be in
			// the same normalized form as the stored one to match.
			String where = "data = " + date.getTimeInMillis();
			database.delete("Mestruazioni", where, null);
			
			Cursor c = database.rawQuery("SELECT count(*) FROM Mestruazioni", null);
			int remaining = c.moveToNext() ? c.getInt(0) : 0;
			// Removing the last menstruation also resets the pregnancy state to 0 and persists it.
			if (remaining == 0) {
				pregnancyState = 0;
				saveSettings();
			}
			c.close();
			
			resetCycleCalculator();
		}
	}
	
	public List getSymptoms(Calendar calendar) {
		return getDayData(calendar).getSymptoms();
	}
	
	/**
	 * Returns a zero-count DayDetail when the day has none, so callers can read the counts without
	 * a null check.
	 */
	public DayDetail getIntercourse(Calendar calendar) {
		DayDetail result = getDayData(calendar).getDetail();
		return result != null ? result : new DayDetail(0, 0);
	}
	
	/**
	 * Same upsert-or-delete rule as mucus and symptoms: a non-null detail with any protected or
	 * unprotected count is written, while a null or all-zero detail deletes the row.
	 */
	public void setIntercourse(Calendar data, DayDetail dettaglio) {
		data = DateUtils.normalize((Calendar) data.clone());
		
		String where = "data = " + data.getTimeInMillis();
		boolean result;
		
		Cursor c = database.rawQuery("SELECT rapporti_nonprotetti FROM Rapporti WHERE " + where, null);
		if (c.moveToNext()) {
			if (dettaglio != null && (dettaglio.getUnprotectedCount() > 0 || dettaglio.getProtectedCount() > 0)) {
				ContentValues values = new ContentValues();
				values.put("rapporti_nonprotetti", dettaglio.getUnprotectedCount());
				values.put("rapporti_protetti", dettaglio.getProtectedCount());
				
				result = database.update("Rapporti", values, where, null) > 0;
			} else {
				result = database.delete("Rapporti", where, null) > 0;
			}
		} else {
			if (dettaglio != null && (dettaglio.getUnprotectedCount() > 0 || dettaglio.getProtectedCount() > 0)) {
				ContentValues values = new ContentValues();
				values.put("data", data.getTimeInMillis());
				values.put("rapporti_nonprotetti", dettaglio.getUnprotectedCount());
				values.put("rapporti_protetti", dettaglio.getProtectedCount());
				
				result = database.insert("Rapporti", null, values) != -1;
			} else {
				result = false;
			}
		}
		c.close();
		
		//Aggiorna i dati del giorno in memoria
		if (result) {
			// The cached day receives the caller's object, which may be null after a delete;
			// getIntercourse turns that into a zero-count detail.
			getDayData(data).setDetail(dettaglio);
		}
	}

	/**
	 * Inserisce il calendario normalizzando l'orario. Restuisce il valore normalizzato.
	 */
	private static Calendar putCalendar(ContentValues values, String key, Calendar data) {
		// Stored in normalized form, so stored values line up with the WHERE clauses built
		// elsewhere.
		return putNormalizedCalendar(values, key, data);
	}
	
	/**
	 * A null date stores SQL NULL and returns null; otherwise a normalized clone is stored and
	 * returned, leaving the caller's Calendar unchanged.
	 */
	private static Calendar putNormalizedCalendar(ContentValues values, String key, Calendar data) {
		if (data != null) {
			data = DateUtils.normalize((Calendar) data.clone());
			values.put(key, data.getTimeInMillis());
		} else {
			values.putNull(key);
		}
		return data;
	}
	
	/**
	 * Rende il valore nella colonna all'interno del cursore come {@link Calendar}. 
	 */
	static Calendar readCalendarByName(Cursor c, String name) {
		// Looks up the column by name on every call and delegates to readCalendar.
		int columnIndex = c.getColumnIndex(name);
		
		return readCalendar(c, columnIndex);
	}

	private static Calendar readCalendar(Cursor c, int columnIndex) {
		Calendar result = null;
		// A NULL column gives null. Otherwise a UTC Calendar is set from the stored millis, so the
		// day it shows matches the UTC day that was stored.
		if (!c.isNull(columnIndex)) {
			result = Calendar.getInstance();
			result.setTimeZone(TimeZone.getTimeZone("UTC"));
			result.setTimeInMillis(c.getLong(columnIndex));
		}
		
		return result;
	}
};
