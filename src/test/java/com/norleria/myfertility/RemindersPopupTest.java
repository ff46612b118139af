/*
 * Tests the daily reminder alarm and the popup on the main screen under Robolectric. The reminder
 * tests store a cycle so that events are due, fire the one scheduled alarm, run the notification
 * service it starts until the service stops itself, and then read the posted notifications. The
 * popup tests answer a version string from a loopback HTTP server, put a PopupManager aimed at
 * that server into the app's private field by reflection, and check the stored version and
 * countdown after each opening of the main screen. The server is stopped after each test.
 */
package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.norleria.myfertility.model.CalendarEvent;
import com.norleria.myfertility.popup.PopupDialog;
import com.norleria.myfertility.popup.PopupManager;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Every test runs on a fixed 360x640 dp xhdpi screen configuration.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RemindersPopupTest {

	/**
	 * The application Robolectric creates for the test; helpers and tests read and change its
	 * stored state directly.
	 */
	private final OBApp app = (OBApp) RuntimeEnvironment.getApplication();

	/**
	 * Set only by localPopup, so it stays null in the reminder tests, which is why stopServer
	 * checks it.
	 */
	private HttpServer server;

	/** The popup version the local server answers with. */
	private volatile String servedVersion;

	/**
	 * Counts requests to the version path; volatile because the server's handler thread writes it
	 * while the test thread reads it.
	 */
	private volatile int fetches;

	@After
	public void stopServer() {
		if (server != null) {
			// A delay of 0 stops the server without waiting for open exchanges.
			server.stop(0);
		}
	}

	private static void idle() {
		// Runs everything queued on the paused main looper, so posted work and async results
		// finish before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A stored cycle that started 26 days ago: with 28-day cycles, reminders are due today. */
	private void storeCycle() {
		Calendar start = DateUtils.today();
		start.add(Calendar.DATE, -26);
		app.addMenstruation(start);
	}

	/** Delivers the app's daily alarm and runs the service it starts until the service stops. */
	private ShadowNotificationManager fireDailyAlarm() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// Fires the first scheduled alarm; dailyAlarmPostsOneReminderPerEvent checks that there is
		// exactly one.
		alarms.fireAlarm(alarms.getScheduledAlarms().get(0));
		idle();
		// Robolectric only records the service start, so the service is built and started by hand
		// from the recorded intent.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		NotificationService service = Robolectric.buildService(NotificationService.class, started).create().startCommand(0, 1).get();
		// Polls up to 200 times, 50 ms apart (about 10 seconds), because the service stops itself
		// only after its work is done; the assertion below fails if it never did.
		for (int i = 0; i < 200 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(50);
		}
		assertTrue(shadowOf(service).isStoppedBySelf());
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	@Test
	public void dailyAlarmPostsOneReminderPerEvent() throws Exception {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// App startup has already scheduled exactly one alarm.
		assertEquals(1, alarms.getScheduledAlarms().size());
		// A second start of the app schedules nothing more.
		new AlarmReceiver().scheduleDailyCheck(app);
		assertEquals(1, alarms.getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getScheduledAlarms().get(0);
		// The alarm repeats daily and its PendingIntent carries the "actionCheck" action.
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals("actionCheck", shadowOf(alarm.operation).getSavedIntent().getAction());

		storeCycle();
		// Events computed before firing give the expected count and, in order, the expected texts.
		List<CalendarEvent> events = app.listNotifications();
		assertFalse(events.isEmpty());
		ShadowNotificationManager notifications = fireDailyAlarm();
		assertEquals(events.size(), notifications.size());
		for (int i = 0; i < events.size(); i++) {
			Notification n = notifications.getNotification(i);
			assertEquals(app.getString(R.string.app_name), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(events.get(i).getText(), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
			// Tapping any reminder must open the splash screen activity.
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			assertTrue(shadowOf(n.contentIntent).isActivityIntent());
			assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());
		}
	}

	@Test
	public void hiddenTextOrNotificationsOff() throws Exception {
		storeCycle();
		app.setHideTestNotification(true);
		ShadowNotificationManager notifications = fireDailyAlarm();
		assertFalse(notifications.getAllNotifications().isEmpty());
		for (Notification n : notifications.getAllNotifications()) {
			// With the text hidden, every notification shows one generic string instead of the
			// event's text.
			assertEquals(app.getString(R.string.companion_notifica_my_fertility), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		app.setNotificationsEnabled(false);
		// With notifications turned off, firing the alarm posts nothing.
		assertEquals(0, fireDailyAlarm().size());
	}

	/**
	 * Serves the popup version on loopback and puts a popup manager with those local addresses in
	 * the app's place; its fetch runs inline, its result when the main looper idles.
	 */
	private void localPopup(String version) throws Exception {
		servedVersion = version;
		// Port 0 lets the system pick a free port; the line below reads it back.
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/popup.ver", exchange -> {
			fetches++;
			// The body is the version followed by a newline.
			byte[] body = (servedVersion + "\n").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		// Replaces the app's private popupChecker so the main screen fetches from the local
		// server.
		Field field = OBApp.class.getDeclaredField("popupChecker");
		field.setAccessible(true);
		field.set(app, new PopupManager(app, base + "/popup.html", base + "/popup.ver"));
		// AsyncTask background work then runs inline on the calling thread, and its result is
		// delivered when idle() runs the main looper.
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
	}

	private MainActivity openMain() {
		// setup() takes the activity through create, start and resume; idle() then delivers the
		// popup fetch result.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return main;
	}

	private SharedPreferences popupPrefs() {
		return app.getSharedPreferences("popup.dat", Context.MODE_PRIVATE);
	}

	private static PopupDialog shownPopup(int shown) {
		// The count covers every dialog shown so far in this test, so callers pass the running
		// total.
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (PopupDialog) dialog;
	}

	@Test
	public void mainScreenShowsNewPopupTwiceOrUntilLinkFollowed() throws Exception {
		storeCycle();
		localPopup("v1");
		openMain();
		// No version was stored yet: nothing shown, the fetched one counts down from 2.
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		assertEquals("v1", popupPrefs().getString("popup.version", null));
		assertEquals(2, popupPrefs().getInt("popup.countdown", 0));

		openMain();
		// The second opening finds a stored version and shows the popup.
		PopupDialog popup = shownPopup(1);
		WebView content = (WebView) popup.findViewById(R.id.popupContent);
		assertTrue(shadowOf(content).getLastLoadedUrl().endsWith("/popup.html"));
		popup.findViewById(R.id.popupButtonClose).performClick();
		assertFalse(popup.isShowing());
		// Closing the popup lowers the countdown from 2 to 1.
		assertEquals(1, popupPrefs().getInt("popup.countdown", 0));

		MainActivity main = openMain();
		popup = shownPopup(2);
		content = (WebView) popup.findViewById(R.id.popupContent);
		// A followed link counts as handled: it dismisses the popup, opens the address in a
		// browser and sets the countdown to 0.
		assertTrue(shadowOf(content).getWebViewClient().shouldOverrideUrlLoading(content, "https://example.org/news"));
		assertFalse(popup.isShowing());
		Intent browser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://example.org/news", browser.getDataString());
		assertEquals(0, popupPrefs().getInt("popup.countdown", -1));

		openMain();
		// Once the countdown reaches 0, opening the main screen shows nothing new and the total
		// stays at 2.
		assertEquals(2, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void countdownKeepsToItsVersion() throws Exception {
		storeCycle();
		// A stored v1 with countdown 1 makes the first opening show the popup at once.
		popupPrefs().edit().putString("popup.version", "v1").putInt("popup.countdown", 1).commit();
		localPopup("v1");
		openMain();
		PopupDialog old = shownPopup(1);
		// The same version fetched again changes nothing.
		assertEquals(1, fetches);
		assertEquals(1, popupPrefs().getInt("popup.countdown", 0));

		// The server switches versions between openings; the new version resets the countdown to 2
		// and is shown again.
		servedVersion = "v2";
		openMain();
		PopupDialog again = shownPopup(2);
		assertEquals("v2", popupPrefs().getString("popup.version", null));
		assertEquals(2, popupPrefs().getInt("popup.countdown", 0));
		// Closing the dialogs of the old version, by the back key or the button, leaves the new
		// countdown alone.
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		old.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(old.isShowing());
		again.findViewById(R.id.popupButtonClose).performClick();
		assertEquals(2, popupPrefs().getInt("popup.countdown", 0));
	}
}
