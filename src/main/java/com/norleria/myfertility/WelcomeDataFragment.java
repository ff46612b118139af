/*
 * Wizard page where the user picks a date on three wheels, stored in the activity's selectedDate.
 * Wheel listeners call saveDate on every change. saveDate writes the date and schedules checkData
 * 300 ms later, so a burst of changes leads to one check. checkData moves the wheels back to today
 * when the chosen date lies after it.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Calendar;

import kankan.wheel.widget.WheelView;

import com.norleria.myfertility.billing.AppLog;

/**
 * Fragment per la scelta di una data (giorno, mese, anno)
 */
class WelcomeDataFragment extends Fragment {

	final WelcomeWizardActivity activity;

	private TextView 	title1;
	private TextView 	title2;
	private Button 		nextButton;

	WheelView 	dayWheel = null;
	WheelView 	monthWheel = null;
	WheelView 	yearWheel = null;

	/**
	 * Created with the fragment, so it posts to the looper of the thread that constructs it.
	 */
	private Handler handler = new Handler();
	private Runnable updateTask = new CheckDataRunnable(this);

	WelcomeDataFragment(WelcomeWizardActivity activity) {
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Costruzione della vista
		View viewReturn = inflater.inflate(R.layout.fragment_welcome_data, container, false);

		// Riferimento agli oggetti della schermata
		title1 = (TextView) viewReturn.findViewById(R.id.intro_titolo1);
		title2 = (TextView) viewReturn.findViewById(R.id.intro_titolo2);
		dayWheel = (WheelView) viewReturn.findViewById(R.id.day);
		monthWheel = (WheelView) viewReturn.findViewById(R.id.month);
		yearWheel = (WheelView) viewReturn.findViewById(R.id.year);
		nextButton = (Button) viewReturn.findViewById(R.id.intro_button);
		
		// Stile degli oggetti di schermata
		activity.fontHelper.applyTypeface(title1,		2);
		activity.fontHelper.applyTypeface(title2,		2);
		activity.fontHelper.applyTypeface(nextButton,	2);

		// Preimposta i valori di default dei wheel
		Calendar today = DateUtils.today();
		int todayMonth = today.get(Calendar.MONTH);
		int todayYear = today.get(Calendar.YEAR);

		WizardMonthWheelAdapter monthAdapter = new WizardMonthWheelAdapter(activity, getActivity(), getResources().getStringArray(R.array.mesi), todayMonth);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(todayMonth);
		
		// The year wheel spans 21 years, from ten before to ten after the current one; index 10 is
		// the current year, which saveDate relies on.
		YearWheelAdapter yearAdapter = new YearWheelAdapter(activity, getActivity(), todayYear - 10, todayYear + 10, 10);
		yearWheel.setViewAdapter(yearAdapter);
		yearWheel.setCurrentItem(10);

		// Aggiorna il numero di giorni del mese
		activity.updateDayPicker(yearWheel, monthWheel, dayWheel);		
		// updateDayPicker is the only place the day wheel gets set up here, so it must come before
		// this; the index is the day of month minus one.
		dayWheel.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1);

		// Listeners are attached after the initial positions are set, so setting up the wheels
		// does not call saveDate.
		dayWheel.addChangingListener(new DayChangeListener(this));
		YearMonthChangeListener yearMonthListener = new YearMonthChangeListener(this);		
		yearWheel.addChangingListener(yearMonthListener);
		monthWheel.addChangingListener(yearMonthListener);

		nextButton.setOnClickListener(new WelcomeNextClickListener(this));
		
		return viewReturn;
	}

	/**
	 * Salva la data selezionata
	 */
	final void saveDate() {

		// Example: year index 7 gives three years before the current one; month is 0-based like
		// Calendar.MONTH, and day index 0 is day 1.
		int year = DateUtils.today().get(Calendar.YEAR) + yearWheel.getCurrentItem() - 10;
		int month = monthWheel.getCurrentItem();
		int day = dayWheel.getCurrentItem() + 1;

		activity.selectedDate.set(year, month, day, 0, 0, 0);
		DateUtils.normalize(activity.selectedDate);
		
		// Ritarda il controllo data
		handler.removeCallbacks(updateTask);
		handler.postDelayed(updateTask, 300);
	}
	
	/**
	 * Controlla che la data scelta non sia maggiore di oggi (che sarebbe assurdo)
	 */
	final void checkData() {
		
		Calendar today = DateUtils.today();

		AppLog.debug("WelcomDataFragment.checkData(): today = " + today.getTime().toLocaleString());

		// An equal date does not count as after, so it leaves the wheels as they are.
		if (activity.selectedDate.after(today)) {

			AppLog.debug("WelcomDataFragment.checkData(): isAfter start");

			// Mette la data di sistema
			yearWheel.setCurrentItem(10, true);
			monthWheel.setCurrentItem(today.get(Calendar.MONTH), true);
			dayWheel.setCurrentItem(today.get(Calendar.DAY_OF_MONTH) - 1, true);
			// saveDate writes today into selectedDate and schedules one more check.
			saveDate();
		
			AppLog.debug("WelcomDataFragment.checkData(): isAfter end");
		}
	}
}
