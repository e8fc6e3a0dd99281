/*
 * Drives the photo editor's filter and adjust panels through its own views under Robolectric, then
 * reads the activity's private filterMap of GPUImage filters by reflection to see what was
 * applied. Each test resets shared state and starts a fresh editor holding a photo. tearDown
 * clears the process-wide default uncaught exception handler so that a handler set during one test
 * does not carry into the next. applied() is how the tests read the filter chain, and release() is
 * how they change it from a seek bar.
 */
package com.velvebex.curvetextonphoto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.velvebex.curvetextonphoto.EditorSupport;
import com.velvebex.curvetextonphoto.FilterModule.model.FilterItem;
import com.velvebex.curvetextonphoto.MediaStoreSupport;
import com.velvebex.curvetextonphoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

@RunWith(RobolectricTestRunner.class)
public class FilterAndAdjustTest {
    private CurveTextOnPhotoActivity editor;

    @Before
    public void setUp() throws Exception {
        // Reset runs before the editor starts, so the new activity is not built on state left by
        // an earlier test.
        EditorSupport.resetState();
        editor = EditorSupport.startEditor(EditorSupport.photo());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * The keys seen in these tests are "filter" for the chosen preset and "contrast", "exposure",
     * "sharpen" and "blur" for the bars. Because the map is a LinkedHashMap, its key order is the
     * order in which the entries were first put.
     */
    private LinkedHashMap<String, GPUImageFilter> applied() {
        return ReflectionHelpers.getField(editor, "filterMap");
    }

    /**
     * setProgress alone only reaches onProgressChanged, so the listener's onStopTrackingTouch is
     * called by hand to stand for the finger lifting. The tests expect a bar's filter to be set at
     * that point.
     */
    private void release(int barId, int progress) {
        SeekBar bar = editor.findViewById(barId);
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
    }

    @Test
    public void tappedFilterIsSelectedAloneAndItsCurveApplied() {
        editor.findViewById(R.id.fl_filter_home).performClick();
        EditorSupport.idle();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_filter_home).getVisibility());
        RecyclerView rows = editor.findViewById(R.id.rcv_filter);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertEquals("Warm", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(((ImageView) rows.getChildAt(1).findViewById(R.id.imgv_background)).getDrawable());

        // Row 0 is tapped first, so the check below shows the selection moving to row 1 rather
        // than being added to it.
        rows.getChildAt(0).findViewById(R.id.imgv_background).performClick();
        rows.getChildAt(1).findViewById(R.id.imgv_background).performClick();
        EditorSupport.idle();
        int active = ContextCompat.getColor(editor, R.color.text_color_active);
        // Across the four rows, only row 1 may be both activated and drawn in the active text
        // colour, and every other row must be neither.
        for (int i = 0; i < 4; i++) {
            View row = rows.getChildAt(i);
            assertEquals(i == 1, row.findViewById(R.id.imgv_background).isActivated());
            assertEquals(i == 1, ((TextView) row.findViewById(R.id.tv_title)).getCurrentTextColor() == active);
        }
        // assets/filters/warm.acv lifts the red curve's middle point from 128 to 150.
        List<PointF[]> curves = ReflectionHelpers.getField(applied().get("filter"), "curves");
        assertEquals(5, curves.size());
        // Curve points are held on a 0 to 1 scale, so the raised point reads 150/255, about 0.588.
        assertEquals(150 / 255f, curves.get(1)[1].y, 0.001);
        GPUImageView preview = editor.findViewById(R.id.imgv_gpuimageview);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertNotNull(preview.getDrawable());
    }

    @Test
    @Config(shadows = MediaStoreSupport.GetBitmapShadow.class)
    public void unreadablePhotoLeavesThePreviewEmptyAndStillListsTheFilters() {
        // The file in the cache folder is never written, so the editor opens on a photo that
        // cannot be read, with the MediaStoreSupport shadow installed for this test only.
        CurveTextOnPhotoActivity unread = EditorSupport.startEditor(Uri.fromFile(new File(editor.getCacheDir(), "missing.png")));
        assertEquals(4, ((RecyclerView) unread.findViewById(R.id.rcv_filter)).getAdapter().getItemCount());
        assertEquals(View.GONE, unread.findViewById(R.id.imgv_gpuimageview).getVisibility());
    }

    @Test
    public void filterWithoutItsCurveFileAppliesNothing() {
        // Gson fills a FilterItem whose id names no curve file, and applying it must leave the
        // "filter" key empty.
        FilterItem missing = new Gson().fromJson("{\"FilterId\":\"missing\",\"FilterName\":\"Missing\"}", FilterItem.class);
        editor.applyFilter(missing);
        EditorSupport.idle();
        assertNull(applied().get("filter"));
    }

    @Test
    public void releasedBarsSetTheirFiltersAllAppliedInTheOrderFirstChosen() {
        editor.findViewById(R.id.fl_adjust_home).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_adjust_image_home).getVisibility());

        // Contrast is released twice, at 75 and then at 25. The second put replaces its value
        // without moving its key, so contrast stays first in order while its filter ends at the
        // value for 25, which is 0.6.
        release(R.id.sb_contrast, 75);
        release(R.id.sb_exposure, 20);
        release(R.id.sb_sharpness, 100);
        release(R.id.sb_blur, 40);
        release(R.id.sb_contrast, 25);
        EditorSupport.idle();

        assertEquals(Arrays.asList("contrast", "exposure", "sharpen", "blur"), new ArrayList<>(applied().keySet()));
        assertEquals(0.6f, (float) ReflectionHelpers.getField(applied().get("contrast"), "contrast"), 0.001);
        assertEquals(-0.3f, (float) ReflectionHelpers.getField(applied().get("exposure"), "exposure"), 0.001);
        assertEquals(2.0f, (float) ReflectionHelpers.getField(applied().get("sharpen"), "sharpness"), 0.001);
        assertEquals(0.4f, (float) ReflectionHelpers.getField(applied().get("blur"), "blurSize"), 0.001);
    }

    @Test
    public void handleFoldsTheFilterPanelToItsSmallHeightAndBack() {
        editor.findViewById(R.id.fl_filter_home).performClick();
        EditorSupport.idle();
        View panel = editor.findViewById(R.id.rl_edit_change_base);
        int full = editor.getResources().getDimensionPixelSize(R.dimen.activity_home_edit_change_base_filter);
        int small = editor.getResources().getDimensionPixelSize(R.dimen.activity_home_edit_change_base_filter_small);
        assertEquals(full, panel.getHeight());
        // The handle view folds the panel, and idle runs the pending main-looper work before the
        // height is read again.
        editor.findViewById(R.id.vi_show_hide_option).performClick();
        EditorSupport.idle();
        assertEquals(small, panel.getHeight());
        editor.findViewById(R.id.fl_filter_home).performClick();
        EditorSupport.idle();
        assertEquals(full, panel.getHeight());
    }
}
