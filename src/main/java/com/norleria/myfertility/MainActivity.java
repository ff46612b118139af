/*
 * Drives the home screen of a cycle tracker. It builds a rotary cycle wheel, a timeline chart, a
 * month calendar and a menu of daily records, and keeps all of them on one selected day.
 * refreshDate is the hub: it rebuilds the notifications, works out the day's position in the
 * cycle, and rewrites the header, the calendar selection and the menu texts from OBApp data.
 * reloadCycle rereads the cycle start and length and advances the start to the cycle containing
 * today before redrawing. The expanded flag and whether the wheel or the calendar is visible
 * decide how the title and navigation buttons are labelled.
 */
package com.norleria.myfertility;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norleria.myfertility.widget.CompanionLinearLayout;
import com.norleria.myfertility.widget.CompanionScrollView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.norleria.myfertility.billing.BillingManager;

public class MainActivity extends AppActivity {
    /**
     * Formats the full date shown in the title when a single day is in focus.
     */
    private DateFormat dateFormat = DateUtils.getDateFormat("dd MMM yyyy");
    // Componenti
    FrameLayout rootContainer;
    FrameLayout companionContainer;
    com.norleria.myfertility.widget.CycleWheelView rotaryCalendar;
    com.norleria.myfertility.widget.CycleBarView timeline;
    CalendarFragment calendarFragment;
    FrameLayout wheelContainer;
    FrameLayout calendarContainer;
    FrameLayout listContainer;
    /**
     * Records whether the title background has faded to dark. Only setExpanded changes it, which
     * keeps it in step with titleTransition.
     */
    boolean expanded = false;
    int lastPosition = 0;
    CompanionScrollView scrollView;
    // Selezione
    Calendar selectedDate = null;
    // Title
    private ImageView dayCursor;
    RelativeLayout titleBackground;
    private TextView titleView;
    private Button previousButton;
    private Button nextButton;
    private TransitionDrawable titleTransition;
    // Liste
    LinearLayout menuLayout;
    LinearLayout notificationsLayout;
    private CompanionLinearLayout notificationsInner;
    // Voci di menu
    private com.norleria.myfertility.widget.MenuRowView fertilityItem;
    private com.norleria.myfertility.widget.MenuRowView intercourseItem;
    private com.norleria.myfertility.widget.MenuRowView moodItem;
    private com.norleria.myfertility.widget.MenuRowView mucusItem;
    private com.norleria.myfertility.widget.MenuRowView ovulationTestItem;
    private com.norleria.myfertility.widget.MenuRowView semenTestItem;
    private com.norleria.myfertility.widget.MenuRowView examsItem;
    private com.norleria.myfertility.widget.MenuRowView notificationsItem;
    private com.norleria.myfertility.widget.MenuRowView settingsItem;
    // Gestione temporale
    private Calendar cycleStartDate;
    private int cycleLength;
    private OBApp app;
    // Activity result handler
    private BillingManager billingManager;
    // Gestore gesture
    android.support.v4.view.GestureDetectorCompat gestureDetector;

    /**
     * Starts or reverses the 200 ms title fade only when the state actually changes, so repeated
     * calls with the same value do not restart the animation. The header labels are refreshed in
     * every case.
     */
    void setExpanded(boolean newExpanded) {
        if (newExpanded) {
            if (!expanded) {
                titleTransition.startTransition(200);
                expanded = true;
            }
        } else {
            if (expanded) {
                titleTransition.reverseTransition(200);
                expanded = false;
            }
        }
        updateHeaderLabels();
    }

    /**
     * Builds nine rows, each with an icon, a placeholder text and the fragment class it opens.
     * Each row is appended to menuLayout, followed by its own divider, and gets a click listener
     * bound to that row.
     */
    private void buildMenu() {
        // Items
        List<com.norleria.myfertility.widget.MenuRowView> items = new ArrayList<com.norleria.myfertility.widget.MenuRowView>();
        fertilityItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_ovulazione, com.norleria.myfertility.R.string.companion_fase_follicolare, FertilityFragment.class);
        intercourseItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_rapporti, com.norleria.myfertility.R.string.tools_nessun_rapporto_sessuale, IntercourseFragment.class);
        moodItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_stati, com.norleria.myfertility.R.string.tools_nessun_umore_impostato, UmoriFragment.class);
        mucusItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_muco, com.norleria.myfertility.R.string.companion_muco_ovulatorio_assente, MucoFragment.class);
        ovulationTestItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_valuta_ovulazione, com.norleria.myfertility.R.string.tools_valuta_ciclo_ovulatorio, ProgesteroneEvaluationFragment.class);
        semenTestItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_valuta_seme, com.norleria.myfertility.R.string.tools_valuta_esame_seme, SemenValutaFragment.class);
        // Only the exams row passes the extra true argument.
        examsItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_esami, com.norleria.myfertility.R.string.tools_esami, ExamListFragment.class, true);
        notificationsItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_notifiche, com.norleria.myfertility.R.string.tools_storico_notifiche, NotificationHistoryFragment.class);
        settingsItem = new com.norleria.myfertility.widget.MenuRowView(this, com.norleria.myfertility.R.drawable.menu_impostazioni, com.norleria.myfertility.R.string.settings_impostazioni, SettingsFragment.class);
        items.add(fertilityItem);
        items.add(intercourseItem);
        items.add(moodItem);
        items.add(mucusItem);
        items.add(ovulationTestItem);
        items.add(semenTestItem);
        items.add(examsItem);
        items.add(notificationsItem);
        items.add(settingsItem);
        // Divisore standard
        for (com.norleria.myfertility.widget.MenuRowView row : items) {
            // A new divider is made for each row because a View can have only one parent.
            View divider = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            divider.setBackgroundResource(com.norleria.myfertility.R.drawable.listitem_divider);
            menuLayout.addView(row);
            menuLayout.addView(divider, params);
            row.setOnClickListener(new PanelOpenClickListener(this, row));
        }
    }

    /**
     * Ricarica disco, grafico e dati del giorno selezionato
     */
    private void refreshOnResume() {
        // The wheel and chart updates are posted, so they run later from the views' message queue.
        // refreshAll runs immediately.
        rotaryCalendar.post(new CalendarRefreshTask(this));
        timeline.post(new ChartUpdateTask(this));
        refreshAll();
    }

    /**
     * Swaps the wheel (with its day cursor) and the calendar. INVISIBLE, rather than GONE, keeps
     * both containers' layout space, and the labels are updated afterwards because they depend on
     * which view shows.
     */
    final void toggleWheelCalendar() {
        if (wheelContainer.getVisibility() == View.VISIBLE) {
            dayCursor.setVisibility(View.INVISIBLE);
            wheelContainer.setVisibility(View.INVISIBLE);
            calendarContainer.setVisibility(View.VISIBLE);
        } else {
            dayCursor.setVisibility(View.VISIBLE);
            wheelContainer.setVisibility(View.VISIBLE);
            calendarContainer.setVisibility(View.INVISIBLE);
        }
        updateHeaderLabels();
    }

    private void updateHeaderLabels() {
        // The title shows "today" or the full date when expanded or when the wheel is visible.
        // Otherwise it shows only the month name, to match the calendar view.
        if (expanded || wheelContainer.getVisibility() == View.VISIBLE) {
            if (selectedDate.equals(DateUtils.today())) {
                titleView.setText(com.norleria.myfertility.R.string.companion_oggi);
            } else {
                titleView.setText(dateFormat.format(selectedDate.getTime()));
            }
        } else {
            DateFormat formatoTesto = DateUtils.getDateFormat("MMMM");
            titleView.setText(formatoTesto.format(selectedDate.getTime()));
        }
        // When expanded, the buttons name the neighbouring days: 15 Mar gives "14 Mar" and "16
        // Mar". With the calendar visible they name the neighbouring months, "Feb" and "Apr".
        // Otherwise they show fixed labels. Clones are used so selectedDate is not moved.
        if (expanded) {
            // Gestione footer
            DateFormat formatoPulsante = DateUtils.getDateFormat("dd MMM");
            Calendar precedente = (Calendar) selectedDate.clone();
            Calendar successivo = (Calendar) selectedDate.clone();
            precedente.add(Calendar.DAY_OF_MONTH, -1);
            successivo.add(Calendar.DAY_OF_MONTH, 1);
            previousButton.setText(formatoPulsante.format(precedente.getTime()));
            nextButton.setText(formatoPulsante.format(successivo.getTime()));
        } else if (calendarContainer.getVisibility() == View.VISIBLE) {
            DateFormat formatoPulsante = DateUtils.getDateFormat("MMM");
            Calendar precedente = (Calendar) selectedDate.clone();
            Calendar successivo = (Calendar) selectedDate.clone();
            precedente.add(Calendar.MONTH, -1);
            successivo.add(Calendar.MONTH, 1);
            previousButton.setText(formatoPulsante.format(precedente.getTime()));
            nextButton.setText(formatoPulsante.format(successivo.getTime()));
        } else {
            previousButton.setText(com.norleria.myfertility.R.string.companion_prec);
            nextButton.setText(com.norleria.myfertility.R.string.companion_pross);
        }
    }

    /**
     * Combines current view positions and sizes. For example, root 1000, title top 100 and height
     * 80, notifications 300 and timeline 120 give -100+1000-80+300-120 = 1000. revealMucusItem
     * uses this value as the list container's height.
     */
    final float computeListOffset() {
        return -titleBackground.getTop() + rootContainer.getHeight() - titleBackground.getHeight() + notificationsLayout.getHeight() - timeline.getHeight();
    }

    /**
     * Space left below companionContainer when it is shifted to the root's top. With root 1000,
     * container top 200 and height 500, the result is -200+1000-500 = 300.
     */
    final float computeRotaryOffset() {
        return -companionContainer.getTop() + rootContainer.getHeight() - companionContainer.getHeight();
    }

    /**
     * Reads the height assigned in the list's layout params, not its measured height. A root of
     * 1000 and a list height of 700 give 300.
     */
    final float computeCalendarOffset() {
        return rootContainer.getHeight() - listContainer.getLayoutParams().height;
    }

    /**
     * Passing null keeps the current selection; otherwise a clone of newDate is stored, so later
     * changes by the caller do not leak in. The notification list is rebuilt from scratch on every
     * call.
     */
    public void refreshDate(Calendar newDate) {
        // Notifiche
        notificationsInner.removeAllViews();
        for (com.norleria.myfertility.model.CalendarEvent event : (List<com.norleria.myfertility.model.CalendarEvent>) app.listNotifications())
            notificationsInner.addView(new com.norleria.myfertility.widget.NotificationItemView(this, event));
        if (newDate != null) {
            selectedDate = (Calendar) newDate.clone();
        }
        // Giorni dall'inizio del ciclo
        int days = DateUtils.daysBetween(cycleStartDate, selectedDate);
        // Aggiorna intestazioni testuali
        updateHeaderLabels();
        // Aggiorna calendario (Caldroid reads a Date in the local time zone)
        java.util.Date localDate = new java.util.GregorianCalendar(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH)).getTime();
        // The calendar moves to the day, its old selection is cleared, and a one-day range is
        // selected, so only the new day stays marked. refreshView then redraws it.
        calendarFragment.moveToDate(localDate);
        calendarFragment.clearSelectedDates();
        calendarFragment.setSelectedDates(localDate, localDate);
        calendarFragment.refreshView();
        // Aggiorna voci di menu
        if (days >= cycleLength) {
            fertilityItem.setSelectedState(true);
            fertilityItem.setText(getString(com.norleria.myfertility.R.string.tools_imposta_data_inizio_ciclo));
        } else {
            fertilityItem.setSelectedState(false);
            // The type code from getCycleDayType picks the label. Codes 20 and 36 share the
            // fertile-period text, and any code not listed falls through to the luteal text.
            switch (app.getCycleDayType(selectedDate)) {
                case 1:
                    // The day of menstruation is 1 + days mod getCycleDuration(). The cycle start
                    // (days 0) reads day 1, and days 3 reads day 4.
                    fertilityItem.setText(String.format(getString(com.norleria.myfertility.R.string.companion_giorno_di_mestruazioni_format), 1 + (days % app.getCycleDuration())));
                    break;
                case 2:
                    fertilityItem.setText(getString(com.norleria.myfertility.R.string.companion_fase_follicolare));
                    break;
                case 4:
                    fertilityItem.setText(getString(com.norleria.myfertility.R.string.companion_giorno_ovulazione));
                    break;
                case 20:
                case 36:
                    fertilityItem.setText(getString(com.norleria.myfertility.R.string.companion_periodo_fertile));
                    break;
                default:
                    fertilityItem.setText(getString(com.norleria.myfertility.R.string.companion_fase_luteale));
                    break;
            }
        }
        // Imposta sul grafico il giorno selezionato
        timeline.setSelection(selectedDate);
        // Posted, so wheel initialisation runs after this method returns.
        rotaryCalendar.post(new CalendarInitTask(this));
        // Rapporto sessuale
        com.norleria.myfertility.model.DayDetail detail = app.getIntercourse(selectedDate);
        int numeroRapportiProtetti = detail.getProtectedCount();
        int numeroRapportiNonProtetti = detail.getUnprotectedCount();
        String testoRapportiProtetti;
        String testoRapportiNonProtetti;
        // Each count becomes the number plus the singular text for 1 or the plural text above 1,
        // and null at zero. Two protected and one unprotected produce two lines.
        if (numeroRapportiProtetti > 0) {
            testoRapportiProtetti = numeroRapportiProtetti + " " + ((numeroRapportiProtetti > 1) ? getString(com.norleria.myfertility.R.string.tools_rapporti_protetti)
                    : getString(com.norleria.myfertility.R.string.tools_rapporto_protetto));
        } else {
            testoRapportiProtetti = null;
        }
        if (numeroRapportiNonProtetti > 0) {
            testoRapportiNonProtetti = numeroRapportiNonProtetti + " " + ((numeroRapportiNonProtetti > 1) ? getString(com.norleria.myfertility.R.string.tools_rapporti_non_protetti)
                    : getString(com.norleria.myfertility.R.string.tools_rapporto_non_protetto));
        } else {
            testoRapportiNonProtetti = null;
        }
        // TextUtils.isEmpty treats null as empty. With no intercourse the placeholder shows, with
        // one kind that text shows alone, and with both they are joined by a newline.
        if (TextUtils.isEmpty(testoRapportiProtetti) && TextUtils.isEmpty(testoRapportiNonProtetti)) {
            intercourseItem.setText(getString(com.norleria.myfertility.R.string.tools_nessun_rapporto_sessuale));
        } else {
            if (TextUtils.isEmpty(testoRapportiProtetti)) {
                intercourseItem.setText(testoRapportiNonProtetti);
            } else if (TextUtils.isEmpty(testoRapportiNonProtetti)) {
                intercourseItem.setText(testoRapportiProtetti);
            } else {
                intercourseItem.setText(testoRapportiProtetti + "\n" + testoRapportiNonProtetti);
            }
        }
        // Umore
        List<com.norleria.myfertility.model.Emotion> emotions = app.getSymptoms(selectedDate);
        // Mood names are joined with a backslash after each; the "\\" literal is a single
        // character. substring then removes the last one, so "A\B\" becomes "A\B". An empty list
        // leaves "", which shows the placeholder.
        String testoUmori = "";
        for (com.norleria.myfertility.model.Emotion emotion : emotions) {
            testoUmori = testoUmori + emotion.getDisplayName(this) + "\\";
        }
        if (TextUtils.isEmpty(testoUmori)) {
            moodItem.setText(getString(com.norleria.myfertility.R.string.tools_nessun_umore_impostato));
        } else {
            moodItem.setText(testoUmori.substring(0, testoUmori.length() - 1));
        }
        // Muco
        switch (app.getMucusAppearance(selectedDate)) {
            case 0:
                mucusItem.setText(getString(com.norleria.myfertility.R.string.tools_muco_ovulatorio_assente));
                break;
            case 1:
                mucusItem.setText(getString(com.norleria.myfertility.R.string.tools_muco_ovulatorio_cremoso));
                break;
            case 2:
                mucusItem.setText(getString(com.norleria.myfertility.R.string.tools_muco_ovulatorio_gelatinoso));
                break;
        }
        // Aggiorna la data degli item
        fertilityItem.setDate(selectedDate);
        intercourseItem.setDate(selectedDate);
        moodItem.setDate(selectedDate);
        mucusItem.setDate(selectedDate);
    }

    public BillingManager getBillingManager() {
        return billingManager;
    }

    /**
     * Does nothing until a cycle start exists. The wheel and chart are re-anchored on
     * selectedDate, their invalidation is posted, the scroll view is relaid out, and then every
     * field is refreshed.
     */
    public void reloadCycle() {
        if (app.getCycleStart() != null) {
            cycleLength = app.getCycleLength();
            cycleStartDate = app.getCycleStart();
            // Advances the start by whole cycles until today falls inside one. A start 60 days ago
            // with length 28 moves twice, to 4 days ago.
            while (DateUtils.daysBetween(cycleStartDate, DateUtils.today()) >= cycleLength)
                cycleStartDate.add(Calendar.DAY_OF_MONTH, cycleLength);
            rotaryCalendar.setCycle(selectedDate);
            timeline.updateCycle(selectedDate);
            rotaryCalendar.postInvalidate();
            timeline.postInvalidate();
            timeline.post(new ChartRedrawTask(this));
            // Aggiorna lista e calendario
            scrollView.requestLayout();
            refreshAll();
        }
    }

    public void refreshAll() {
        refreshDate(null);
    }

    /**
     * Expands the header, sizes the list container to computeListOffset, scrolls so the mucus
     * row's top reaches the viewport top, and then calls show on it. The null check covers calls
     * made before buildMenu has run.
     */
    public void revealMucusItem() {
        if (mucusItem != null) {
            setExpanded(true);
            // The new height only takes effect after the requestLayout that follows.
            listContainer.getLayoutParams().height = (int) computeListOffset();
            listContainer.requestLayout();
            scrollView.smoothScrollTo(0, mucusItem.getTop());
            mucusItem.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // BillingManager gets the first chance at every result. When it consumes one, nothing else
        // runs, including super. A RESULT_FIRST_USER from any other activity reloads the cycle.
        if (!billingManager.handleActivityResult(requestCode, resultCode, data)) {
            if (resultCode == RESULT_FIRST_USER) {
                reloadCycle();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (OBApp) getApplication();
        // Registra il tipo di dialog
        BillingManager.setViewClass(PurchaseDialogFragment.class);
        // Crea gestore del billing
        billingManager = new BillingManager(this);
        // Crea gestore gesture
        gestureDetector = new android.support.v4.view.GestureDetectorCompat(this, new FlingGestureListener(this, this));
        // Imposta layout grafico
        setContentView(R.layout.activity_main);
        // Ottieni i riferimenti ai layout
        rootContainer = (FrameLayout) findViewById(R.id.rootContainer);
        titleBackground = (RelativeLayout) findViewById(R.id.title_bg);
        companionContainer = (FrameLayout) findViewById(R.id.companion_container);
        dayCursor = (ImageView) findViewById(R.id.companion_cursore_giorno);
        wheelContainer = (FrameLayout) findViewById(R.id.companion_container_ruota);
        calendarContainer = (FrameLayout) findViewById(R.id.companion_container_calendario);
        listContainer = (FrameLayout) findViewById(R.id.companion_list_container);
        scrollView = (CompanionScrollView) findViewById(R.id.companion_scrollview);
        notificationsLayout = (LinearLayout) findViewById(R.id.companion_notifiche_linear);
        notificationsInner = (CompanionLinearLayout) findViewById(R.id.companion_notifiche_linear_inner);
        menuLayout = (LinearLayout) findViewById(R.id.companion_menu_linear);
        previousButton = (Button) findViewById(R.id.buttonPrev);
        titleView = (TextView) findViewById(R.id.title);
        nextButton = (Button) findViewById(R.id.buttonNext);
        // Date
        cycleLength = app.getCycleLength();
        cycleStartDate = app.getCycleStart();
        // With no cycle start yet there is nothing to draw, and onResume sends the user to the wizard.
        if (cycleStartDate == null)
            return;
        // Same catch-up as in reloadCycle.
        while (DateUtils.daysBetween(cycleStartDate, DateUtils.today()) >= cycleLength)
            cycleStartDate.add(Calendar.DAY_OF_MONTH, cycleLength);
        // Set before the wheel and chart below, which are built with it.
        selectedDate = DateUtils.today();
        // Disco
        rotaryCalendar = new com.norleria.myfertility.widget.CycleWheelView(this, app, selectedDate);
        wheelContainer.addView(rotaryCalendar);
        // Grafico
        timeline = new com.norleria.myfertility.widget.CycleBarView(this, app, selectedDate);
        notificationsLayout.addView(timeline);
        // Menu
        buildMenu();
        // Transizione label
        ColorDrawable transparentColor = new ColorDrawable(Color.TRANSPARENT);
        // The title fades from transparent to dark blue; setExpanded drives the direction.
        ColorDrawable darkBlueColor = new ColorDrawable(getResources().getColor(com.norleria.myfertility.R.color.dark_blu_title_bg));
        titleTransition = new TransitionDrawable(new Drawable[]{transparentColor, darkBlueColor});
        DateUtils.applyTitleTransition(titleBackground, titleTransition);
        // Calendario
        calendarFragment = new CalendarFragment();
        Bundle args = new Bundle();
        // The calendar's weeks start on Monday.
        args.putInt("startDayOfWeek", com.roomorama.caldroid.CaldroidFragment.MONDAY);
        args.putBoolean("sixWeeksInCalendar", false);
        args.putBoolean("highlightOnClick", false);
        calendarFragment.setArguments(args);
        calendarFragment.setCaldroidListener(new CalendarViewListener(this));
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(com.norleria.myfertility.R.id.companion_container_calendario, calendarFragment);
        transaction.commit();
        // Corregge l'altezza della lista
        listContainer.post(new HeightAdjustTask(this));
        // Navigazione
        previousButton.setOnClickListener(new PreviousCycleClickListener(this));
        nextButton.setOnClickListener(new NextCycleClickListener(this));
        // Gestione ridimensionamenti
        LayoutChangeListener layoutListener = new LayoutChangeListener(this);
        // One listener instance watches both the outer notification layout and its inner list.
        notificationsLayout.addOnLayoutChangeListener(layoutListener);
        notificationsInner.addOnLayoutChangeListener(layoutListener);
        // Event listeners
        rotaryCalendar.setOnPositionChangedListener(new DateSelectionListener(this));
        notificationsInner.setOnInterceptTouchEventListener(new TouchForwardListener(this));
        scrollView.setOnTouchListener(new CompanionListTouchListener(this));
        // The popup check runs last, after every view and listener is wired.
        app.getPopupChecker().showIfNeeded(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Controlla presenza dati
        if (app.getCycleStart() == null) {
            // Without cycle data the wizard replaces this screen. finish removes it from the back
            // stack, and refreshOnResume is skipped because onCreate returned before creating the
            // wheel and chart.
            startActivity(new Intent(this, WelcomeWizardActivity.class));
            finish();
        } else {
            refreshOnResume();
        }
    }
}
