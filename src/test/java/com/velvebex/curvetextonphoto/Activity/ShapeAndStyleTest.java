/*
 * Checks three parts of the editor. The shape tab places a CurveTextView holding the field's text
 * on one of eight preset paths inside rl_draw_shape. One- and two-finger gestures move, scale and
 * turn the shape being edited until Done locks it. The style panel's glow, font, colour and size
 * choices land on the paint of the first drawing view. Private fields are read through reflection,
 * and touches are built by hand as raw multi-pointer MotionEvents.
 */
package com.velvebex.curvetextonphoto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.velvebex.curvetextonphoto.EditorSupport;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.curvetext.CurveTextView;
import com.velvebex.curvetextonphoto.util.AppUtils;
import com.velvebex.curvetextonphoto.util.TextOptions;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShapeAndStyleTest {
    private CurveTextOnPhotoActivity editor;
    private RelativeLayout shapes;
    private GridView grid;

    @Before
    public void setUp() throws Exception {
        EditorSupport.resetState();
        editor = EditorSupport.startEditor(EditorSupport.photo());
        shapes = editor.findViewById(R.id.rl_draw_shape);
        grid = editor.findViewById(R.id.gv_shape);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    private static Paint paintOf(View view) {
        return ReflectionHelpers.getField(view, "paint");
    }

    private static float field(View view, String name) {
        return ReflectionHelpers.<Float>getField(view, name);
    }

    /**
     * A null view is passed and the position also serves as the row id; idle then runs the
     * main-looper work the tap leaves behind.
     */
    private void tapShape(int position) {
        grid.performItemClick(null, position, position);
        EditorSupport.idle();
    }

    /**
     * xy holds x,y pairs, one per finger, with pointer ids 0, 1 and so on in that order, and an
     * odd trailing value is ignored. For example, touch(v, ACTION_MOVE, 100, 100, 240, 240) sends
     * one event with two pointers. The event is recycled once dispatch returns.
     */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void shapeTabAddsTextOnTheTappedPathOnlyWithText() {
        editor.findViewById(R.id.fl_shape_home).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_shape_home).getVisibility());
        assertEquals(8, grid.getAdapter().getCount());
        for (int i = 0; i < 8; i++) {
            assertEquals(TextOptions.shapeIcons[i], grid.getAdapter().getItem(i));
        }

        ((EditText) editor.findViewById(R.id.edt_base)).setText("");
        // With the field empty, a shape tap only shows a toast and adds no view.
        tapShape(2);
        assertEquals("Please input text", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shapes.getChildCount());

        ((EditText) editor.findViewById(R.id.edt_base)).setText("Around");
        tapShape(5);
        CurveTextView shape = (CurveTextView) shapes.getChildAt(0);
        List<Path> paths = ReflectionHelpers.getField(shape, "paths");
        // Tapping position 5 makes the view's current path the very object at index 5 of its own
        // path list.
        assertSame(paths.get(5), ReflectionHelpers.getField(shape, "path"));
        assertEquals("Around", ReflectionHelpers.getField(shape, "text"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_adjust_home).getVisibility());
    }

    @Test
    public void editedShapeIsDraggedPinchedAndTurnedUntilDone() {
        editor.findViewById(R.id.fl_shape_home).performClick();
        // The field still holds the editor's starting text, so this tap adds a shape without any
        // text being set first.
        tapShape(0);
        CurveTextView shape = (CurveTextView) shapes.getChildAt(0);

        touch(shapes, MotionEvent.ACTION_DOWN, 100, 100);
        touch(shapes, MotionEvent.ACTION_MOVE, 130, 80);
        // A drag of +30, -20 moves the shape by the same amount; the expected values take 3 as the
        // starting offset on both axes.
        assertEquals(3 + 30, field(shape, "translateX"), 0.01);
        assertEquals(3 - 20, field(shape, "translateY"), 0.01);

        // Two fingers on a diagonal start a pinch, spread, then turn twice by 45 degrees.
        touch(shapes, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100, 240, 240);
        touch(shapes, MotionEvent.ACTION_MOVE, -200, -200, 540, 540);
        touch(shapes, MotionEvent.ACTION_MOVE, -400, -400, 740, 740);
        // Scale is measured from the first two-finger move. The spacing grows from 740√2 to
        // 1140√2, a ratio of about 1.54, and rotation stays 0 because both spans lie on the same
        // diagonal.
        assertEquals(1140f / 740f, field(shape, "scale"), 0.01);
        assertEquals(0, field(shape, "rotation"), 0.01);
        // This pair keeps the centre at (170, 170) and nearly the same length, 1612 against 1140√2
        // ≈ 1612.2, so only the angle changes: turning from the diagonal to vertical is 45
        // degrees.
        touch(shapes, MotionEvent.ACTION_MOVE, 170, -636, 170, 976);
        assertEquals(45, field(shape, "rotation"), 0.5);
        // The anti-diagonal, again 1140√2 long, is a further 45 degrees, which brings the total to
        // 90.
        touch(shapes, MotionEvent.ACTION_MOVE, 740, -400, -400, 740);
        assertEquals(90, field(shape, "rotation"), 0.5);
        // A span of 14000√2 would push the scale far past 3, so this assertion shows the scale
        // being held at 3.
        touch(shapes, MotionEvent.ACTION_MOVE, 7000, -7000, -7000, 7000);
        assertEquals(3, field(shape, "scale"), 0.001);
        touch(shapes, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 7000, -7000, -7000, 7000);
        touch(shapes, MotionEvent.ACTION_UP, 7000, -7000);

        // After Done, the same kind of drag leaves translateX unchanged, so the shape no longer
        // takes gestures.
        editor.findViewById(R.id.fl_adjust_home_tab_done).performClick();
        float x = field(shape, "translateX");
        touch(shapes, MotionEvent.ACTION_DOWN, 100, 100);
        touch(shapes, MotionEvent.ACTION_MOVE, 150, 100);
        assertEquals(x, field(shape, "translateX"), 0.01);

        // Choosing a glow after Done must not restyle the locked shape.
        int glowBefore = paintOf(shape).getShadowLayerColor();
        ((ListView) editor.findViewById(R.id.lv_glow)).performItemClick(null, 3, 3);
        assertEquals(glowBefore, paintOf(shape).getShadowLayerColor());

        // Close removes only the shape added since Done, leaving the locked one at index 0.
        tapShape(1);
        assertEquals(2, shapes.getChildCount());
        editor.findViewById(R.id.fl_adjust_home_tab_close).performClick();
        assertEquals(1, shapes.getChildCount());
        assertSame(shape, shapes.getChildAt(0));
    }

    @Test
    public void stylePanelStylesTheTextBeingDrawn() {
        // Child 0 of rl_draw_gesture is the view the text is being drawn in, and it is the view
        // styled below.
        View curve = ((RelativeLayout) editor.findViewById(R.id.rl_draw_gesture)).getChildAt(0);

        // The glow tab shows its list and keeps the font list hidden. Glow item 13 becomes the
        // paint's shadow colour, TextOptions.colors[13].
        editor.findViewById(R.id.fl_adjust_home_glow).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.lv_glow).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.lv_font).getVisibility());
        ((ListView) editor.findViewById(R.id.lv_glow)).performItemClick(null, 13, 13);
        assertEquals((int) TextOptions.colors[13], paintOf(curve).getShadowLayerColor());

        editor.findViewById(R.id.fl_adjust_home_font).performClick();
        ((ListView) editor.findViewById(R.id.lv_font)).performItemClick(null, 5, 5);
        // assertSame holds only if loadTypeface gives back the same Typeface object for the same
        // font name.
        assertSame(AppUtils.loadTypeface(editor, TextOptions.fontNames[5]), paintOf(curve).getTypeface());

        // The colour tab shows the picker, and its listener is then called directly in place of
        // dragging the colour wheel.
        editor.findViewById(R.id.fl_adjust_home_color).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_color).getVisibility());
        ((ColorPicker) editor.findViewById(R.id.picker)).getOnColorChangedListener().onColorChanged(Color.BLUE);
        assertEquals(Color.BLUE, paintOf(curve).getColor());

        // The progress is taken as the size itself: 80 shows as "80" and sets a text size of 80,
        // and the size tab stays selected.
        editor.findViewById(R.id.fl_adjust_home_size).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_size).getVisibility());
        ((SeekBar) editor.findViewById(R.id.sb_size)).setProgress(80);
        assertEquals("80", ((TextView) editor.findViewById(R.id.tv_size)).getText().toString());
        assertEquals(80, paintOf(curve).getTextSize(), 0.01);
        assertTrue(editor.findViewById(R.id.fl_adjust_home_size).isSelected());
    }
}
