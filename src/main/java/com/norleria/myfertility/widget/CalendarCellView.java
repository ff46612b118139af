/*
 * Draws a calendar cell in four quadrants: the cell's text in the top-left quarter, a status image
 * in the top-right, and two emoticon images in the bottom-left and bottom-right. Each image is a
 * drawable resource id held in a field; the setters store a new id and invalidate so that onDraw
 * repaints with it.
 */
package com.norleria.myfertility.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CalendarCellView extends TextView {

    /**
     * Resource ids of the three quadrant images; 0 leaves that quadrant empty.
     */
    int statusImage = 0;
    int emoticon1Image = 0;
    int emoticon2Image = 0;

    public CalendarCellView(Context context) {
        super(context);
    }

    public CalendarCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CalendarCellView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        Paint myPaint = new Paint(getPaint());
        myPaint.setColor(getCurrentTextColor());
        myPaint.setTextAlign(Paint.Align.CENTER);
        // The baseline is shifted so the text's ascent-to-descent box is centered on h/4, e.g. h
        // 100, ascent -20, descent 6 gives 25 + 10 - 3 = 32.
        canvas.drawText(getText().toString(), w / 4, h / 4 - myPaint.ascent() / 2 - myPaint.descent() / 2, myPaint);
        if(statusImage != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), statusImage);
            // Each bitmap is centered on its quadrant's center, at x w/4 or 3w/4 and y h/4 or
            // 3h/4.
            canvas.drawBitmap(bitmap, w * 3 / 4 - bitmap.getWidth() / 2, h / 4 - bitmap.getHeight() / 2, null);
        }
        if(emoticon1Image != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emoticon1Image);
            canvas.drawBitmap(bitmap, w / 4 - bitmap.getWidth() / 2, h * 3 / 4 - bitmap.getHeight() / 2, null);
        }
        if(emoticon2Image != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), emoticon2Image);
            canvas.drawBitmap(bitmap, w * 3 / 4 - bitmap.getWidth() / 2, h * 3 / 4 - bitmap.getHeight() / 2, null);
        }
    }

    /**
     * Only a changed id triggers a redraw.
     */
    public void setEmoticon1ImageResource(int resId) {
        if(emoticon1Image != resId) {
            emoticon1Image = resId;
            invalidate();
        }
    }

    public void setEmoticon2ImageResource(int resId) {
        if(emoticon2Image != resId) {
            emoticon2Image = resId;
            invalidate();
        }
    }

    public void setStatusImageResource(int resId) {
        if(statusImage != resId) {
            statusImage = resId;
            invalidate();
        }
    }
}
