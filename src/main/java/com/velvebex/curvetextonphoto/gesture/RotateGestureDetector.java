package com.velvebex.curvetextonphoto.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Reports the change in angle of the line through two pointers to an OnRotateGestureListener.
 */
public class RotateGestureDetector extends TwoPointerGestureDetector {

    private final OnRotateGestureListener listener;
    private boolean ignoring;

    public RotateGestureDetector(Context context, OnRotateGestureListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void reset() {
        super.reset();
        ignoring = false;
    }

    @Override
    protected void handleInProgress(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_UP:
                // The state is updated before ending so the listener sees the final angle.
                updateState(event);

                // Notify the end only for a gesture that was not ignored
                if (!ignoring) {
                    listener.onRotateEnd(this);
                }

                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                updateState(event);

                // Only proceed when the pressure ratio of current/previous event
                // is above the 0.67f threshold
                final float ratio = currentPressure / previousPressure;
                // The pressure ratio gates updates. For example, 0.5 / 0.8 = 0.625 is skipped.
                // While skipped, or while onRotate returns false, the baseline event is kept,
                // so the angle keeps accumulating from the older event.
                if (ratio > 0.67f) {
                    if (listener.onRotate(this)) {
                        previousEvent.recycle();
                        // Moving the baseline makes the next getRotation a per-step delta instead
                        // of a total.
                        previousEvent = MotionEvent.obtain(event);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Notify the end only for a gesture that was not ignored
                if (!ignoring) {
                    listener.onRotateEnd(this);
                }
                reset();
                break;
        }
    }

    public float getRotation() {
        // Returns degrees from the previous pointer vector to the current one. For example,
        // previous (1, 0) and current (0, 1) give (0 - 90) = -90.
        return (float) ((Math.atan2(prevDeltaY, prevDeltaX) - Math.atan2(deltaY, deltaX)) * 180.0 / Math.PI);
    }

    @Override
    protected void handleStart(int action, MotionEvent event) {
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN:
                reset();

                // The baseline must exist before updateState, which reads previousEvent.
                previousEvent = MotionEvent.obtain(event);
                timeDelta = 0;

                updateState(event);

                // Check if starting too close to screen bounds
                ignoring = touchesEdge(event);
                if (!ignoring) {
                    inProgress = listener.onRotateBegin(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves matter here only for a gesture that started near an edge; it is rechecked
                // until it leaves the edge.
                if (!ignoring)
                    return;

                // Re-check an ignored gesture against the screen bounds
                ignoring = touchesEdge(event);
                if (!ignoring) {
                    inProgress = listener.onRotateBegin(this);
                }
                break;
        }
    }

    public interface OnRotateGestureListener {
        boolean onRotateBegin(RotateGestureDetector detector);
        boolean onRotate(RotateGestureDetector detector);
        void onRotateEnd(RotateGestureDetector detector);
    }

    public static class SimpleRotateGestureListener implements OnRotateGestureListener {

        @Override
        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            return false;
        }

        @Override
        public void onRotateEnd(RotateGestureDetector detector) {
            // Do nothing, overridden implementation may be used
        }
    }
}
