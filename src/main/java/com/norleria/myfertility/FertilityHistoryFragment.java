/*
 * Menstruation history screen: a list of stored dates with an edit mode for selecting and deleting
 * them, plus a slide-in date picker built from day, month and year wheels. The wheels feed
 * pickedDate through applySelectedDate, which also schedules resetDatePicker 300 ms later to pull
 * future dates back to today. Month and year changes first rebuild the day wheel so its length
 * fits the month. Deletions go through confirmation dialogs whose listeners update the shared
 * entries and historyAdapter fields.
 */
package com.norleria.myfertility;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.WheelView;

public class FertilityHistoryFragment extends CommonFragment {
    private ListView historyList = null;
    private Animation showAnimation;
    private Animation hideAnimation;
    /**
     * Raw list of Calendar dates shown by DateListAdapter; it is replaced after every delete.
     */
    List entries;
    FontManager fontManager;
    private TextView backButton;
    private TextView titleText;
    TextView editButton;
    private TextView addButton;
    private TextView cancelButton;
    private TextView doneButton;
    DateFormat dateFormat = DateUtils.getDateFormat("dd MMMM yyyy");
    View datePickerView = null;
    WheelView dayWheel = null;
    WheelView monthWheel = null;
    WheelView yearWheel = null;
    DateListAdapter historyAdapter;
    /**
     * Date built from the wheels; applySelectedDate mutates it in place.
     */
    Calendar pickedDate = DateUtils.today();
    /**
     * Bound to the looper of the thread that creates the fragment; used to delay the reset
     * runnable.
     */
    private Handler handler = new Handler();
    /**
     * A single instance, so removeCallbacks can cancel a pending reset before a new one is posted.
     */
    private Runnable resetRunnable = new ResetDateRunnable(this);

    final void showDatePicker() {
        // The check keeps the slide-in animation from replaying while the picker is already
        // showing.
        if (datePickerView.getVisibility() != View.VISIBLE) {
            datePickerView.startAnimation(showAnimation);
            datePickerView.setVisibility(View.VISIBLE);
        }
    }

    final void hideDatePicker() {
        if (datePickerView.getVisibility() != View.GONE) {
            // Visibility becomes GONE only when the animation ends, through HideAnimationListener,
            // so the slide-out stays visible while it plays.
            hideAnimation.setAnimationListener(new HideAnimationListener(this));
            datePickerView.startAnimation(hideAnimation);
        }
    }

    /**
     * Reads the three wheels into pickedDate and debounces the future-date check: each call
     * cancels any pending reset and schedules a new one 300 ms later, so rapid scrolling leads to
     * a single reset.
     */
    final void applySelectedDate() {
        Calendar now = DateUtils.today();
        // the year wheel lists ten years either side of the current one
        int yearOffset = yearWheel.getCurrentItem();
        // Example: in 2024 with year item 7, month item 1 and day item 14, pickedDate becomes 15
        // February 2021 with time 00:00:00.
        pickedDate.set(now.get(Calendar.YEAR) + yearOffset - 10, monthWheel.getCurrentItem(), dayWheel.getCurrentItem() + 1, 0, 0, 0);
        DateUtils.normalize(pickedDate);
        handler.removeCallbacks(resetRunnable);
        handler.postDelayed(resetRunnable, 300L);
    }

    /**
     * Runs from ResetDateRunnable after the delay and acts only when pickedDate is later than
     * today.
     */
    final void resetDatePicker() {
        Calendar now = DateUtils.today();
        // a future date snaps the wheels back to today
        if (pickedDate.after(now)) {
            // Item 10 is the current year, because the year wheel starts ten years back.
            yearWheel.setCurrentItem(10, true);
            monthWheel.setCurrentItem(now.get(Calendar.MONTH), true);
            dayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1, true);
            // Recomputes pickedDate from the wheels after snapping them to today.
            applySelectedDate();
        }
    }

    /**
     * Asks for confirmation before removing every selected date; DeleteSelectedConfirmListener
     * does the removal.
     */
    void confirmDeleteSelected(List selectedDates) {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(getString(R.string.tools_attenzione), getString(R.string.tools_sei_sicuro_elimina_mestruazione_selected), 0);
        alert.setOkListener(new DeleteSelectedConfirmListener(this, selectedDates, alert));
        getMainActivity().showDialog(alert);
    }

    void confirmDeleteDate(Calendar date) {
        AlertDialogFragment alert = AlertDialogFragment.newInstance(getString(R.string.tools_attenzione),
                String.format(getString(R.string.tools_sei_sicuro_elimina_mestruazione_format), dateFormat.format(date.getTime())), 0);
        alert.setOkListener(new DeleteDateConfirmListener(this, date, alert));
        getMainActivity().showDialog(alert);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_storico_fertilita, container, false);
        backButton = (TextView) view.findViewById(R.id.buttonBack);
        titleText = (TextView) view.findViewById(R.id.title);
        editButton = (TextView) view.findViewById(R.id.buttonModifica);
        addButton = (TextView) view.findViewById(R.id.buttonAggiungi);
        cancelButton = (TextView) view.findViewById(R.id.buttonAnnulla);
        doneButton = (TextView) view.findViewById(R.id.buttonFatto);
        historyList = (ListView) view.findViewById(R.id.fertilita_storico_lista);
        datePickerView = view.findViewById(R.id.fertilita_storico_datalayout);
        dayWheel = (WheelView) view.findViewById(R.id.day);
        monthWheel = (WheelView) view.findViewById(R.id.month);
        yearWheel = (WheelView) view.findViewById(R.id.year);
        fontManager.applyTypeface(backButton, 2);
        fontManager.applyTypeface(titleText, 2);
        fontManager.applyTypeface(editButton, 2);
        fontManager.applyTypeface(addButton, 2);
        fontManager.applyTypeface(cancelButton, 2);
        fontManager.applyTypeface(doneButton, 2);
        // Entries are loaded before the adapter is attached, and loaded again each time the view
        // is rebuilt.
        entries = ((OBApp) getActivity().getApplication()).listMenstruations();
        historyAdapter = new DateListAdapter(this);
        historyList.setAdapter(historyAdapter);
        Calendar now = DateUtils.today();
        int currentMonth = now.get(Calendar.MONTH);
        monthWheel.setViewAdapter(new MonthWheelAdapter(this, getActivity(), getResources().getStringArray(R.array.mesi), currentMonth));
        monthWheel.setCurrentItem(currentMonth);
        int currentYear = now.get(Calendar.YEAR);
        // Items 0 to 20 cover the ten years before and after this one, which is why item 10 stands
        // for the current year elsewhere.
        yearWheel.setViewAdapter(new NumberWheelAdapter(this, getActivity(), currentYear - 10, currentYear + 10, 10));
        yearWheel.setCurrentItem(10);
        // The day wheel is sized only after the month and year are set, because its length depends
        // on both.
        updateDayWheel(yearWheel, monthWheel, dayWheel);
        dayWheel.setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
        backButton.setOnClickListener(new HistoryBackListener(this));
        editButton.setOnClickListener(new HistoryToggleListener(this));
        historyList.setOnItemClickListener(new SelectionItemClickListener(this));
        historyList.setOnItemLongClickListener(new ItemLongClickListener(this));
        historyList.setOnTouchListener(new HistoryListTouchListener(this));
        addButton.setOnClickListener(new HistoryAddClickListener(this));
        cancelButton.setOnClickListener(new DatePickerClickListener(this));
        doneButton.setOnClickListener(new SaveClickListener(this));
        // Day changes only recompute pickedDate; year and month changes share one listener that
        // first rebuilds the day wheel.
        dayWheel.addChangingListener(new HistoryDayChangeListener(this));
        WheelDateChangeListener dateListener = new WheelDateChangeListener(this);
        yearWheel.addChangingListener(dateListener);
        monthWheel.addChangingListener(dateListener);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fontManager = ((OBApp) getActivity().getApplication()).getFontManager();
        showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.datapicker_show);
        hideAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.datapicker_hide);
    }

    /**
     * Rebuilds the day wheel for the month and year currently shown and keeps the chosen day
     * within range.
     */
    void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        Calendar now = DateUtils.today();
        // The first of the month, so that setting MONTH can't roll over.
        now.set(Calendar.DAY_OF_MONTH, 1);
        now.set(Calendar.YEAR, now.get(Calendar.YEAR) + yearWheel.getCurrentItem() - 10);
        now.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // Example: February 2024 gives 29, February 2023 gives 28.
        int maxDays = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayWheel.setViewAdapter(new NumberWheelAdapter(this, getActivity(), 1, maxDays, DateUtils.today().get(Calendar.DAY_OF_MONTH) - 1));
        int currentItem = dayWheel.getCurrentItem();
        // Clamps the day: if day 31 (item 30) was chosen and the new month has 30 days, then
        // min(30, 31) - 1 selects item 29, which is day 30.
        dayWheel.setCurrentItem(Math.min(maxDays, currentItem + 1) - 1, true);
    }
}
