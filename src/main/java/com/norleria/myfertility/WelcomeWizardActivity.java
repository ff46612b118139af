/*
 * Runs a three-page onboarding pager that collects the start date of the last menstruation. The
 * pages receive this activity and share selectedDate and the wheel update logic through it.
 * Indicator dots and grow and shrink animations are prepared for the page listener. finishWizard
 * rejects a future date, or else saves the menstruation and opens MainActivity.
 */
package com.norleria.myfertility;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import com.norleria.myfertility.billing.AppLog;

public class WelcomeWizardActivity extends android.support.v4.app.FragmentActivity {
	Calendar selectedDate = DateUtils.today();
	ViewPager pager;
	Fragment page1;
	Fragment page2;
	Fragment page3;
	View selectorDot1;
	View selectorDot2;
	View selectorDot3;
	Animation growAnimation;
	Animation shrinkAnimation;
	FontManager fontHelper;
	OBApp app;

	/**
	 * Rebuilds the day wheel for the chosen month, where year index 10 means the current year and
	 * index 0 ten years earlier. The day is set to 1 first, so switching from 31 January to
	 * February cannot roll over into March.
	 */
	void updateDayPicker(WheelView year, WheelView month, WheelView day) {
		Calendar now = DateUtils.today();
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.YEAR, now.get(Calendar.YEAR) + year.getCurrentItem() - 10);
		now.set(Calendar.MONTH, month.getCurrentItem());
		int maxDay = now.getActualMaximum(Calendar.DATE);
		day.setViewAdapter(new YearWheelAdapter(this, this, 1, maxDay, DateUtils.today().get(Calendar.DAY_OF_MONTH) - 1));
		// Keeps the chosen day within the new month. Index 30 (day 31) in a 28-day February gives
		// min(28, 31) - 1 = 27, which is day 28.
		day.setCurrentItem(Math.min(maxDay, day.getCurrentItem() + 1) - 1, true);
	}

	public void finishWizard() {
		// Normalises a clone, so selectedDate itself is left unchanged. A future date sends the
		// user back to the second page (index 1).
		if(DateUtils.normalize((Calendar) selectedDate.clone()).after(DateUtils.today())) {
			AppLog.log(this,"errore data");
			pager.setCurrentItem(1);
		}
		else {
			// Salva il ciclo
			app.addMenstruation(selectedDate);
			// Vai alla schermata principale
			startActivity(new Intent(this, MainActivity.class));
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages take this activity and are built anew below, so saved fragments are not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_welcome_wizard);
		app = (OBApp) getApplication();
		fontHelper = app.getFontManager();
		growAnimation = AnimationUtils.loadAnimation(this, R.anim.grow);
		shrinkAnimation = AnimationUtils.loadAnimation(this, R.anim.shrink);
		pager = (ViewPager) findViewById(R.id.welcome_pager);
		selectorDot1 = findViewById(R.id.intro_selector1);
		selectorDot2 = findViewById(R.id.intro_selector2);
		selectorDot3 = findViewById(R.id.intro_selector3);
		// Each page is built with a reference to this activity.
		page1 = new WelcomeMessageFragment(this);
		page2 = new WelcomeDataFragment(this);
		page3 = new WelcomeDurataFragment(this);
		pager.setAdapter(new WelcomePagerAdapter(this, getSupportFragmentManager()));
		pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		// Imposta lo stato iniziale
		selectorDot1.setSelected(true);
	}

}
