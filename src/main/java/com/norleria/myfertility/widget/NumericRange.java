/*
 * Inclusive numeric interval read from a JSON object, with an optional open end and a description
 * that applies when a value falls inside.
 */
package com.norleria.myfertility.widget;

import org.json.JSONObject;

class NumericRange
{

  private String description;
  private double min;
  private double max;
  final NumberExamView owner;

  NumericRange(NumberExamView owner, JSONObject jsonObject)
  {
    this.owner = owner;
    
    // A missing bound defaults to 0 and a missing description to an empty string.
    min = jsonObject.optDouble("min", 0);
    max = jsonObject.optDouble("max", 0);
    description = jsonObject.optString("insideRangeDescription", "");

    // -1.23456789E9 indica un estremo non limitato
    if (min == -1.23456789E9)
    {
      min = Double.MIN_VALUE;
    }

    if (max == -1.23456789E9)
    {
      max = Double.MAX_VALUE;
    }
  }

  public String getDescription()
  {
    return description;
  }

  /**
   * @return Vero se il <code>valore</code> e' compreso tra <code>min</code> e <code>max</code> compresi
   */
  public boolean contains(double valore)
  {
    // The max marker leaves only the lower check and the min marker only the upper one. Otherwise
    // both ends count, so min 5 and max 10 accept both 5 and 10.
    boolean result = true;
    if (max == Double.MAX_VALUE)
    {
      result = (valore >= min);
    }
    else if (min == Double.MIN_VALUE)
    {
      result = (valore <= max);
    }
    else
    {
      result = (valore >= min && valore <= max);
    }
    return result;
  }

  public double getMin()
  {
    return min;
  }

  public double getMax()
  {
    return max;
  }
}
