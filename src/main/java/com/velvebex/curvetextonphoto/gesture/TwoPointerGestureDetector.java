package com.velvebex.curvetextonphoto.gesture;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Tracks the vector from pointer 0 to pointer 1 in the previous and current events.
 */
public abstract class TwoPointerGestureDetector extends BaseGestureDetector {

    /**
     * Distance touched to the edge of screen
     */
    private final float edgeSlop;

    /**
     * Distance between x coordinates pointers in previous pointer event
     */
    protected float prevDeltaX;

    /**
     * Distance between x coordinates pointers in current pointer event
     */
    protected float deltaX;

    /**
     * Distance between y coordinates pointers in previous pointer event
     */
    protected float prevDeltaY;

    /**
     * Distance between y coordinates pointers in current pointer event
     */
    protected float deltaY;


    public TwoPointerGestureDetector(Context context) {
        super(context);
        // Touches close to the screen edges are ignored when starting a two-finger gesture
        edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
    }

    /**
     * Get x coordinates of the pointer at pointerIndex
     *
     * @param event
     * @param pointerIndex index of the pointer
     * @return x coordinates of the pointer
     */
    protected static float getPointerX(MotionEvent event, int pointerIndex) {
        float offset = event.getRawX() - event.getX();
        // An index past the pointer count yields 0 rather than throwing.
        if (pointerIndex < event.getPointerCount()) {
            return event.getX(pointerIndex) + offset;
        }
        return 0;
    }

    /**
     * Get y coordinates of the pointer at pointerIndex
     *
     * @param event
     * @param pointerIndex index of the pointer
     * @return y coordinates of the pointer
     */
    protected static float getPointerY(MotionEvent event, int pointerIndex) {
        float offset = event.getRawY() - event.getY();
        if (pointerIndex < event.getPointerCount()) {
            return event.getY(pointerIndex) + offset;
        }
        return 0;
    }

    @Override
    protected abstract void handleInProgress(int action, MotionEvent event);

    @Override
    protected abstract void handleStart(int action, MotionEvent event);

    /**
     * Update previous and current event
     *
     * @param event motion event
     */
    @Override
    protected void updateState(MotionEvent event) {
        // Both events must hold at least two pointers, since index 1 is read from each.
        super.updateState(event);

        final MotionEvent prev = previousEvent;

        final float px0 = prev.getX(0);
        final float py0 = prev.getY(0);
        final float px1 = prev.getX(1);
        final float py1 = prev.getY(1);
        // The vector runs from pointer 0 to pointer 1. For example, (100, 200) to (300, 200) gives
        // (200, 0).
        final float pvx = px1 - px0;
        final float pvy = py1 - py0;

        final float cx0 = event.getX(0);
        final float cy0 = event.getY(0);
        final float cx1 = event.getX(1);
        final float cy1 = event.getY(1);
        final float cvx = cx1 - cx0;
        final float cvy = cy1 - cy0;

        prevDeltaX = pvx;
        prevDeltaY = pvy;
        deltaX = cvx;
        deltaY = cvy;
    }

    /**
     * Test whether any pointed is close to the edge of screen
     *
     * @param event motion event
     * @return {@code true} if any pointer is close to edge of screen, {@code false} otherwise
     */
    protected boolean touchesEdge(MotionEvent event) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float leftSlop = edgeSlop;
        // For example, a width of 1080 and a slop of 24 leave x in 24..1056 as the inner area.
        float rightSlop = displayMetrics.widthPixels - edgeSlop;
        float topSlop = edgeSlop;
        float bottomSlop = displayMetrics.heightPixels - edgeSlop;

        float x0 = event.getRawX();
        float y0 = event.getRawY();
        // A missing second pointer yields 0 here, which is inside the left or top band whenever
        // the slop is above zero.
        float x1 = getPointerX(event, 1);
        float y1 = getPointerY(event, 1);

        boolean p0 = (x0 < leftSlop) || (y0 < topSlop) || (x0 > rightSlop) || (y0 > bottomSlop);
        boolean p1 = (x1 < leftSlop) || (y1 < topSlop) || (x1 > rightSlop) || (y1 > bottomSlop);

        // True when either pointer lies in an edge band.
        return (p0 && p1) || p0 || p1;
    }

}
