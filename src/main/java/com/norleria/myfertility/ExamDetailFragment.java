/*
 * Edits one dated exam record and its list of value items, with a wheel-based picker for the exam
 * date. onCreate loads the record from the "bundleTest" argument, fetches its values through OBApp
 * and clones the exam date into pickedDate. onCreateView builds one widget per value, sets the
 * three wheels from examDate and wires the buttons. Wheel moves change only pickedDate. Done
 * copies that into examDate and refreshes the label, while Save or Back pass the record and its
 * values to app.saveTest.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import com.norleria.myfertility.model.DatedRecord;
import com.norleria.myfertility.model.JsonRecord;
import com.norleria.myfertility.widget.DoublePosNegWidget;
import com.norleria.myfertility.widget.MultiRangeWidget;
import com.norleria.myfertility.widget.NumberExamView;
import com.norleria.myfertility.widget.PlainCycleView;
import com.norleria.myfertility.widget.PosNegWidget;
import com.norleria.myfertility.widget.RangeNumberWidget;
import com.norleria.myfertility.widget.SpinnerTestItem;
import com.norleria.myfertility.widget.TextWidget;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

public class ExamDetailFragment extends CommonFragment {
	OBApp app;
	DatedRecord exam;
	/**
	 * A raw list of the items returned by app.listTestValues; buildExamViews casts each element to
	 * JsonRecord.
	 */
	List examValues;
	
	Calendar examDate;
	
	private Animation showAnimation; 
	private Animation hideAnimation;

	private FontManager fontHelper;
	
	private ScrollView bodyScroll;
	private TextView backButton;
	private TextView titleView;
	private TextView saveButton;
	private TextView cancelButton;
	private TextView doneButton;
	private TextView dateLabel;
	private TextView dateValue;
	private LinearLayout examContainer;

		
	/**
	 * Dispatches on each item's payload "type" string. A missing type reads as "" and falls
	 * through to the PlainCycleView default. For kind-12 exams, the "values" item with category 0
	 * becomes the cycle-day picker and is preset from the exam date. Only "selectiveRanges"
	 * widgets created after it in list order are registered with it, because cycleDayPicker is
	 * still null before then.
	 */
	private void buildExamViews() {
		// Clears earlier children so a rebuild does not duplicate widgets.
		examContainer.removeAllViews();
		
		//Interroga i tipi di esame, e li renderizza a video		
		LinearLayout.LayoutParams dividerParams 
		  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				                          getResources().getDimensionPixelSize(R.dimen.divider_h));
		
		for (Object o : examValues) {
			JsonRecord item = (JsonRecord)o;
			if(item.getPayload().optString("type","").equals("values")) {
				SpinnerTestItem nuovoTest = new SpinnerTestItem(getMainActivity(),item);
				examContainer.addView(nuovoTest);
				if(exam.getKind()==12 && item.getCategory()==0) {
					cycleDayPicker = nuovoTest;
					cycleDayItem = item;
					int cycleDayType = app.getCycleDayType(examDate);
					// Maps the code from getCycleDayType to a picker value: 1 or 2 give 2; 4, 20
					// or 36 give 1; 8 or any other code gives 0. The Done handler repeats this
					// mapping for a newly picked date.
					switch(cycleDayType) {
					case 1:
					case 2:
						nuovoTest.setValue(2);
						break;
					case 4:
					case 20:
					case 36:
						nuovoTest.setValue(1);
						break;
					case 8:
						nuovoTest.setValue(0);
						break;
					default:
						nuovoTest.setValue(0);
						break;					
					}
				}
			} else if(item.getPayload().optString("type","").equals("posneg")) {
				examContainer.addView(new PosNegWidget(this.getMainActivity(),item));
			} else if(item.getPayload().optString("type","").equals("dposneg")) {
				examContainer.addView(new DoublePosNegWidget(this.getMainActivity(),item));
			} else if(item.getPayload().optString("type","").equals("range")) {
				examContainer.addView(new RangeNumberWidget(this.getMainActivity(),item));
			} else if(item.getPayload().optString("type","").equals("consecutiveRanges")) {
				examContainer.addView(new NumberExamView(this.getMainActivity(),item));
			} else if(item.getPayload().optString("type","").equals("selectiveRanges")) {
				MultiRangeWidget widget = new MultiRangeWidget(this.getMainActivity(), item, cycleDayItem);
				examContainer.addView(widget);				
				if(cycleDayPicker!=null) cycleDayPicker.addItem(widget);
			} else if(item.getPayload().optString("type","").equals("text")) {
				examContainer.addView(new TextWidget(this.getMainActivity(), item));				
			} else {
				examContainer.addView(new PlainCycleView(this.getMainActivity(),item));
			}

			// A divider follows every item, the last one included, at full width and divider_h
			// height.
			View divisorio = new View(getActivity());
	    	divisorio.setBackgroundResource(R.color.nero_trasp);
			examContainer.addView(divisorio, dividerParams);
			
		}
	}
	
	

	
	private DateFormat dateFormat  = DateUtils.getDateFormat("dd MMMM yyyy");
	
	Calendar pickedDate;
	
	
	View datePanel = null;
	WheelView dayWheel = null;
	WheelView monthWheel = null;
	WheelView yearWheel = null;
	SpinnerTestItem cycleDayPicker = null;
	private JsonRecord cycleDayItem = null;
	
	final void showDatePicker() {
		// The guard stops a second tap from restarting the show animation on a panel that is
		// already open.
		if(datePanel.getVisibility()!=View.VISIBLE) {			
			datePanel.startAnimation(showAnimation);
			datePanel.setVisibility(View.VISIBLE);
		}
	}
	
	final void hideDatePicker() {
		if(datePanel.getVisibility()!=View.GONE) {						
			// The panel becomes GONE only when the hide animation ends, so it stays drawn while it
			// slides out. The listener is set again on each call.
			hideAnimation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {				
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {				
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					datePanel.setVisibility(View.GONE);		
					
				}
			});

			datePanel.startAnimation(hideAnimation);
		}
	}
	
	final void applyPickerDate() {
		// Year index 10 is the current year, so index 7 means three years back. The month index is
		// the 0-based Calendar month, and day index 0 is day 1. Example: wheels at 10, 1 and 4
		// give day 5 of the second month of the current year.
		pickedDate.set(DateUtils.today().get(Calendar.YEAR)+yearWheel.getCurrentItem()-10,
									monthWheel.getCurrentItem(),
									dayWheel.getCurrentItem()+1,
									0,0,0);
		DateUtils.normalize(pickedDate);
		
		//Per permettere una più facile destinazione alla data di oggi
		// usa un task per renderizzare la data in un secondo momento
		handler.removeCallbacks(refreshTask);
		handler.postDelayed(refreshTask,300L);
		
	}	

	private Handler handler = new Handler();
	
	private Runnable refreshTask = new Runnable() {		
		@Override
		public void run() {
			// Se il picker ha sforato la data odierna, lo riporta con un'animazione alla data odierna
			syncWheelsToDate();
		}
	};
	
	
	
	
	/**
	 * If pickedDate is after today, the wheels are animated back to today (year index 10 with
	 * today's month and day). pickedDate is then recomputed from them, which schedules one more
	 * check.
	 */
	final void syncWheelsToDate() {
		Calendar oggi = DateUtils.today();
		
		if(pickedDate.after(oggi)) {			
			yearWheel.setCurrentItem(10, true);
			monthWheel.setCurrentItem(oggi.get(Calendar.MONTH), true);
			dayWheel.setCurrentItem(oggi.get(Calendar.DAY_OF_MONTH)-1, true);				
			applyPickerDate();
		}
		
	}
	
	/**
	 * Rebuilds the day wheel with one entry per day of the month and year now shown, and keeps the
	 * selected day inside that range. Example: day index 30 (the 31st) in a 30-day month gives day
	 * = min(30, 31) = 30, so the index moves to 29. The adapter's last argument is today's day
	 * index.
	 */
	private void updateDayWheel(
			final WheelView yearWheel,
			final WheelView monthWheel,
			final WheelView dayWheel) {
		Calendar calendar = DateUtils.today();
		// The first of the month, so that setting MONTH can't roll over.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		calendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR)
				+ yearWheel.getCurrentItem() - 10);
		calendar.set(Calendar.MONTH, monthWheel.getCurrentItem());
		int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		dayWheel.setViewAdapter(new HighlightNumericAdapter(this,
				getActivity(),
				1, maxDays, DateUtils.today().get(Calendar.DAY_OF_MONTH) - 1));
		int day = Math.min(maxDays,
				dayWheel.getCurrentItem() + 1);
		dayWheel.setCurrentItem(day - 1, true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.fragment_esami_dettaglio,
				container,
				false);
		
		bodyScroll  = (ScrollView)root.findViewById(R.id.body);
		backButton  = (TextView)root.findViewById(R.id.buttonBack);
		titleView   = (TextView)root.findViewById(R.id.title);
		saveButton  = (TextView)root.findViewById(R.id.buttonSalva);
		cancelButton  = (TextView)root.findViewById(R.id.buttonAnnulla);
		doneButton  = (TextView)root.findViewById(R.id.buttonFatto);
		dateLabel =  (TextView)root.findViewById(R.id.esami_data);
		dateValue =  (TextView)root.findViewById(R.id.esami_data_val);
		examContainer = (LinearLayout)root.findViewById(R.id.esami_container);
		
		
		datePanel = root.findViewById(R.id.esame_datalayout);
		dayWheel = (WheelView) root.findViewById(R.id.day);
		monthWheel = (WheelView) root.findViewById(R.id.month);
		yearWheel = (WheelView) root.findViewById(R.id.year);


		fontHelper.applyTypeface(backButton, 2);
		fontHelper.applyTypeface(titleView, 2);
		fontHelper.applyTypeface(saveButton, 2);
		fontHelper.applyTypeface(dateLabel, 2);
		fontHelper.applyTypeface(dateValue, 2);
		fontHelper.applyTypeface(cancelButton, 2);
		fontHelper.applyTypeface(doneButton, 2);

		

		titleView.setText(exam.getTitle());
		// The Save button appears only for records flagged unsaved; other records are saved
		// through Back.
		saveButton.setVisibility(exam.isUnsaved()?View.VISIBLE:View.GONE);
		
		
		buildExamViews();	
		
		//Imposta il valore iniziale del datepicker
		int mese = examDate.get(Calendar.MONTH);
		monthWheel.setViewAdapter(new HighlightTextAdapter(this, getActivity(),getResources().getStringArray(R.array.mesi),mese));
		monthWheel.setCurrentItem(mese);
		
		int anno = DateUtils.today().get(Calendar.YEAR);
		// Twenty-one years, from 10 before to 10 after the current year, with index 10 as the
		// current year, as applyPickerDate reads it.
		yearWheel.setViewAdapter(new HighlightNumericAdapter(this,getActivity(),anno-10,anno+10,10));	
		// Places the exam's year relative to the current year, so an exam from two years ago lands
		// on index 8.
		yearWheel.setCurrentItem(10+examDate.get(Calendar.YEAR)-anno);
		
		// Builds the day wheel for the chosen month before the day is set, so the day index falls
		// within that month's length.
		updateDayWheel(yearWheel, monthWheel, dayWheel);
		dayWheel.setCurrentItem(examDate.get(Calendar.DAY_OF_MONTH)-1);			
		
		//Se clicca il body, nasconde il datepicker
		bodyScroll.setOnTouchListener(new View.OnTouchListener() {					
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideDatePicker();
				// Returning false lets the ScrollView still receive the touch and scroll.
				return false;
			}
		});		
		
		backButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
				// Back saves only records not flagged unsaved; a new record is written only by
				// Save.
				if(!exam.isUnsaved()) app.saveTest(exam,examValues);
			}
		});
	
		saveButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {								
				// The date picker changes only examDate, so the edited date is copied into the
				// record before saving.
				exam.setDate(examDate);				
				app.saveTest(exam,examValues);
				getActivity().onBackPressed();
				
			}
		});
		
		dateValue.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		
		cancelButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				hideDatePicker();
				
			}
		});
		
		doneButton.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// setTimeInMillis keeps the same examDate object and changes only its time value.
				examDate.setTimeInMillis(pickedDate.getTimeInMillis());
				
				if(cycleDayPicker!=null) {
					int cycleDayType = app.getCycleDayType(examDate);
					switch(cycleDayType) {
					case 1:
					case 2:
						cycleDayPicker.setValue(2);
						break;
					case 4:
					case 20:
					case 36:
						cycleDayPicker.setValue(1);
						break;
					case 8:
						cycleDayPicker.setValue(0);
						break;
					default:
						cycleDayPicker.setValue(0);
						break;					
					}
				}
				
				// refresh redraws the date label from the updated examDate.
				refresh();				
				hideDatePicker();
			}
		});		
		
		
		
		// A day change only recomputes the date. Year and month changes first rebuild the day
		// wheel, because the month length may differ.
		dayWheel.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(kankan.wheel.widget.WheelView wheel,
					     int oldValue, int newValue) {
				applyPickerDate();				
			}
		});
		
		OnWheelChangedListener dateWheelListener = new OnWheelChangedListener() {
			
			@Override
			public void onChanged(kankan.wheel.widget.WheelView wheel,
					     int oldValue, int newValue) {
				updateDayWheel(yearWheel, monthWheel, dayWheel);
				applyPickerDate();	
			}
		};
		

		yearWheel.addChangingListener(dateWheelListener);
		monthWheel.addChangingListener(dateWheelListener);
		
		
		
		return root;
	}
	
	@Override
	public void refresh() {
		super.refresh();
		// Formats with the "dd MMMM yyyy" pattern from DateUtils.
		String testo = dateFormat.format(examDate.getTime());
		dateValue.setText(testo);
	}

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (OBApp)this.getActivity().getApplication();
		fontHelper = app.getFontManager();
		showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.datapicker_show);
		hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.datapicker_hide);		
		
		
		
		// onCreateView needs the "bundleTest" argument, since it reads exam and examDate, which
		// are set only here.
		if(getArguments()!=null) {
			exam = (DatedRecord)getArguments().getSerializable("bundleTest");
			examValues = app.listTestValues(exam);			
			
			examDate = exam.getDate();
			// Cloned so wheel edits stay in pickedDate until Done copies them into examDate.
			pickedDate = (Calendar)(examDate.clone());
		}
		
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		// Refreshing on each resume puts the formatted exam date in the label.
		refresh();		 
	}
	

}
