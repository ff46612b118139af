/*
 * Robolectric test that a fresh install with no cycle or PIN stored ends in the welcome wizard,
 * both from the splash after its 500 ms delay and from the main screen, which sends the user there
 * and closes itself.
 */
package com.norleria.myfertility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void freshInstallOpensWizard() {
		ActivityController<SplashScreenActivity> splash = Robolectric.buildActivity(SplashScreenActivity.class).setup();
		// Runs the main looper past the splash's 500 ms delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent next = shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(WelcomeWizardActivity.class.getName(), next.getComponent().getClassName());
		// Checks that the wizard can be set up from the very intent the splash sent.
		Robolectric.buildActivity(WelcomeWizardActivity.class, next).setup();
		// The main screen, with no cycle stored, sends the user there too
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(WelcomeWizardActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}
}
