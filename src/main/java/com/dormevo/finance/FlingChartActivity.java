package com.dormevo.finance;

import util.ErrorLogger;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Super class for chart activities. This class sets up the gesture
 * listeners and their callbacks so that a horizontal fling reloads the
 * chart for the next or previous page.
 */
public abstract class FlingChartActivity extends DataChartActivity implements GestureDetector.OnGestureListener {
	public GestureDetector gestureDetector;
	public int pageIndex = 0;
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity is its own gesture listener; touches reach the detector through
		// onTouchEvent.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2,
			float velocityX, float velocityY) {
		try {
			// ignore swipes with too much vertical movement
			if (Math.abs(e1.getY() - e2.getY()) > 250){
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200){
				
				// Moving right to left by over 120 px at over 200 px/s loads the next page.
				// pageIndex has no bound in either direction.
				pageIndex++;
				new ChartLoadTask().execute((Void[]) null);
			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200){
				
				pageIndex--;
				new ChartLoadTask().execute((Void[]) null);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		// Any fling not rejected as vertical reports true, even one below the distance and speed
		// thresholds.
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
