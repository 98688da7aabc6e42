/*
 * Draws one day number centred horizontally in a plain View, with a light line along the top edge
 * and a one-pixel strip at the right edge. onSizeChanged stores the size and derives the text
 * size, and onDraw reads those values. getFocus switches the cell to a grey background and redraws
 * it.
 */
package com.dormevo.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DayView extends View {

    public String date;

    public int width = 0;

    public int height = 0;

    public int dayNumber = 0;

    public int textSize = 0;

    public int textColor = 0xFF1D2832;

    public DayView(Context context, AttributeSet attrs, int number) {
        super(context, attrs);
        dayNumber = number;
    }

    public int getmDayNumber() {
        return dayNumber;
    }

    public void setmDayNumber(int mDayNumber) {
        this.dayNumber = mDayNumber;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Sets the grey background and text colour, then invalidates so onDraw repaints with them.
     */
    public void getFocus() {
        setBackgroundColor(0xFFABABAC);
        textColor = 0xFF1D2832;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setColor(0xFFF2F2F4);
        canvas.drawLine(0, 0, width, 0, p);
        canvas.drawRect(width - 1, 0, width, height, p);
        // textColor starts opaque, the same colour getFocus uses.
        p.setColor(textColor);
        p.setTextSize(textSize);
        // For a 90 px square the text size is 30, and the baseline sits at 90/3 + 90/9 = 40 px,
        // using integer division.
        float x = p.measureText(String.valueOf(dayNumber));
        canvas.drawText(
            String.valueOf(dayNumber),
            (width - x) / 2,
            height / 3 + height / 9,
            p);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        textSize = w / 3;
    }
}
