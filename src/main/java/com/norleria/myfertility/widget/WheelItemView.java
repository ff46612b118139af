/*
 * Draws one slice of a ring-shaped wheel: a filled wedge between an outer and an inner circle,
 * optional text along the middle of the ring, and a small cap on the outer edge while selected.
 * The constructor fixes the slice width and centre angle. onMeasure turns these into start and
 * sweep angles and rebuilds all three paths from the measured size, and onDraw only paints them.
 * setColor and setText just store values.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import com.norleria.myfertility.R;

public class WheelItemView extends View
{

  public WheelItemView(Context context, float sweep, float offset)
  {
    super(context);
    sliceSweep = sweep;
    angleOffset = offset;
    selectionColor = getResources().getColor(R.color.ciclowidget_selected);
    // Ring thickness in pixels; the inner arc is inset from the outer circle by this value and the
    // text arc by half of it.
    itemSize = getResources().getDimensionPixelSize(R.dimen.companion_ruota_item);
    textSize = getResources().getDimensionPixelSize(R.dimen.companion_ruota_item_text);
    
  }
  private double toRadians(double deg)
  {
      return deg * (Math.PI / 180);
  }
  
  public float getInnerMargin()
  {
      return this.itemSize;
  }
  
  public float getInnerRadius()
  {
      return this.innerRadius;
  }

  private int itemSize;
  
  float diameter;
  
  float innerRadius;
  
  float strokeInset;
  
  private RectF outerBounds = new RectF();
  
  private RectF insetBounds = new RectF();
  
  private RectF innerBounds = new RectF();
  
  private Path wedgePath = new Path();
  
  private Path textPath = new Path();
  
  private Path selectionPath = new Path();
  
  
  
  private int color;
  
  private int selectionColor;
  
  private float startAngle;
  
  private float angleOffset;
  
  private float sweepAngle;

  private void updateArcs()
  {
    // Angles are centred on angleOffset and shifted by -90 so 0 points up; sliceGap takes 0.5
    // degrees off each segment as a gap, e.g. sweep 30 and offset 0 give start -104.75 and sweep
    // 29.5.
    startAngle = angleOffset - sliceSweep / 2 + sliceGap - 90; // -90 per far partire l'angolo 0 da nord
    sweepAngle = sliceSweep - sliceGap;
  }
  
  /*
   * Spazio in gradi tolto a ogni spicchio
   */
  private float sliceGap = 0.5f;
  
  /*
   * Il colore per il testo
   */
  private int textColor = Color.WHITE;
  
  /*
   * La dimensione del testo
   */
  private float textSize;
  
  /*
   * L'etichetta da visualizzare
   */
  String text;
  
  /**
   * One paint is shared by all three layers, so onDraw sets the colour, and for text also the
   * alignment and size, before each use.
   */
  private Paint paint = new Paint();
  
  private PointF startCoordinate = new PointF();
  
  private PointF endCoordinate = new PointF();

  public PointF getEndCoordinate()
  {
      return endCoordinate;
  }

  /*
   * Ampiezza in gradi dello spicchio
   */
  private float sliceSweep = 0;

  public PointF getStartCoordinate()
  {
      return startCoordinate;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(color);
      canvas.drawPath(wedgePath, paint);
      if (!TextUtils.isEmpty(text))
      {
          paint.setColor(this.textColor);
          paint.setTextAlign(Paint.Align.CENTER);
          paint.setTextSize(textSize);
          // Drawn after the wedge so the text shows on top, offset from its arc by half the text
          // size.
          canvas.drawTextOnPath(text, textPath, 0, textSize/2, paint);
      }
      if (isSelected())
      {
          paint.setColor(selectionColor);
          canvas.drawPath(selectionPath, paint);
      }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    updateArcs();
    diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
    // Used as the right and bottom edge of the inner square, which is inset by itemSize on every
    // side. For example, diameter 300 and itemSize 40 give inner bounds 40..260 and insetBounds
    // 20..280.
    innerRadius = diameter - itemSize;
    strokeInset = itemSize / 2;
    float center = diameter / 2;
    outerBounds.set(0, 0, diameter, diameter);
    insetBounds.set(strokeInset, strokeInset, diameter - strokeInset, diameter - strokeInset);
    innerBounds.set(itemSize, itemSize, innerRadius, innerRadius);
    wedgePath.reset();
    float xStartOuter = (float) (diameter / 2 * Math.cos(toRadians(startAngle)) + center);
    float yStartOuter = (float) (diameter / 2 * Math.sin(toRadians(startAngle)) + center);
    // innerRadius / 2 - strokeInset equals the inner circle's radius (130 - 20 = 110 in the
    // example), so these points lie on the inner arc and are what getStartCoordinate and
    // getEndCoordinate return.
    float xStartInner = (float) ((innerRadius/2-strokeInset) * Math.cos(toRadians(startAngle)) + center);
    float yStartInner = (float) ((innerRadius/2-strokeInset) * Math.sin(toRadians(startAngle)) + center);
    // Point at the slice's middle angle, at radius diameter/2 - strokeInset/2 (140 in the
    // example), where the selection cap starts.
    float xmid = (float) ((diameter / 2-strokeInset/2) * Math.cos(toRadians(startAngle + sweepAngle / 2)) + center);
    float ymid = (float) ((diameter / 2-strokeInset/2) * Math.sin(toRadians(startAngle + sweepAngle / 2)) + center);
    float xEnd = (float) ((innerRadius/2-strokeInset) * Math.cos(toRadians(startAngle + sweepAngle)) + center);
    float yEnd = (float) ((innerRadius/2-strokeInset) * Math.sin(toRadians(startAngle + sweepAngle)) + center);
    startCoordinate.set(xStartInner, yStartInner);
    endCoordinate.set(xEnd, yEnd);
    wedgePath.reset();
    // The outline runs along the outer arc forwards, then a line in to the inner end, then the
    // inner arc backwards, then a line out again, giving a closed band segment.
    wedgePath.moveTo(xStartOuter, yStartOuter);
    wedgePath.arcTo(outerBounds, startAngle, sweepAngle);
    wedgePath.lineTo(xEnd, yEnd);
    wedgePath.arcTo(innerBounds, startAngle + sweepAngle, -sweepAngle);
    wedgePath.lineTo(xStartOuter, yStartOuter);
    wedgePath.close();
    selectionPath.reset();
    selectionPath.moveTo(xmid, ymid);
    // Covers the middle half of the sweep on the outer circle; arcTo joins it to the mid point
    // with a straight line, which makes a wedge pointing inward.
    selectionPath.arcTo(outerBounds, startAngle + sweepAngle / 4, sweepAngle / 2);
    selectionPath.lineTo(xmid, ymid);
    textPath.reset();
    textPath.addArc(insetBounds, startAngle, sweepAngle);
  }

  public void setColor(int color)
  {
      this.color = color;
  }
  
  public void setText(String text)
  {
      this.text = text;
  }
  
}
