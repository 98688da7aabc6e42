/*
 * Custom view that paints one calendar day: its number centred near the top and an optional
 * subtitle below, with thin light lines on its top and right edges. Sizes come from onSizeChanged,
 * and getFocus switches background and text colour and asks for a redraw.
 */
package com.dormevo.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * This class displays the day of the calendar view
 *
 */
public class DayView extends View {

    private int width = 0;
    private int height = 0; 
    private String date;                // date string
    private String subtitle;
    private int dayNumber = 0;
    private int textSize = 0;
    
    /**
     * ARGB colour for the day number; 0 is fully transparent until getFocus sets a dark colour.
     */
    private int textColor = 0;
    private boolean visible = true;
    private boolean focused = false;
    private final Context context;
    
	public DayView(Context context, AttributeSet attrs, int mDayNumber) {
		super(context, attrs);
		this.context = context;
		dayNumber = mDayNumber;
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

    public void setDate(String mDate) {
        this.date = mDate;
    }

    public void getFocus() {
        this.setBackgroundColor(0xffababac);
        textColor = 0xff1d2832;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint textPaint = new Paint();
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xfff2f2f4);
        // A one-pixel line across the top and a one-pixel strip at the right edge act as cell
        // borders.
        canvas.drawLine(0, 0, width, 0, textPaint);
        canvas.drawRect(width - 1, 0, width, height, textPaint);

        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        float textWidth = textPaint.measureText(String.valueOf(dayNumber));

        // Baseline at height/3 + height/9 in integer pixels; for a height of 90 that is 30 + 10 =
        // 40.
        canvas.drawText(String.valueOf(dayNumber), (width - textWidth) / 2, height / 3 + height / 9, textPaint);
        if (subtitle != null && !subtitle.equals("")) {
            textPaint.setColor(0xff009d59);
            // The subtitle is 7 pixels smaller than the number, with its baseline at height/2 +
            // height/3, which is 75 for a height of 90.
            textPaint.setTextSize(textSize - 7);
            textWidth = textPaint.measureText(subtitle);
            canvas.drawText(subtitle, (width - textWidth) / 2, height / 2 + height / 3, textPaint);
        }
    	
    }

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
		// Text size follows width: a 90-pixel-wide cell draws the number at 30 and the subtitle at
		// 23.
		textSize = w / 3;
	}
	
}
