/*
 * Draws a thin filled band in the selection colour along the inner edge of a wheel ring, spanning
 * one slice's angle. It uses the same slice angle rule and ring thickness resource as the wheel
 * items. onMeasure rebuilds its single path from the measured size and onDraw only fills it, and
 * the colour is fixed at construction.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;

import com.norleria.myfertility.R;

public class WheelSelectorView extends View
{
  private int itemSize;
  
  float diameter;
  
  float innerRadius;
  
  float strokeInset;
  
  float strokeWidth;
  
  private RectF outerBounds = new RectF();
  
  private RectF innerBounds = new RectF();
  
  private Path path = new Path();
  
  private int color;
  
  private float startAngle;
  
  private float angleOffset;
  
  private float sweepAngle;

  private void updateArcs()
  {
    // Same angle rule as WheelItemView.
    startAngle = angleOffset - sliceSweep / 2 + sliceGap - 90; // -90 per far partire l'angolo 0 da nord
    sweepAngle = sliceSweep - sliceGap;
  }
  
  /*
   * Spazio in gradi tolto allo spicchio
   */
  private float sliceGap = 0.5f;
  
  private Paint paint = new Paint();
  
  private PointF startCoordinate = new PointF();
  
  private PointF endCoordinate = new PointF();

  private float sliceSweep = 0;

  public float getInnerMargin()
  {
      return itemSize;
  }
  
  public float getInnerRadius()
  {
      return innerRadius;
  }

  @Override
  protected void onDraw(Canvas canvas)
  {
      paint.setAntiAlias(true);
      paint.setStyle(Paint.Style.FILL);
      paint.setColor(color);
      canvas.drawPath(path, paint);
  }
  
  private double toRadians(double deg)
  {
      return deg * (Math.PI / 180);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    updateArcs();
    diameter = Math.min(getMeasuredWidth(), getMeasuredHeight());
    innerRadius = diameter - itemSize;
    // diameter is reused here as the far edge of the outer square, innerRadius plus strokeWidth,
    // so the centre is recomputed from the measured size. For example, side 300, itemSize 40 and
    // strokeWidth 6 give innerRadius 260 and diameter 266.
    diameter = innerRadius+strokeWidth;
    strokeInset = itemSize / 2;
    float center = Math.min(getMeasuredWidth(), getMeasuredHeight()) / 2;
    // The outer square 34..266 and the inner square 40..260 share the centre 150 and give radii
    // 116 and 110, a band strokeWidth thick just inside the ring's inner edge.
    outerBounds.set(itemSize-strokeWidth, itemSize-strokeWidth, diameter, diameter);
    innerBounds.set(itemSize, itemSize, innerRadius, innerRadius);
    path.reset();
    float xStartOuter = (float) (diameter / 2 * Math.cos(toRadians(startAngle)) + center);
    float yStartOuter = (float) (diameter / 2 * Math.sin(toRadians(startAngle)) + center);
    // At radius innerRadius/2 - strokeInset, which is the inner circle's radius (110 in the
    // example).
    float xStartInner = (float) ((innerRadius/2-strokeInset) * Math.cos(toRadians(startAngle)) + center);
    float yStartInner = (float) ((innerRadius/2-strokeInset) * Math.sin(toRadians(startAngle)) + center);
    float xEnd = (float) ((innerRadius/2-strokeInset) * Math.cos(toRadians(startAngle + sweepAngle)) + center);
    float yEnd = (float) ((innerRadius/2-strokeInset) * Math.sin(toRadians(startAngle + sweepAngle)) + center);
    startCoordinate.set(xStartInner, yStartInner);
    endCoordinate.set(xEnd, yEnd);
    path.reset();
    // Same outline as a wheel item: the outer arc forwards, a line to the inner end, the inner arc
    // backwards, then the path is closed.
    path.moveTo(xStartOuter, yStartOuter);
    path.arcTo(outerBounds, startAngle, sweepAngle);
    path.lineTo(xEnd, yEnd);
    path.arcTo(innerBounds, startAngle + sweepAngle, -sweepAngle);
    path.lineTo(xStartOuter, yStartOuter);
    path.close();
  }

  public WheelSelectorView(Context context, float sweep, float offset)
  {
    super(context);
    sliceSweep = sweep;
    angleOffset = offset;
    color = getResources().getColor(R.color.ciclowidget_selected);
    itemSize = getResources().getDimensionPixelSize(R.dimen.companion_ruota_item);
    // Band thickness in pixels, added outward beyond the inner circle in onMeasure.
    strokeWidth = getResources().getDimensionPixelSize(R.dimen.companion_ruota_selector_stroke);
  }
}
