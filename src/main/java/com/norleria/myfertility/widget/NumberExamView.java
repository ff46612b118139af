/*
 * Numeric exam input row: it reads ordered value ranges from the test payload, shows the first
 * range as a legend and classifies each typed value against them. bindContent builds the ranges
 * and views, shows the stored label and evaluates it once before a watcher takes over. setResult
 * stores parsable text and reports normal, abnormal or no result to the base class.
 */
package com.norleria.myfertility.widget;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norleria.myfertility.AppActivity;
import com.norleria.myfertility.R;
import com.norleria.myfertility.model.JsonRecord;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NumberExamView extends TestItemView
{
  EditText input;
  
  TextView legend;
  
  String unit;
  
  /*
   * Range devono rimanere ordinati: il primo e' quello normale
   */
  List<NumericRange> ranges;
  
  public NumberExamView(AppActivity activity, JsonRecord test)
  {
    super(activity, test);
  }

  @Override
  protected void bindContent()
  {
    JSONObject params = getTest().getPayload();
    unit = params.optString("unit", "");
    ranges = new ArrayList<NumericRange>();

    // Reads range1, range2 and so on in order and stops at the first missing key, so a gap in the
    // numbering drops all later ranges.
    boolean doContinue = true;
    int count = 1;
    while (doContinue)
    {
      JSONObject range = params.optJSONObject("range" + count);
      if (range != null)
      {
        ranges.add(new NumericRange(this, range));
        count++;
      }
      else
        // Smetti di scorrere gli oggetti range
        doContinue = false;
    }

    LayoutInflater inflater = LayoutInflater.from(getContext());
    View testContent = inflater.inflate(R.layout.listitem_esami_number, getContainer());

    // Riferimenti
    input = (EditText)testContent.findViewById(R.id.esami_item_edit);
    legend = (TextView)testContent.findViewById(R.id.esami_item_legenda);
    styler.applyTypeface(input, 3);
    styler.applyTypeface(legend, 2);

    // Legenda
    if (ranges.size() > 0)
    {
      double min = ranges.get(0).getMin();
      double max = ranges.get(0).getMax();

      NumberFormat decimalFormat = DecimalFormat.getInstance();
      // The max marker gives ">= min", the min marker gives "<= max", and any other range gives
      // "min - max"; the unit follows in each case.
      if (max == Double.MAX_VALUE)
      {
        legend.setText(">= " + decimalFormat.format(min) + " " + unit);
      }
      else if (min == Double.MIN_VALUE)
      {
        legend.setText("<= " + decimalFormat.format(max) + " " + unit);
      }
      else
      {
        legend.setText(decimalFormat.format(min) + " - " + decimalFormat.format(max) + " " + unit);
      }
    }
    else
    {
      legend.setVisibility(View.GONE);
    }

    // Valore iniziale
    input.setText(getTest().getLabel());
    setResult(getTest().getLabel());
    // Added after the initial text is set, so that setText does not reach the watcher.
    input.addTextChangedListener(new NumberWatcher(this));
  }

  final void setResult(String input)
  {
    if (TextUtils.isEmpty(input))
    {
      super.setResult(null, null);
      getTest().setLabel("");
    }
    else
    {
      boolean matched = false;
      Boolean isNormal = null;
      try
      {
        double value = Double.parseDouble(input);
        getTest().setLabel(input);
        // The first matching range wins, and index 0 is the normal one. With ranges 10-20 and then
        // >=20, the value 20 matches index 0 and is normal, while 25 matches index 1 and is
        // reported as abnormal with that range's description.
        for (int rangeIndex = 0; rangeIndex < ranges.size(); rangeIndex++)
        {
          NumericRange current = ranges.get(rangeIndex);
          if (current.contains(value))
          {
            isNormal = rangeIndex == 0;
            // False means no range matched and the result is cleared.
            matched = true;
            super.setResult(isNormal, current.getDescription());
            break;
          }
        }
      }
      catch (NumberFormatException e)
      {
      }

      // Reached when nothing matched or the text did not parse; the result is cleared, and after a
      // parse failure the stored label keeps its earlier value.
      if (matched == false)
        super.setResult(null, null);
    }
  }

}
