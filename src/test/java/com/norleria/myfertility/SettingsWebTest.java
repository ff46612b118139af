/*
 * Tests the settings screen, each test starting from a main screen set up as after the wizard.
 * Static helpers open a screen by tapping its row, build the next SecondaryActivity from the
 * intent started for a result, and interact with it by clicks, synthetic touch events and
 * forwarded activity results. Checks read the app's getters, the "data" shared preferences and
 * decoded bitmaps, with colors compared within a tolerance. Test purchases added through Inventory
 * are cleared after each test.
 */
package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.iab.util.Inventory;
import com.norleria.myfertility.widget.SwitchButton;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * Settings: switches, steppers, profile photo, code lock, web pages and credits, each
 * started from the settings row of the main screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsWebTest {

	/**
	 * Product id added as a test purchase before the photo and code lock tests.
	 */
	static final String SKU = "myfertility_full_version";

	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();

	@After
	public void forgetPurchase() {
		// Removes test purchases so one test's purchase does not carry into the next.
		Inventory.clearTestPurchases();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The main screen as after the wizard: a menstruation began five days ago. */
	static ActivityController<MainActivity> startMain() {
		Calendar start = DateUtils.today();
		start.add(Calendar.DAY_OF_MONTH, -5);
		((OBApp) RuntimeEnvironment.getApplication()).addMenstruation(start);
		// setup() takes the main screen to resumed, and idle() finishes its posted work.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return main;
	}

	/**
	 * Depth-first search that returns the first TextView whose text equals the given text, or null
	 * if there is none.
	 */
	static View findText(View view, CharSequence text) {
		// contentEquals compares characters, so styled (Spanned) texts still match the plain
		// string.
		if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the main menu row with the given title. */
	static void tapRow(Activity main, int title) {
		((View) findText(main.getWindow().getDecorView(), main.getString(title)).getParent()).performClick();
		// Runs the work the click posted, such as starting the next screen.
		idle();
	}

	/** Builds the screen that the activity has just started for a result. */
	static ActivityController<SecondaryActivity> next(Activity from) {
		// Robolectric only records the start, so the recorded intent is used to build and set up
		// the next screen here.
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertNotNull(started);
		ActivityController<SecondaryActivity> screen = Robolectric.buildActivity(SecondaryActivity.class, started.intent).setup();
		idle();
		return screen;
	}

	static ActivityController<SecondaryActivity> openSettings(Activity main) {
		tapRow(main, R.string.settings_impostazioni);
		return next(main);
	}

	static DialogFragment dialog(SecondaryActivity activity) {
		// Settings dialogs are looked up by the fragment tag "dialog"; this gives null when none
		// is shown.
		return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void tap(Activity activity, int id, int times) {
		for (int i = 0; i < times; i++) {
			activity.findViewById(id).performClick();
		}
	}

	/** A short tap on a switch, as a finger gives it. */
	private static void tapSwitch(Activity activity, int id) {
		View view = activity.findViewById(id);
		long t = SystemClock.uptimeMillis();
		// Down and up at the same centre point 50 ms apart make a tap rather than a drag.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f, 0));
	}

	private static boolean isOn(Activity activity, int id) {
		return ((SwitchButton) activity.findViewById(id)).isOn();
	}

	static File writeImage(File file, int width, int height, int color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
		}
		return file;
	}

	/** The default (not pressed) picture of a drawable made by OBApp.loadPhoto. */
	private static Bitmap shown(Drawable photo) {
		// An empty state set selects the drawable's default, not-pressed item.
		photo.setState(new int[] {});
		return ((BitmapDrawable) ((StateListDrawable) photo).getCurrent()).getBitmap();
	}

	private static boolean near(int color, int expected) {
		// Each channel may differ by less than 40 because JPEG compression and scaling shift
		// colors, and the pixel must be fully opaque.
		return Math.abs(Color.red(color) - Color.red(expected)) < 40 && Math.abs(Color.green(color) - Color.green(expected)) < 40
				&& Math.abs(Color.blue(color) - Color.blue(expected)) < 40 && Color.alpha(color) == 255;
	}

	private File photoFile() {
		// Where the app saves the profile photo; tests decode this file directly.
		return new File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES), "fertilita.jpg");
	}

	/** The days drawn on the cycle wheel. */
	private static int wheelDays(View view) {
		// Counts WheelItemView instances recursively; a WheelItemView that is also a ViewGroup
		// would add its children too.
		int days = view instanceof com.norleria.myfertility.widget.WheelItemView ? 1 : 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				days += wheelDays(((ViewGroup) view).getChildAt(i));
			}
		}
		return days;
	}

	/** The photo inside the cycle wheel of the main screen. */
	private static Bitmap wheelPhoto(MainActivity main) {
		// Searches only direct children and takes the first ImageView holding a StateListDrawable.
		for (int i = 0; i < main.rotaryCalendar.getChildCount(); i++) {
			View child = main.rotaryCalendar.getChildAt(i);
			if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof StateListDrawable) {
				return shown(((ImageView) child).getDrawable());
			}
		}
		return null;
	}

	/** Registers an app that answers the action (with data of the file scheme when scheme is given). */
	private void install(String action, String name, String scheme) {
		ShadowPackageManager pm = shadowOf(app.getPackageManager());
		// A made-up package whose activity and intent filter let intent resolution find an app for
		// the action.
		ComponentName component = new ComponentName("com.example." + name, "com.example." + name + ".Main");
		pm.addActivityIfNotPresent(component);
		IntentFilter filter = new IntentFilter(action);
		// Implicit intents sent with startActivity carry CATEGORY_DEFAULT, so the filter needs it
		// to match.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		if (scheme != null) {
			filter.addDataScheme(scheme);
		}
		pm.addIntentFilterForActivity(component, filter);
	}

	@Test
	public void switchesAreStoredAndShownAgain() throws Exception {
		MainActivity main = startMain().get();
		SecondaryActivity settings = openSettings(main).get();
		// Defaults are: notifications on, text shown, automatic cycle length on.
		assertTrue(isOn(settings, R.id.impostazioni_notifica_attive));
		assertFalse(isOn(settings, R.id.impostazioni_nascondi_testo));
		assertTrue(isOn(settings, R.id.impostazioni_lunghezza_auto));
		tapSwitch(settings, R.id.impostazioni_notifica_attive);
		tapSwitch(settings, R.id.impostazioni_nascondi_testo);
		tapSwitch(settings, R.id.impostazioni_lunghezza_auto);
		// One tap on each switch flips it and stores the new value under these keys.
		SharedPreferences stored = app.getSharedPreferences("data", 0);
		assertFalse(stored.getBoolean("notifiche.attive", true));
		assertTrue(stored.getBoolean("notifiche.testonascosto", false));
		assertFalse(stored.getBoolean("notifica.duratacicloautomatica", true));
		settings.findViewById(R.id.buttonBack).performClick();
		// The back button finishes the settings screen.
		assertTrue(settings.isFinishing());

		SecondaryActivity again = openSettings(main).get();
		assertFalse(isOn(again, R.id.impostazioni_notifica_attive));
		assertTrue(isOn(again, R.id.impostazioni_nascondi_testo));
		assertFalse(isOn(again, R.id.impostazioni_lunghezza_auto));
		// A drag released after 300 ms snaps to the nearer end and is stored.
		SwitchButton hide = (SwitchButton) again.findViewById(R.id.impostazioni_nascondi_testo);
		long t = SystemClock.uptimeMillis();
		// The drag starts at the right end, where the switch is on.
		hide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, hide.getWidth() - 1, hide.getHeight() / 2f, 0));
		// The switch reads the wall clock.
		Thread.sleep(300);
		hide.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_MOVE, hide.getWidth() * 0.3f, hide.getHeight() / 2f, 0));
		hide.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, hide.getWidth() * 0.3f, hide.getHeight() / 2f, 0));
		// Released at 30% of the width, nearer the left end, so the switch snaps to off (progress
		// 0) and false is stored.
		assertEquals(0, hide.getProgress());
		assertFalse(hide.isPressed());
		assertFalse(stored.getBoolean("notifiche.testonascosto", true));
	}

	@Test
	public void stepperStoresShowsAndMainScreenRecomputes() {
		ActivityController<MainActivity> main = startMain();
		// The default 28-day cycle is drawn as 28 wheel days.
		assertEquals(28, wheelDays(main.get().rotaryCalendar));
		ActivityController<SecondaryActivity> settings = openSettings(main.get());
		// Main is paused so that it can later get the result and resume, as in a real return.
		main.pause();
		// Two taps raise the cycle from 28 to 30.
		tap(settings.get(), R.id.impostazioni_durata_ciclo_piu, 2);
		assertEquals(30, app.getCycleLength());
		assertEquals("Cycle length: 30 days", text(settings.get(), R.id.impostazioni_durata_ciclo_label));
		// One tap lowers menstruation from 5 to 4, and below one tap raises the luteal phase from
		// 14 to 15.
		tap(settings.get(), R.id.impostazioni_durata_mestruazioni_meno, 1);
		assertEquals(4, app.getMenstruationDuration());
		assertEquals("Menstruation length: 4 days", text(settings.get(), R.id.impostazioni_durata_mestruazioni_label));
		tap(settings.get(), R.id.impostazioni_fase_luteale_piu, 1);
		assertEquals(15, app.getLutealPhase());
		assertEquals("Luteal phase length: 15 days", text(settings.get(), R.id.impostazioni_fase_luteale_label));
		assertEquals(30, app.getSharedPreferences("data", 0).getInt("durata.ciclo", 0));

		settings.get().findViewById(R.id.buttonBack).performClick();
		// Settings reports its changes with RESULT_FIRST_USER; forwarding it and resuming main
		// redraws the wheel with 30 days.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(settings.get()).getResultCode());
		shadowOf(main.get()).receiveResult(settings.getIntent(), Activity.RESULT_FIRST_USER, null);
		main.resume();
		idle();
		assertEquals(30, wheelDays(main.get().rotaryCalendar));
	}

	@Test
	public void stepperBounds() {
		SecondaryActivity settings = openSettings(startMain().get()).get();
		// Each run of taps goes one past a bound: 5 down from 5 stops at 1, 8 up from 1 stops at
		// 8, 13 down from 28 stops at 16, 45 up from 16 stops at 60, 10 down from 14 stops at 5,
		// and 21 up from 5 stops at 25.
		tap(settings, R.id.impostazioni_durata_mestruazioni_meno, 5);
		assertEquals(1, app.getMenstruationDuration());
		tap(settings, R.id.impostazioni_durata_mestruazioni_piu, 8);
		assertEquals(8, app.getMenstruationDuration());
		tap(settings, R.id.impostazioni_durata_ciclo_meno, 13);
		assertEquals(16, app.getCycleLength());
		tap(settings, R.id.impostazioni_durata_ciclo_piu, 45);
		assertEquals(60, app.getCycleLength());
		tap(settings, R.id.impostazioni_fase_luteale_meno, 10);
		assertEquals(5, app.getLutealPhase());
		tap(settings, R.id.impostazioni_fase_luteale_piu, 21);
		assertEquals(25, app.getLutealPhase());
		assertEquals("Luteal phase length: 25 days", text(settings, R.id.impostazioni_fase_luteale_label));
	}

	@Test
	public void galleryPhotoIsUsedUncroppedShownRoundAndReset() throws Exception {
		Inventory.addTestPurchase(SKU);
		ActivityController<MainActivity> main = startMain();
		ActivityController<SecondaryActivity> settingsScreen = openSettings(main.get());
		main.pause();
		SecondaryActivity settings = settingsScreen.get();
		// Tapping the photo opens a chooser dialog whose negative button starts an ACTION_PICK for
		// a gallery image.
		settings.findViewById(R.id.impostazioni_profilo_img).performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		ShadowActivity.IntentForResult pick = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

		// No crop app here: starting the crop fails as on a device, so the picked image is used.
		shadowOf(app).checkActivities(true);
		File picked = writeImage(new File(app.getCacheDir(), "picked.jpg"), 600, 400, Color.BLUE);
		// The result is delivered between pause and resume, as on a device.
		settingsScreen.pause();
		shadowOf(settings).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		settingsScreen.resume();
		idle();
		assertTrue(app.hasPhoto());
		// No crop screen was started for the picked image.
		assertNull(shadowOf(settings).getNextStartedActivityForResult());
		// The reset option becomes visible once a photo is stored.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.impostazioni_img_default_container).getVisibility());
		Bitmap round = shown(((ImageView) settings.findViewById(R.id.impostazioni_profilo_img)).getDrawable());
		assertTrue(near(round.getPixel(round.getWidth() / 2, round.getHeight() / 2), Color.BLUE));
		// A blue centre and a transparent corner show that the photo is drawn round.
		assertEquals(0, Color.alpha(round.getPixel(0, 0)));

		settings.findViewById(R.id.buttonBack).performClick();
		// Main receives the settings result code, and on resume draws the wheel photo.
		shadowOf(main.get()).receiveResult(settingsScreen.getIntent(), shadowOf(settings).getResultCode(), null);
		main.resume();
		idle();
		assertTrue(near(wheelPhoto(main.get()).getPixel(round.getWidth() / 2, round.getHeight() / 2), Color.BLUE));

		settings.findViewById(R.id.impostazioni_imagine_default).performClick();
		idle();
		// Confirming the reset dialog deletes the photo and hides the reset option again.
		dialog(settings).getView().findViewById(R.id.dialog_ok).performClick();
		idle();
		assertFalse(app.hasPhoto());
		assertEquals(View.GONE, settings.findViewById(R.id.impostazioni_img_default_container).getVisibility());
	}

	@Test
	public void cameraPhotoIsCroppedAndSaved() throws Exception {
		Inventory.addTestPurchase(SKU);
		// A camera app for the capture, and a crop app that accepts data with the file scheme.
		install("android.media.action.IMAGE_CAPTURE", "camera", null);
		install("com.android.camera.action.CROP", "crop", "file");
		SecondaryActivity settings = openSettings(startMain().get()).get();
		settings.findViewById(R.id.impostazioni_profilo_img_label).performClick();
		idle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ShadowActivity.IntentForResult capture = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.intent.getAction());

		// The camera writes its photo where it was asked to; the media scanner then reports it.
		Uri output = capture.intent.getParcelableExtra("output");
		File photo = writeImage(new File(output.getPath()), 800, 800, Color.RED);
		// The capture result makes the settings ask the media scanner for the file; the test then
		// reports the scan itself by calling the listener.
		shadowOf(settings).receiveResult(capture.intent, Activity.RESULT_OK, null);
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(photo.getAbsolutePath()));
		SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.secondary_activity_container);
		new MediaScanListener(fragment).onScanCompleted(photo.getAbsolutePath(), Uri.fromFile(photo));

		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.example.crop", crop.intent.getComponent().getPackageName());
		assertEquals(Uri.fromFile(photo), crop.intent.getData());
		// The crop screen targets the installed crop app with the captured photo as its data; its
		// "outputX" gives the square side written below.
		int side = crop.intent.getIntExtra("outputX", 0);
		// A crop that wrote no file hides the wait dialog all the same
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		// The first crop result comes with no output file yet.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertFalse(wait.isShowing());
		File cropped = writeImage(new File(((Uri) crop.intent.getParcelableExtra("output")).getPath()), side, side, Color.GREEN);
		// With the output written, the second result saves the cropped image as the photo and
		// deletes the crop file.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, null);
		assertFalse(cropped.exists());
		Bitmap saved = BitmapFactory.decodeFile(photoFile().getAbsolutePath());
		assertTrue(near(saved.getPixel(10, 10), Color.GREEN));
	}

	/** Answers the PIN screen that the settings opened, typing the codes on its keypad. */
	private static void enterPin(SecondaryActivity settings, String... codes) {
		ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals(PinCodeActivity.class.getName(), started.intent.getComponent().getClassName());
		PinCodeActivity pad = Robolectric.buildActivity(PinCodeActivity.class, started.intent).setup().get();
		int[] keys = { R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4, R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9 };
		for (String code : codes) {
			for (char digit : code.toCharArray()) {
				// digit - '0' turns each typed character into its keypad index.
				pad.findViewById(keys[digit - '0']).performClick();
			}
		}
		// The pad finishes by itself once it has read enough digits.
		assertTrue(pad.isFinishing());
		// Forwards the pad's result code and data back to the settings screen.
		shadowOf(settings).receiveResult(started.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
	}

	@Test
	public void codeLockCreatesChecksAndRemovesPin() {
		Inventory.addTestPurchase(SKU);
		SecondaryActivity settings = openSettings(startMain().get()).get();
		TextView lock = (TextView) settings.findViewById(R.id.impostazioni_codice_blocco_label);
		// With no PIN stored, the row offers to create one.
		assertEquals(settings.getString(R.string.pincode_enter_pin), lock.getText().toString());

		lock.performClick();
		// A confirmation that differs from the first code stores no PIN and shows the try-again
		// toast.
		enterPin(settings, "1234", "4321");
		assertFalse(app.hasPincode());
		assertEquals(settings.getString(R.string.pincode_try_again), ShadowToast.getTextOfLatestToast());

		lock.performClick();
		enterPin(settings, "1234", "1234");
		assertTrue(app.checkPincode("1234"));
		assertEquals(settings.getString(R.string.pincode_pin_created), ShadowToast.getTextOfLatestToast());
		// With a PIN stored, the row offers to delete it.
		assertEquals(settings.getString(R.string.settings_elimina_codice_di_blocco), lock.getText().toString());

		lock.performClick();
		// A wrong code on deletion keeps the PIN.
		enterPin(settings, "9999");
		assertTrue(app.checkPincode("1234"));
		assertEquals(settings.getString(R.string.pincode_try_again), ShadowToast.getTextOfLatestToast());

		lock.performClick();
		enterPin(settings, "1234");
		assertFalse(app.hasPincode());
		assertEquals(settings.getString(R.string.pincode_eliminato), ShadowToast.getTextOfLatestToast());
		assertEquals(settings.getString(R.string.pincode_enter_pin), lock.getText().toString());
	}

	@Test
	public void linksOpenWebPagesWhoseButtonsWork() {
		SecondaryActivity settings = openSettings(startMain().get()).get();
		// Parallel arrays: the row at rows[i] opens the page at addresses[i].
		int[] rows = { R.id.impostazioni_richiesta_supporto, R.id.impostazioni_ob_science, R.id.impostazioni_consulente, R.id.impostazioni_altreapp };
		String[] addresses = { "http://www.appmaker.example/it/supporto.html", "http://www.appmaker.example", "http://www.consultant.example", "http://www.appmaker.example/apps.html" };
		SecondaryActivity page = null;
		for (int i = 0; i < rows.length; i++) {
			settings.findViewById(rows[i]).performClick();
			page = next(settings).get();
			// The page title repeats the text of the row that opened it.
			assertEquals(text(settings, rows[i]), text(page, R.id.title));
			assertEquals(addresses[i], ((WebView) page.findViewById(R.id.webview)).getUrl());
			// Web pages show the navigation bar and the close button.
			assertEquals(View.VISIBLE, page.findViewById(R.id.navigationBar).getVisibility());
			assertEquals(View.VISIBLE, page.findViewById(R.id.buttonChiudi).getVisibility());
		}

		// A link tapped on the page loads inside it (Robolectric's WebView keeps the history it is
		// given, as the engine would).
		WebView web = (WebView) page.findViewById(R.id.webview);
		ShadowWebView shadowWeb = shadowOf(web);
		shadowWeb.pushEntryToHistory(web.getUrl());
		WebViewClient client = shadowWeb.getWebViewClient();
		// A link returns true and loads in the same WebView, changing its URL.
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.appmaker.example/more.html"));
		assertEquals("http://www.appmaker.example/more.html", web.getUrl());
		shadowWeb.pushEntryToHistory(web.getUrl());
		// Back and forward move through the history pushed above.
		page.findViewById(R.id.buttonNavBack).performClick();
		assertEquals(addresses[3], web.getUrl());
		page.findViewById(R.id.buttonNavForward).performClick();
		assertEquals("http://www.appmaker.example/more.html", web.getUrl());
		page.findViewById(R.id.buttonNavRefresh).performClick();
		// Refresh reloads exactly once.
		assertEquals(1, shadowWeb.getReloadInvocations());
		// The external-browser button opens the current URL with ACTION_VIEW.
		page.findViewById(R.id.buttonNavToExternalBrowser).performClick();
		Intent outside = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.appmaker.example/more.html", outside.getDataString());
		page.findViewById(R.id.buttonChiudi).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void creditsShowTheAssetPageWithOnlyClose() throws Exception {
		SecondaryActivity settings = openSettings(startMain().get()).get();
		settings.findViewById(R.id.impostazioni_credits).performClick();
		SecondaryActivity credits = next(settings).get();
		assertEquals(settings.getString(R.string.settings_crediti), text(credits, R.id.title));
		WebView web = (WebView) credits.findViewById(R.id.webview);
		// The English asset page is loaded, and the line below checks that it exists.
		assertEquals("file:///android_asset/en/crediti.html", web.getUrl());
		assertNotNull(credits.getAssets().open("en/crediti.html"));
		// Credits hide the navigation bar and keep only the close button.
		assertEquals(View.GONE, credits.findViewById(R.id.navigationBar).getVisibility());
		assertEquals(View.VISIBLE, credits.findViewById(R.id.buttonChiudi).getVisibility());

		WebViewClient client = shadowOf(web).getWebViewClient();
		// An "action:" link opens an external address, while an ordinary link is swallowed and the
		// credits page stays loaded.
		assertTrue(client.shouldOverrideUrlLoading(web, "action:dlsolutions"));
		Intent outside = shadowOf(credits).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://www.developer.example", outside.getDataString());
		assertTrue(client.shouldOverrideUrlLoading(web, "http://www.appmaker.example"));
		assertEquals("file:///android_asset/en/crediti.html", web.getUrl());
		credits.findViewById(R.id.buttonChiudi).performClick();
		assertTrue(credits.isFinishing());
	}

	@Test
	public void photoScalingAndRoundCrop() throws Exception {
		// Target side of the wheel photo and width of its border, in pixels.
		int size = app.getResources().getDimensionPixelSize(R.dimen.companion_ruota_image);
		int border = app.getResources().getDimensionPixelSize(R.dimen.companion_ruota_image_border);
		// A photo narrower than the target (size/2 wide, size+20 high) is saved as a size-by-size
		// square.
		Bitmap small = Bitmap.createBitmap(size / 2, size + 20, Bitmap.Config.ARGB_8888);
		small.eraseColor(Color.RED);
		assertTrue(app.savePhoto(small));
		Bitmap saved = BitmapFactory.decodeFile(photoFile().getAbsolutePath());
		assertEquals(size, saved.getWidth());
		assertEquals(size, saved.getHeight());

		Bitmap large = Bitmap.createBitmap(size + 30, size + 10, Bitmap.Config.ARGB_8888);
		large.eraseColor(Color.RED);
		app.savePhoto(large);
		saved = BitmapFactory.decodeFile(photoFile().getAbsolutePath());
		// A photo larger than the target in both directions is saved at its own size.
		assertEquals(size + 30, saved.getWidth());
		assertEquals(size + 10, saved.getHeight());

		// loadPhoto gives a round size-by-size image: red inside, red just inside the border from
		// the top, transparent in the top border ring and in the corners.
		Bitmap round = shown(app.loadPhoto());
		assertEquals(size, round.getWidth());
		assertTrue(near(round.getPixel(size / 2, size / 2), Color.RED));
		assertTrue(near(round.getPixel(size / 2, border + 2), Color.RED));
		assertEquals(0, Color.alpha(round.getPixel(size / 2, border / 2)));
		assertEquals(0, Color.alpha(round.getPixel(2, 2)));
		assertEquals(0, Color.alpha(round.getPixel(size - 3, size - 3)));
	}
}
