/*
 * Draws one text label along a near-full circular arc inside a square area. setArc stores
 * diameter, rotation and padding and rebuilds the arc path, and the one-value setters for padding,
 * size and rotation call it again with the other two stored values. onDraw renders the current
 * text on that path with a single shared paint, whose size and typeface the text setters change
 * before asking for a redraw.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;

public class ArcTextView extends View
{
  
  public ArcTextView(Context context)
  {
    super(context);
    
    initPaint();
  }

  private int diameter;
  
  /*
   * L'etichetta da visualizzare
   */
  private String text;
  
  /*
   * La dimensione del testo
   */
  private int textSize = 35;
  
  private Paint paint;
  
  private Path path;
  
  private float rotation;
  
  private int sweepAngle = 359;
  
  private RectF bounds;
  
  private int padding;
  
  private void initPaint()
  {
    // Overrides the field default with 16dp converted to pixels for the display density.
    textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16f, getResources().getDisplayMetrics());
    paint = new Paint(
      Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL_AND_STROKE);
    paint.setTextAlign(Paint.Align.CENTER);
    paint.setColor(Color.WHITE);
    paint.setTextSize(textSize);

    path = new Path();
  }
  
  /**
   * Dimensiona l'arco mantenendo il centro al centro della view.
   * @param diameter
   * @param rotation
   * @param outerPadding
   */
  public void setArc(int diameter, float rotation, int outerPadding)
  {
    this.diameter = diameter;
    this.rotation = rotation;
    this.padding = outerPadding;
    
    int delta = textSize + padding;
    
    // Insets the square from each edge by text size plus padding. For example, diameter 200, text
    // size 48 and padding 2 give delta 50 and bounds 50..150, which is a circle of radius 50.
    float left = 0 + delta;
    float top = 0 + delta;
    float right = diameter - delta;
    float bottom = diameter - delta;
    bounds = new RectF(left, top, right, bottom);
    // Cleared first so the new arc replaces the previous one instead of being added to it.
    path.reset();
    // L'arco parte ruotato di 90 gradi
    path.addArc(bounds, rotation + 90, sweepAngle);
    invalidate();
  }
  
  @Override
  protected void onDraw(Canvas canvas)
  {
    canvas.drawTextOnPath(text, path, 0, 0, paint);
    invalidate();
  }

  public void setPadding(int padding)
  {
    setArc(this.diameter, this.rotation, padding);
  }

  public void setRadius(int diameter)
  {
    setArc(diameter, this.rotation, this.padding);
  }

  public void setRotation(int rotation)
  {
    setArc(this.diameter, rotation, this.padding);
  }
  
  public void setText(String text)
  {
    this.text = text;
    invalidate();
  }

  public void setTextResource(int resId)
  {
    this.text = getContext().getString(resId);
    invalidate();
  }
  
  public void setTextSize(int textSize)
  {
    // Changes only the paint; the arc bounds keep the old size until setArc runs again.
    this.textSize = textSize;
    paint.setTextSize(textSize);
    invalidate();
  }
  
  public void setTextSizeDp(int textSize)
  {
    int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
    setTextSize(dimen);
  }

  public void setTypeface(Typeface typeface)
  {
    paint.setTypeface(typeface);
    invalidate();
  }
  
}
