package com.norleria.myfertility.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.LightingColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norleria.myfertility.billing.AppLog;

import com.norleria.myfertility.DateUtils;
import com.norleria.myfertility.FontManager;
import com.norleria.myfertility.OBApp;
import com.norleria.myfertility.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Horizontal bar with one coloured rectangle per day of the cycle containing the selected date,
 * plus labels for cycle start, fertile window and cycle end.
 */
public class CycleBarView extends LinearLayout
{
  private OBApp app;
  private FontManager fontHelper;
  
  // Container
  private LinearLayout barContainer;
  
  // Etichette
  private TextView todayLabel;
  private TextView cycleStartLabel, fertileRangeLabel, cycleEndLabel;
  private View fertileLayout;
  
  // Date
  private Calendar cycleStart, cycleEnd, fertileStart, fertileEnd;
  private int cycleLength, fertileIndex;
  private DateFormat dateFormat = DateUtils.getDateFormat("dd MMM");
  
  // Le view dei giorni (animate in animateDays)
  private List<View> dayViews = new ArrayList<View>();
  
  /**
   * Costruttore. Crea una BarraCicloView che mostra il ciclo mestruale corrente.
   * 
   * @param context Il contesto (e.g. l'activity chiamante).
   * @param app L'applicazione.
   * @param currentSelection Il giorno di cui mostrare il ciclo.
   */
  public CycleBarView(Context context, OBApp app, Calendar currentSelection)
  {
    super(context);
    this.app = app;
    this.fontHelper = app.getFontManager();
    this.initViews();
    this.updateCycle(currentSelection);
  }

  public void initViews()
  {
    LayoutInflater inflater = LayoutInflater.from(getContext());
    
    // View radice
    inflater.inflate(R.layout.widget_barra_ciclo, this);
    
    // Container per i giorni
    barContainer = (LinearLayout)findViewById(R.id.barra_ciclo_container);

    // Etichette
    todayLabel = (TextView)findViewById(R.id.barra_ciclo_oggi);
    cycleStartLabel = (TextView)findViewById(R.id.barra_ciclo_data_inizio);
    fertileRangeLabel = (TextView)findViewById(R.id.barra_ciclo_data_fertile);
    cycleEndLabel = (TextView)findViewById(R.id.barra_ciclo_data_fine);
    fertileLayout = findViewById(R.id.barra_layout_data_fertile);
    
    fontHelper.applyTypeface(todayLabel, 2);
    fontHelper.applyTypeface(cycleStartLabel, 2);
    fontHelper.applyTypeface(fertileRangeLabel, 2);
    fontHelper.applyTypeface(cycleEndLabel, 2);
  }

  /**
   * Aggiorna la barra con il ciclo mestruale che contiene la data specificata.
   *
   * @param newDate La data di cui visualizzare il ciclo.
   */
  public void updateCycle(Calendar newDate)
  {
    // Trova l'intervallo corretto
    cycleLength = -1;
    
    // Consecutive start dates bound each known cycle; with fewer than two entries the loop never
    // runs and the extrapolation below takes over, which still needs at least one entry.
    List<Calendar> startDates = app.getCycleStartDates(true);
    
    for (int i = 0; i < startDates.size() - 1; i++)
    {
      Calendar cycleStart = startDates.get(i);
      Calendar cycleEnd = startDates.get(i + 1);
      // Both ends are inclusive, so a date equal to a start date matches two intervals; the later
      // one wins because the loop keeps overwriting.
      if (cycleStart.getTimeInMillis() <= newDate.getTimeInMillis() &&
          cycleEnd.getTimeInMillis() >= newDate.getTimeInMillis())
      {
        this.cycleStart = cycleStart;
        cycleLength = DateUtils.daysBetween(cycleStart, cycleEnd);
      }
    }
    
    // Se non esiste un intervallo, calcolalo
    if (cycleLength < 0)
    {
      // La durata del prossimo ciclo
      cycleLength = app.getCycleDuration();
      // Se la data è prima del primo giorno, vai indietro
      if (newDate.before(startDates.get(0)))
      {
        // Cloned so stepping back by whole cycles never alters the calendar held in the list.
        cycleStart = (Calendar)startDates.get(0).clone();
        while (cycleStart.getTimeInMillis() > newDate.getTimeInMillis())
        {
          cycleStart.add(Calendar.DATE, -1 * cycleLength);
        }
      }
      else
      {
        cycleStart = (Calendar)startDates.get(startDates.size() - 1).clone();
        // Steps forward by the expected duration until the date falls inside; with duration 28 and
        // a date 60 days after the last start, cycleStart moves 28 then 56 days ahead.
        while (DateUtils.daysBetween(cycleStart, newDate) > cycleLength)
        {
          cycleStart.add(Calendar.DATE, cycleLength);
        }
      }
    }
    
    // cycleEnd is the next start day, so the bar shows cycleLength + 1 days, both ends included.
    this.cycleEnd = (Calendar)cycleStart.clone();
    cycleEnd.add(Calendar.DATE, cycleLength);
    
    // Rimuovi tutti i giorni
    barContainer.removeAllViews();
    
    // Crea i parametri di layout per i giorni
    LinearLayout.LayoutParams dayParams = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f); // tutta la larghezza equamente divisa
    LayoutParams separatorParams = new LinearLayout.LayoutParams((int)getContext().getResources().getDimension(R.dimen.divider_w), LayoutParams.MATCH_PARENT, 0.0f);
    
    // Risorse per i colori
    Resources res = getContext().getResources();
    
    // Crea una ImageView colorata per ogni giorno
    int color;
    ImageView dayView;
    dayViews.clear();
    
    // Each entry is a height percentage for one fertile day counted from the first fertile day;
    // its length also fixes the width of the fertile window label.
    int[] weights = app.getFertilityPercentages(); // i pesi per stabilire l'altezza di ogni giorno fertile
    int barHeight = (int)res.getDimension(R.dimen.companion_barra_margin); // l'altezza della barra usata per il calcolo delle altezze
    
    // Stays -1 when no fertile day falls in the cycle; fertileStart then lands one day before
    // cycleStart.
    int fertileStartOffset = -1;
    fertileIndex = 0;
    
    for (int offset = 0; offset < cycleLength + 1; offset++)
    {
      boolean isFertile = false; // Se true, cambia il colore per i giorni fertili
      
      Calendar currentDay = (Calendar)cycleStart.clone();
      currentDay.add(Calendar.DATE, offset);
      
      dayView = new ImageView(getContext());
      dayView.setImageResource(R.drawable.rettangolo_rounded);
      // Codici del tipo di giorno restituiti da getCycleDayType()
      switch (app.getCycleDayType(currentDay))
      {
        case 1 :
          color = res.getColor(R.color.companion_mestruazioni);
          break;
        case 20 :
        case 36 :
          color = res.getColor(R.color.companion_ovulazione);
          isFertile = true;
          break;
        case 2 :
          color = res.getColor(R.color.companion_follicolare);
          break;
        case 4 :
          color = res.getColor(R.color.companion_fertile);
          // Keeps the last offset of type 4; animateDays places the fertile label under that day.
          fertileIndex = offset;
          isFertile = true;
          break;
        default :
          color = res.getColor(R.color.companion_luteale);
          break;
      }
      
      if (isFertile && fertileStartOffset < 0)
      {
        // Il primo giorno fertile
        fertileStartOffset = offset;
      }
      
      // Calcola l'altezza in base al peso
      if (isFertile && offset - fertileStartOffset >= 0 && offset - fertileStartOffset < weights.length)
      {
        // Top padding shrinks as the weight grows: with barHeight 40 and weight 75, pad is 40 - 30
        // = 10, so 75% of the bar is coloured.
        int pad = barHeight - (barHeight * weights[offset - fertileStartOffset] / 100);
        dayView.setPadding(0, pad, 0, 0);
      }
      else
      {
        // Days outside the weighted window get padding equal to the full bar height, so only a
        // minimal sliver stays visible.
        dayView.setPadding(0, barHeight, 0, 0);
      }
      
      // Calendar.equals compares the exact instant and settings, so the highlight only matches
      // when newDate carries the same time of day as the generated days.
      if (currentDay.equals(newDate))
        color = res.getColor(R.color.ciclowidget_selected);
      
      // Imposta tipo di giorno e colore
      dayView.setColorFilter(new LightingColorFilter(0, color));
      
      // Aggiungi la view
      barContainer.addView(dayView, dayParams);
      dayViews.add(dayView);
      
      // Linea di separazione
      if (offset < cycleLength)
        barContainer.addView(new View(getContext()), separatorParams);
      
      // Animazione
      post(new CycleBarUpdater(this));
    }
    
    this.fertileStart = (Calendar)cycleStart.clone();
    fertileEnd = (Calendar)cycleStart.clone();
    fertileStart.add(Calendar.DATE, fertileStartOffset);
    // The window spans weights.length days starting from the first fertile day, whatever the
    // colours of the later days.
    fertileEnd.add(Calendar.DATE, fertileStartOffset + weights.length - 1);
    
    // Aggiorna le etichette
    this.cycleStartLabel.setText(this.dateFormat.format(cycleStart.getTime()));
    this.fertileRangeLabel.setText(this.dateFormat.format(fertileStart.getTime()) + " - " + this.dateFormat.format(fertileEnd.getTime()));
    this.cycleEndLabel.setText(this.dateFormat.format(cycleEnd.getTime()));
  }
  
  /**
   * Fades the days in one after another and moves the today and fertile labels under their day;
   * needs a completed layout, since it reads getLeft and getTop.
   */
  public void animateDays()
  {
    // Animazione di comparsa dei giorni
    int count = 0;
    View current;
    Animation appear;
    for (View item : dayViews)
    {
      current = item;
      appear = AnimationUtils.loadAnimation(getContext(), R.anim.appear);
      // Staggers each day by 50 ms: the tenth day starts 450 ms after the first.
      appear.setStartOffset(count * 50);
      
      current.startAnimation(appear);
      count++;
    }
    
    // Posiziona la data di oggi sotto i giorni, o la nasconde se non c'è nell'intervallo
    int offset = DateUtils.daysBetween(cycleStart, DateUtils.today());
    // The last day, offset equal to cycleLength, is excluded here even though it is drawn.
    if (offset < cycleLength && offset >= 0)
    {
      current = dayViews.get(offset);
      int yPos = current.getPaddingTop() + current.getTop() - (todayLabel.getCompoundDrawablePadding() * 2);
      int xPos = current.getLeft() - todayLabel.getWidth() / 2 + current.getWidth() / 2;
      
      // A zero-duration translation kept with fillAfter acts as a fixed position for the label.
      appear = new TranslateAnimation(xPos, xPos, yPos, yPos);
      appear.setFillAfter(true);
      appear.setDuration(0);
      todayLabel.startAnimation(appear);
      todayLabel.setVisibility(VISIBLE);
    }
    else
    {
      // Alpha 0 with fillAfter keeps the label hidden even if an earlier translation is still
      // applied.
      appear = new AlphaAnimation(0, 0);
      appear.setFillAfter(true);
      appear.setDuration(0);
      todayLabel.startAnimation(appear);
      todayLabel.setVisibility(INVISIBLE);
    }
    
    // Sposta il layout della data di inizio periodo fertile nella posizione corretta
    current = dayViews.get(fertileIndex);
    int start = current.getLeft() - fertileLayout.getWidth() / 2;
    int fertileX = start + current.getWidth() / 2;
    int top = fertileLayout.getTop();
    appear = new TranslateAnimation(fertileX, fertileX, top, top);
    appear.setFillAfter(true);
    appear.setDuration(0);
    fertileLayout.startAnimation(appear);
  }

  public void setSelection(Calendar currentSelection)
  {
    AppLog.log("BarraCicloView.setSelection(): inizioCiclo = " + DateFormat.getDateInstance().format(cycleStart.getTime()));
    AppLog.log("BarraCicloView.setSelection(): currentSelection = " + DateFormat.getDateInstance().format(currentSelection.getTime()));
    AppLog.log("BarraCicloView.setSelection(): fineCiclo = " + DateFormat.getDateInstance().format(cycleEnd.getTime()));
    AppLog.log("BarraCicloView.setSelection(): currentSelection.before(inizioCiclo) = " + currentSelection.before(cycleStart));
    AppLog.log("BarraCicloView.setSelection(): currentSelection.after(fineCiclo) = " + currentSelection.after(cycleEnd));
    
    // Inside the bounds, including both ends, only the colours change; otherwise the whole bar is
    // rebuilt for the new cycle.
    if (currentSelection.before(cycleStart) || currentSelection.after(cycleEnd))
    {
      // Aggiorna il ciclo se la selezione non è compresa tra inizio e fine
      updateCycle(currentSelection);
    }
    else
    {      
      // Evidenzia il giorno selezionato
      ImageView current;
      int color;
      Calendar currentDay;
      Resources res = getResources();
      
      // Relies on dayViews having exactly cycleLength + 1 entries, as built by updateCycle.
      for (int offset = 0; offset < cycleLength + 1; offset++)
      {
        current = (ImageView)dayViews.get(offset);
        currentDay = (Calendar)cycleStart.clone();
        currentDay.add(Calendar.DATE, offset);
        
        if (currentDay.equals(currentSelection))
          color = res.getColor(R.color.ciclowidget_selected);
        else
        {
          // Must keep the same type-to-colour mapping as updateCycle so a deselected day gets back
          // its original colour.
          switch (app.getCycleDayType(currentDay))
          {
            case 1 :
              color = res.getColor(R.color.companion_mestruazioni);
              break;
            case 20 :
            case 36 :
              color = res.getColor(R.color.companion_ovulazione);
              break;
            case 2 :
              color = res.getColor(R.color.companion_follicolare);
              break;
            case 4 :
              color = res.getColor(R.color.companion_fertile);
              break;
            default :
              color = res.getColor(R.color.companion_luteale);
              break;
          }
        }
        
        current.setColorFilter(new LightingColorFilter(0, color));
      }
    }
  }
}
