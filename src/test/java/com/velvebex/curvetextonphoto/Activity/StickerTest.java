/*
 * Exercises the sticker panel. A three-row category list fills a grid with the file names of one
 * asset folder per row. Picking a sticker loads a bitmap into the StickerView already present in
 * rl_sticker, which is then tinted, dragged, and locked by Done, while Close drops a newly added
 * view. Category taps are real down/up touch pairs sent to the RecyclerView rather than clicks,
 * and the sticker's state is read back through reflection and by drawing it into a bitmap.
 */
package com.velvebex.curvetextonphoto.Activity;

import static com.velvebex.curvetextonphoto.EditorSupport.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.larswerkman.holocolorpicker.ColorPicker;
import com.velvebex.curvetextonphoto.EditorSupport;
import com.velvebex.curvetextonphoto.OtherClass.CustomLayoutLinearLayoutManager;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.view.custom.sticker.StickerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {
    private CurveTextOnPhotoActivity editor;
    private RelativeLayout stickers;

    @Before
    public void setUp() throws Exception {
        EditorSupport.resetState();
        editor = EditorSupport.startEditor(EditorSupport.photo());
        stickers = editor.findViewById(R.id.rl_sticker);
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** A tap on a category row, some time after the last one (sooner it would be a double tap). */
    private void tapCategory(int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        RecyclerView categories = editor.findViewById(R.id.rvCategoriesSticker);
        View row = categories.getChildAt(position);
        // getLeft and getTop are relative to the RecyclerView, which is also where the touches are
        // sent, so x, y is the row's centre in the list's own coordinates.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        touch(categories, MotionEvent.ACTION_DOWN, x, y);
        touch(categories, MotionEvent.ACTION_UP, x, y);
    }

    private List<String> shownStickers() {
        GridView grid = editor.findViewById(R.id.gv_sticker);
        List<String> names = new ArrayList<>();
        // Each grid item is a file name string in adapter order, which the test compares with
        // AssetManager.list for the folder.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add((String) grid.getAdapter().getItem(i));
        }
        return names;
    }

    @Test
    public void eachCategoryShowsItsOwnFolder() throws Exception {
        editor.findViewById(R.id.fl_sticker_home).performClick();
        RecyclerView categories = editor.findViewById(R.id.rvCategoriesSticker);
        assertTrue(categories.getLayoutManager() instanceof CustomLayoutLinearLayoutManager);
        assertEquals(3, categories.getAdapter().getItemCount());

        // Row 1 lists sticker_quotes, row 2 lists sticker_fonts and row 0 lists sticker_free.
        tapCategory(1);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.gv_sticker).getVisibility());
        assertEquals(Arrays.asList(editor.getAssets().list("sticker_quotes")), shownStickers());
        editor.findViewById(R.id.fl_sticker_home_tab).performClick();
        tapCategory(2);
        assertEquals(Arrays.asList(editor.getAssets().list("sticker_fonts")), shownStickers());
        tapCategory(0);
        assertEquals(Arrays.asList(editor.getAssets().list("sticker_free")), shownStickers());
    }

    @Test
    public void pickedStickerIsTintedDraggedAndLockedByDone() {
        editor.findViewById(R.id.fl_sticker_home).performClick();
        // Opening the tab has already added one StickerView, and the pick below fills it rather
        // than adding a second view.
        assertEquals(1, stickers.getChildCount());
        StickerView sticker = (StickerView) stickers.getChildAt(0);
        tapCategory(2);
        ((GridView) editor.findViewById(R.id.gv_sticker)).performItemClick(null, 1, 1);
        assertNotNull(ReflectionHelpers.getField(sticker, "bitmap"));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_sticker).getVisibility());
        // A pick opens the colour panel with its tab selected.
        assertTrue(editor.findViewById(R.id.fl_sticker_home_color).isSelected());

        ((ColorPicker) editor.findViewById(R.id.picker_sticker)).getOnColorChangedListener().onColorChanged(0xFF0000FF);
        // Drawing the view into an offscreen ARGB_8888 bitmap of its own size gives the tinted
        // result, and the centre pixel is sampled.
        Bitmap shown = Bitmap.createBitmap(sticker.getWidth(), sticker.getHeight(), Bitmap.Config.ARGB_8888);
        sticker.draw(new Canvas(shown));
        // fonts_2.png is a solid 0x26C6DA triangle: blue keeps only its blue part.
        assertEquals(0xFF0000DA, shown.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2));

        touch(stickers, MotionEvent.ACTION_DOWN, 100, 100);
        touch(stickers, MotionEvent.ACTION_MOVE, 130, 120);
        touch(stickers, MotionEvent.ACTION_UP, 130, 120);
        // A down at (100, 100) and an up at (130, 120) make a drag of 30, 20, and the offsets
        // equal it.
        assertEquals(30f, (float) ReflectionHelpers.getField(sticker, "offsetX"), 0.01);
        assertEquals(20f, (float) ReflectionHelpers.getField(sticker, "offsetY"), 0.01);

        // After Done, a 60-pixel drag leaves offsetX at 30, and the erase panel is shown.
        editor.findViewById(R.id.fl_sticker_home_done).performClick();
        touch(stickers, MotionEvent.ACTION_DOWN, 100, 100);
        touch(stickers, MotionEvent.ACTION_MOVE, 160, 100);
        assertEquals(30f, (float) ReflectionHelpers.getField(sticker, "offsetX"), 0.01);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_erase).getVisibility());

        // Reopening the tab adds a second view after the locked one, and Close removes only that
        // new one.
        editor.findViewById(R.id.fl_sticker_home).performClick();
        assertEquals(2, stickers.getChildCount());
        assertSame(sticker, stickers.getChildAt(0));
        editor.findViewById(R.id.fl_sticker_home_close).performClick();
        assertEquals(1, stickers.getChildCount());
        assertSame(sticker, stickers.getChildAt(0));
    }
}
