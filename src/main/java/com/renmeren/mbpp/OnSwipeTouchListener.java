/*
 * Feeds every touch on the view to a GestureDetector and, on a fling, compares horizontal and
 * vertical travel to call one of four empty hooks that subclasses override. A fling counts only if
 * it travels at least SWIPE_DISTANCE pixels along its longer axis at a speed of at least
 * SWIPE_VELOCITY pixels per second along that axis.
 */
package com.renmeren.mbpp;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a fling over the view into onSwipeLeft/Right/Up/Down, by its longer direction.
 */
public class OnSwipeTouchListener implements View.OnTouchListener {
    private static final int SWIPE_DISTANCE = 100;
    private static final int SWIPE_VELOCITY = 100;

    private final GestureDetector gestureDetector;

    public OnSwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            // Returning true makes onTouch claim ACTION_DOWN; without it the view gets no later
            // events of the gesture and onFling never fires.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // Equal travel, e.g. dx = 120 and dy = -120, takes the vertical branch; dx = -200
                // with dy = 10 is a left swipe.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (Math.abs(dx) < SWIPE_DISTANCE || Math.abs(velocityX) < SWIPE_VELOCITY)
                        return false;
                    if (dx > 0)
                        onSwipeRight();
                    else
                        onSwipeLeft();
                } else {
                    if (Math.abs(dy) < SWIPE_DISTANCE || Math.abs(velocityY) < SWIPE_VELOCITY)
                        return false;
                    if (dy > 0)
                        onSwipeDown();
                    else
                        onSwipeUp();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipeRight() {
    }

    public void onSwipeLeft() {
    }

    public void onSwipeUp() {
    }

    public void onSwipeDown() {
    }
}
