/*
 * Sends every activity touch event to a GestureDetector that has this activity as its listener.
 * Subclasses supply the gesture callbacks and the ListSwipeListener methods, and may use the
 * public position field.
 */
package com.dormevo.finance.library;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;

import com.dormevo.finance.library.listener.ListSwipeListener;

public abstract class FlingListActivity extends BaseActivity implements
		OnGestureListener, ListSwipeListener {

	private GestureDetector gestureDetector;
	public int position = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
