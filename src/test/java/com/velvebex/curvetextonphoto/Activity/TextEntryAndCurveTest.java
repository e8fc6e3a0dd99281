/*
 * Follows text from entry to drawing. QuotesActivity fills its field from a quote list or from
 * typing, and on Next it stores the text in CurveTextState; it then either starts the editor with
 * the photo as intent data or, when it was opened for a result, finishes. The editor shows the
 * text both in its field and in the CurveTextInputView where a finger line is drawn. Other tests
 * cover how Done and Close swap the drawing views in rl_draw_gesture and how back presses leave
 * for the start screen, and setUp resets the shared CurveTextState fields the tests write to.
 */
package com.velvebex.curvetextonphoto.Activity;

import static com.velvebex.curvetextonphoto.EditorSupport.idle;
import static com.velvebex.curvetextonphoto.EditorSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvebex.curvetextonphoto.CurveTextState;
import com.velvebex.curvetextonphoto.EditorSupport;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.curvetext.CurveTextInputView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;


@RunWith(RobolectricTestRunner.class)
public class TextEntryAndCurveTest {

    @Before
    public void setUp() {
        EditorSupport.resetState();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * Reads the text a drawing view renders, which is held in its private text field.
     */
    static String drawnText(View view) {
        return ReflectionHelpers.getField(view, "text");
    }

    /**
     * Both activities use edt_base for their text field, so one helper reads either of them.
     */
    static String field(Activity activity) {
        return ((EditText) activity.findViewById(R.id.edt_base)).getText().toString();
    }

    /**
     * Gives the index-th child of the drawing layer; index 0 is the view present when the editor
     * starts.
     */
    static CurveTextInputView drawingView(Activity editor, int index) {
        return (CurveTextInputView) ((RelativeLayout) editor.findViewById(R.id.rl_draw_gesture)).getChildAt(index);
    }

    @Test
    public void pickedQuoteOpensTheEditorWithPhotoAndText() throws Exception {
        Uri photo = EditorSupport.photo();
        // The photo must be in CurveTextState before QuotesActivity starts, because the intent it
        // later sends carries this Uri as its data.
        CurveTextState.inputUri = photo;
        QuotesActivity quotes = Robolectric.setupActivity(QuotesActivity.class);
        String quote = quotes.getResources().getStringArray(R.array.qoutes)[2];

        ListView list = quotes.findViewById(R.id.listView);
        // Idle lets the list lay out its rows, and getChildAt(2) needs more than two of them to
        // exist.
        idle();
        assertTrue(list.getChildCount() > 2);
        // Clicking row 2 copies quote 2 of the qoutes array into the field.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(quote, field(quotes));
        quotes.findViewById(R.id.next).performClick();

        // Next both stores the text in CurveTextState and starts the editor, which is then built
        // from that same intent.
        assertEquals(quote, CurveTextState.text);
        Intent intent = shadowOf(quotes).getNextStartedActivity();
        assertEquals(CurveTextOnPhotoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(photo, intent.getData());
        CurveTextOnPhotoActivity editor = Robolectric.buildActivity(CurveTextOnPhotoActivity.class, intent).setup().get();
        idle();
        assertNotNull(((ImageView) editor.findViewById(R.id.imv_base_home)).getDrawable());
        assertEquals(quote, drawnText(drawingView(editor, 0)));
        assertEquals(quote, field(editor));
    }

    @Test
    public void emptyNextStaysAndBackGoesTheTwoWays() {
        QuotesActivity quotes = Robolectric.setupActivity(QuotesActivity.class);
        // An empty field gives a toast and starts nothing.
        quotes.findViewById(R.id.next).performClick();
        assertEquals("please write something", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(quotes).getNextStartedActivity());

        // Without finishOnBack, the back icon starts a new editor and QuotesActivity stays open;
        // with the flag set, back finishes the activity instead.
        quotes.findViewById(R.id.imv_back_share).performClick();
        assertEquals(CurveTextOnPhotoActivity.class.getName(),
                shadowOf(quotes).getNextStartedActivity().getComponent().getClassName());
        assertFalse(quotes.isFinishing());

        CurveTextState.finishOnBack = true;
        quotes.onBackPressed();
        assertTrue(quotes.isFinishing());
    }

    @Test
    public void quotesOpenedFromTheEditorFinishBackWithTheNewText() throws Exception {
        CurveTextOnPhotoActivity editor = EditorSupport.startEditor(EditorSupport.photo());
        // A new editor starts with this prompt in both its drawing view and its field.
        assertEquals("Draw a line with your finger", drawnText(drawingView(editor, 0)));
        assertEquals("Draw a line with your finger", field(editor));

        editor.findViewById(R.id.qoutes).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The quotes button uses request code 123 and sets finishOnBack, which is what makes Next
        // finish below instead of starting another editor.
        assertEquals(123, request.requestCode);
        assertTrue(CurveTextState.finishOnBack);
        QuotesActivity quotes = Robolectric.buildActivity(QuotesActivity.class, request.intent).setup().get();
        ((EditText) quotes.findViewById(R.id.edt_base)).setText("Hello curve");
        quotes.findViewById(R.id.next).performClick();
        assertTrue(quotes.isFinishing());

        // The result arrives as RESULT_CANCELED with null data, so the editor picks up the new
        // text without reading it from the result.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Hello curve", field(editor));
        assertEquals("Hello curve", drawnText(drawingView(editor, 0)));
    }

    @Test
    public void fingerLineBecomesThePathThatTheTextFollows() throws Exception {
        CurveTextOnPhotoActivity editor = EditorSupport.startEditor(EditorSupport.photo());
        CurveTextInputView view = drawingView(editor, 0);
        touch(view, MotionEvent.ACTION_DOWN, 20, 150);
        // The edit panel waits for the end of the line.
        assertTrue((boolean) ReflectionHelpers.getField(editor, "editPanelPending"));
        touch(view, MotionEvent.ACTION_MOVE, 35, 140);
        RectF bounds = new RectF();
        ((Path) ReflectionHelpers.getField(view, "path")).computeBounds(bounds, true);
        // After a single 15-pixel move the path still has zero width, so it holds no point away
        // from x = 20 yet.
        assertEquals(0, bounds.width(), 0.01);
        touch(view, MotionEvent.ACTION_MOVE, 80, 120);
        touch(view, MotionEvent.ACTION_MOVE, 140, 160);
        touch(view, MotionEvent.ACTION_MOVE, 200, 130);
        touch(view, MotionEvent.ACTION_UP, 200, 130);
        // Lifting the finger clears the pending flag.
        assertFalse((boolean) ReflectionHelpers.getField(editor, "editPanelPending"));

        ((Path) ReflectionHelpers.getField(view, "path")).computeBounds(bounds, true);
        // The finished path starts at the down point's x of 20. Its right edge must pass 100 but
        // stay within 200, and it stays inside the 120 to 160 band the touches covered, so it need
        // not end exactly at the last point.
        assertEquals(20, bounds.left, 0.5);
        assertTrue(bounds.right > 100 && bounds.right <= 200);
        assertTrue(bounds.top >= 120 && bounds.bottom <= 160);

        // Drawing the view into a bitmap of its own size must show ink in the band around the line
        // (y from 80 to 170) and none in the top 60 rows.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        assertTrue(paintedPixels(bitmap, 0, 80, 220, 170) > 0);
        assertEquals(0, paintedPixels(bitmap, 0, 0, bitmap.getWidth(), 60));

        ((EditText) editor.findViewById(R.id.edt_base)).setText("New words");
        // Edits to the field reach the drawing view at once, with no further step.
        assertEquals("New words", drawnText(view));
    }

    /**
     * Counts pixels whose ARGB value is not 0 in the half-open box [left, right) × [top, bottom),
     * clipped to the bitmap. For example, on a bitmap 100 pixels tall, a bottom of 170 stops at
     * row 99.
     */
    static int paintedPixels(Bitmap bitmap, int left, int top, int right, int bottom) {
        int count = 0;
        for (int x = left; x < Math.min(right, bitmap.getWidth()); x++) {
            for (int y = top; y < Math.min(bottom, bitmap.getHeight()); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void doneKeepsTheDrawingAndCloseStartsAFreshOne() throws Exception {
        CurveTextOnPhotoActivity editor = EditorSupport.startEditor(EditorSupport.photo());
        RelativeLayout layer = editor.findViewById(R.id.rl_draw_gesture);
        EditText text = editor.findViewById(R.id.edt_base);
        CurveTextInputView kept = drawingView(editor, 0);
        text.setText("Kept");

        // Done keeps the current view at index 0 as a finished drawing, adds a new input view at
        // index 1 that takes further field edits, and shows the erase panel.
        editor.findViewById(R.id.fl_adjust_home_tab_done).performClick();
        assertEquals(2, layer.getChildCount());
        assertSame(kept, layer.getChildAt(0));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_erase).getVisibility());
        CurveTextInputView discarded = drawingView(editor, 1);
        text.setText("Discarded");
        assertEquals("Discarded", drawnText(discarded));
        assertEquals("Kept", drawnText(kept));

        // Close drops the view being edited and adds a fresh one, so the count stays at 2. With
        // exactly two children, 1 minus kept's index is the other child's index.
        editor.findViewById(R.id.fl_adjust_home_tab_close).performClick();
        assertEquals(2, layer.getChildCount());
        assertEquals(-1, layer.indexOfChild(discarded));
        View fresh = layer.getChildAt(1 - layer.indexOfChild(kept));
        text.setText("Fresh");
        assertEquals("Fresh", drawnText(fresh));
        assertEquals("Kept", drawnText(kept));
    }

    @Test
    public void backTwiceWithinTwoSecondsOrTheBackButtonLeavesForTheStartScreen() throws Exception {
        CurveTextOnPhotoActivity editor = EditorSupport.startEditor(EditorSupport.photo());
        // The first back press only shows a toast and opens a two-second window.
        editor.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // After 2.1 s the window has lapsed, so the next back press only opens it again. The third
        // press, made right after, leaves for StartActivity and finishes the editor.
        ShadowLooper.idleMainLooper(2100, java.util.concurrent.TimeUnit.MILLISECONDS);
        editor.onBackPressed();
        assertNull(shadowOf(editor).getNextStartedActivity());
        editor.onBackPressed();
        assertEquals(StartActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());

        CurveTextOnPhotoActivity other = EditorSupport.startEditor(EditorSupport.photo());
        // The on-screen back view leaves at once, with no second press.
        other.findViewById(R.id.vi_back_in_home).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
