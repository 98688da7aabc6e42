/*
 * Adds horizontal swipe paging to a chart screen: every activity touch event goes to a
 * GestureDetector, which calls back into onFling. A swipe that qualifies changes pageIndex by one
 * and starts a new ChartLoadTask. pageIndex is public and has no bounds here, so it can go
 * negative or grow without limit, and subclasses give each value its meaning.
 */
package com.dormevo.finance.library;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import org.acra.ACRA;

public abstract class FlingChartActivity extends DataChartActivity implements OnGestureListener {

	private GestureDetector gestureDetector;
	public int pageIndex = 0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing this registers the activity as the gesture listener, so the detector calls the
		// onFling method below.
		gestureDetector = new GestureDetector(this);
	}

	/** {@inheritDoc} */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		try {
			// ignore mostly vertical flings
			if (Math.abs(e1.getY() - e2.getY()) > 250) {
				// Returning false leaves a swipe that moves more than 250 px vertically unhandled,
				// whatever its horizontal distance.
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > 120 && Math.abs(velocityX) > 200) {
				// A page change needs more than 120 px of horizontal travel and more than 200 px/s
				// of horizontal speed. For example, a finger going from x=400 to x=250 at 300 px/s
				// moves 150 px left, so the index goes up by one.
				pageIndex += 1;
				new ChartLoadTask().execute((Void[]) null);
			// left to right swipe
			} else if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
				pageIndex -= 1;
				new ChartLoadTask().execute((Void[]) null);
			}
		} catch (Exception e) {
			ACRA.getErrorReporter().handleException(e);
			e.printStackTrace();
		}

		// Returns true even when neither swipe branch matched, so the fling counts as handled.
		return true;
	}

	/** {@inheritDoc} */
	public boolean onDown(MotionEvent arg0) {
		return false;
	}

	/** {@inheritDoc} */
	public void onLongPress(MotionEvent e) {

	}

	/** {@inheritDoc} */
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	/** {@inheritDoc} */
	public void onShowPress(MotionEvent e) {

	}

	/** {@inheritDoc} */
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
