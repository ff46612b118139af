package com.norleria.myfertility;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric as a user does: the launcher activity, then each activity it
 * starts, saving a PNG of each screen under target/. With -Dcycle=yyyy-MM-dd a menstruation is
 * stored first, as after the wizard. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		String cycle = System.getProperty("cycle");
		// Only a non-empty -Dcycle stores a menstruation. A value not in yyyy-MM-dd form makes
		// parse throw and fails the test.
		if (cycle != null && !cycle.isEmpty()) {
			Calendar start = Calendar.getInstance();
			start.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(cycle));
			((OBApp) RuntimeEnvironment.getApplication()).addMenstruation(start);
		}
		Class<? extends Activity> screen = SplashScreenActivity.class;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		// Stops after four screens, or earlier when a screen starts no other activity.
		for (int step = 1; intent != null && step < 5; step++) {
			Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
			// Advances main-looper time by 2.5 s, so work posted with up to that delay runs before
			// the capture and the next-activity check.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
			save(activity.getWindow().getDecorView(), "target/screen-" + step + "-" + screen.getSimpleName() + ".png");
			// Only the next started activity is followed; any later ones started from the same
			// screen are not.
			intent = shadowOf(activity).getNextStartedActivity();
			if (intent != null) {
				// The next pass builds this class with the started intent, extras included.
				screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			}
		}
	}

	static void save(View view, String file) throws Exception {
		// A zero width or height, as for a view never laid out, makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		// The first draw starts the screen's animations; the second shows them ended.
		view.draw(new Canvas(bitmap));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
