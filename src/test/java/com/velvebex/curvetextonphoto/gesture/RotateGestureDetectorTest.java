/*
 * Feeds hand-built two-finger MotionEvents to RotateGestureDetector and records each listener call
 * as a string: "begin", the rotation in whole degrees, or "end". Three rules are checked: a
 * gesture that starts with a finger at the screen's edge is held back until it leaves, the edge is
 * judged in screen coordinates rather than the view's, and a move below full pressure is skipped.
 */
package com.velvebex.curvetextonphoto.gesture;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RotateGestureDetectorTest {
    private final List<String> calls = new ArrayList<>();
    private final RotateGestureDetector detector = new RotateGestureDetector(RuntimeEnvironment.getApplication(),
            new RotateGestureDetector.OnRotateGestureListener() {
                @Override
                public boolean onRotateBegin(RotateGestureDetector d) {
                    calls.add("begin");
                    return true;
                }

                @Override
                public boolean onRotate(RotateGestureDetector d) {
                    // Rounding lets the assertions compare whole degrees, such as -90.
                    calls.add(String.valueOf(Math.round(d.getRotation())));
                    return true;
                }

                @Override
                public void onRotateEnd(RotateGestureDetector d) {
                    calls.add("end");
                }
            });

    /** Two fingers at (x0, y0) and (x1, y1), both pressing with the given pressure. */
    private void event(int action, float pressure, float x0, float y0, float x1, float y1) {
        event(action, pressure, x0, y0, x1, y1, 0);
    }

    /** The same on a view whose top sits viewTop pixels below the screen's. */
    private void event(int action, float pressure, float x0, float y0, float x1, float y1, float viewTop) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        // The two fingers get the ids 0 and 1.
        properties[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[0].x = x0;
        coords[0].y = y0;
        coords[1].x = x1;
        coords[1].y = y1;
        coords[0].pressure = coords[1].pressure = pressure;
        // y is first made a screen position, and offsetLocation then moves the event's coordinates
        // back into the view's, while the raw ones keep the screen position.
        coords[0].y += viewTop;
        coords[1].y += viewTop;
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        event.offsetLocation(0, -viewTop);
        detector.onTouchEvent(event);
        event.recycle();
    }

    /**
     * These put pointer index 1 into the action, so they mean the second finger going down or
     * lifting.
     */
    private static final int POINTER_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int POINTER_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    @Test
    public void gestureAtTheScreenEdgeWaitsUntilItLeavesIt() {
        event(POINTER_DOWN, 1, 1, 100, 200, 100);
        event(MotionEvent.ACTION_MOVE, 1, 2, 100, 200, 110);
        // With the first finger at x 1, then 2, the detector reports nothing.
        assertEquals(List.of(), calls);
        event(MotionEvent.ACTION_MOVE, 1, 100, 100, 200, 100);
        event(MotionEvent.ACTION_MOVE, 1, 100, 100, 100, 200);
        // The turn is measured from the pair at 380, horizontal to vertical, which is reported as
        // -90.
        assertEquals(List.of("begin", "-90"), calls);
    }

    @Test
    public void gestureOnAViewBelowTheScreenTopIsNotTakenForTheEdge() {
        // The local y of 10 would be at the top edge, but the screen y of 210 is not, so rotation
        // starts at once.
        event(POINTER_DOWN, 1, 100, 10, 200, 10, 200);
        event(MotionEvent.ACTION_MOVE, 1, 100, 10, 100, 110, 200);
        assertEquals(List.of("begin", "-90"), calls);
    }

    @Test
    public void weakPressedMoveIsSkippedAndTheNextFirmOneTurnsFromTheOlderBaseline() {
        event(POINTER_DOWN, 1, 100, 100, 200, 100);
        event(MotionEvent.ACTION_MOVE, 0.5f, 100, 100, 200, 200);
        assertEquals(List.of("begin"), calls);
        event(MotionEvent.ACTION_MOVE, 1, 100, 100, 100, 200);
        // The result is -90 and not -45, so it was measured from the first pair rather than from
        // the skipped diagonal one.
        assertEquals(List.of("begin", "-90"), calls);
        event(POINTER_UP, 1, 100, 100, 100, 200);
        assertEquals(List.of("begin", "-90", "end"), calls);
    }
}
