/*
 * Detects single taps on RecyclerView items by feeding intercepted touch events to a
 * GestureDetector, then reports the tapped child view and its adapter position to an
 * OnItemClickListener. Because it never claims the touch stream, scrolling and the children's own
 * touch handling carry on as usual.
 */
package com.velvebex.curvetextonphoto.util;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private OnItemClickListener listener;
    private GestureDetector gestureDetector;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        // SingleTapListener returns true from onSingleTapUp, so the detector returns true on the
        // up event that ends a tap.
        gestureDetector = new GestureDetector(context, new SingleTapListener());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent motionEvent) {
        View childView = view.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
        // Because of the && order, the detector only receives events that land on a child and
        // arrive while a listener is set.
        if (childView != null && listener != null && gestureDetector.onTouchEvent(motionEvent)) {
            // The position can be RecyclerView.NO_POSITION (−1) when the child is no longer bound
            // to an adapter item.
            listener.onItemClick(childView, view.getChildAdapterPosition(childView));
        }
        // Returning false keeps the events flowing to the RecyclerView, so the empty onTouchEvent
        // below is never reached.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView view, MotionEvent motionEvent) {}

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {}

    class SingleTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return true;
        }
    }
}
