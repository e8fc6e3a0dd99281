package com.velvebex.curvetextonphoto.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Base class to implement custom touch gesture detector.
 */
public abstract class BaseGestureDetector {

    protected final Context context;
    protected MotionEvent previousEvent;
    protected MotionEvent currentEvent;
    protected float currentPressure;
    protected float previousPressure;
    protected long timeDelta;
    protected boolean inProgress;

    public BaseGestureDetector(Context context) {
        this.context = context;
    }

    /**
     * Recycles both stored events, so neither may be used after a reset, and ends the gesture.
     */
    protected void reset() {
        if (previousEvent != null) {
            previousEvent.recycle();
            previousEvent = null;
        }
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }
        inProgress = false;
    }

    /**
     * Handle a gesture in progress action. Override when inheriting this class
     *
     * @param action gesture in progress action
     * @param event  motion event
     */
    protected abstract void handleInProgress(int action, MotionEvent event);

    /**
     * Handle a gesture action. Override when inheriting this class
     *
     * @param action gesture action
     * @param event  motion event
     */
    protected abstract void handleStart(int action, MotionEvent event);

    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so a second finger down reads as
        // ACTION_POINTER_DOWN.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        if (inProgress) handleInProgress(action, event);
        else handleStart(action, event);

        // Every event is reported as consumed, whichever branch handled it.
        return true;
    }

    /**
     * Update previous and current event
     *
     * @param event motion event
     */
    protected void updateState(MotionEvent event) {
        // previousEvent must already be set before this is called, because prev is dereferenced
        // below.
        MotionEvent prev = previousEvent;
        if (currentEvent != null) {
            currentEvent.recycle();
            currentEvent = null;
        }

        // Keeps its own copy of the event; the earlier copy was recycled just above.
        currentEvent = MotionEvent.obtain(event);
        timeDelta = event.getEventTime() - prev.getEventTime();
        currentPressure = event.getPressure(event.getActionIndex());
        previousPressure = prev.getPressure(prev.getActionIndex());
    }
}
