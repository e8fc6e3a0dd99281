/*
 * Robolectric tests of the editor's erase dialog, of saving, and of the share screen. setUp resets
 * the shared state, installs the MediaStoreSupport storage, and starts CurveTextOnPhotoActivity on
 * the test photo, with the scanner shadow active for every test. The erase test fills the gesture,
 * shape and sticker layers with one view each and checks which layers each dialog choice empties.
 * The save test checks the exported file's size and pixels, the album folder and the move to
 * ShareActivity. The share test checks the chooser, the content URI, back and delete.
 */
package com.velvebex.curvetextonphoto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.velvebex.curvetextonphoto.EditorSupport;
import com.velvebex.curvetextonphoto.MediaStoreSupport;
import com.velvebex.curvetextonphoto.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaStoreSupport.ScannerShadow.class)
public class EraseSaveShareTest {
    /**
     * A new editor is started for each test in setUp.
     */
    private CurveTextOnPhotoActivity editor;

    @Before
    public void setUp() throws Exception {
        EditorSupport.resetState();
        MediaStoreSupport.install();
        editor = EditorSupport.startEditor(EditorSupport.photo());
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /**
     * The layer's child count, with one child for each item placed on it.
     */
    private int count(int layerId) {
        return ((RelativeLayout) editor.findViewById(layerId)).getChildCount();
    }

    /** Opens the erase dialog, ticks the given rows and presses the given button. */
    private void erase(int button, int... rows) {
        editor.findViewById(R.id.fl_erase).performClick();
        EditorSupport.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        assertEquals(3, list.getCount());
        for (int row : rows) {
            list.performItemClick(null, row, row);
        }
        dialog.getButton(button).performClick();
        EditorSupport.idle();
    }

    @Test
    public void eraseClearsExactlyTheTickedLayers() {
        // The shape, edit and sticker tabs are each confirmed once; afterwards each of the three
        // layers holds one child and the erase button is shown.
        editor.findViewById(R.id.fl_shape_home).performClick();
        ((GridView) editor.findViewById(R.id.gv_shape)).performItemClick(null, 0, 0);
        editor.findViewById(R.id.fl_adjust_home_tab_done).performClick();
        editor.findViewById(R.id.fl_edit_home).performClick();
        editor.findViewById(R.id.fl_adjust_home_tab_done).performClick();
        editor.findViewById(R.id.fl_sticker_home).performClick();
        editor.findViewById(R.id.fl_sticker_home_done).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_erase).getVisibility());
        assertEquals(1, count(R.id.rl_draw_gesture));
        assertEquals(1, count(R.id.rl_draw_shape));
        assertEquals(1, count(R.id.rl_sticker));

        // The negative button drops the ticks: all three layers keep their child.
        erase(DialogInterface.BUTTON_NEGATIVE, 0, 1, 2);
        assertEquals(1, count(R.id.rl_draw_gesture));
        assertEquals(1, count(R.id.rl_draw_shape));
        assertEquals(1, count(R.id.rl_sticker));

        // Rows 0 and 2 empty the gesture and sticker layers, and row 1 the shape layer. The erase
        // button stays shown while any layer holds content and is hidden once all three are empty.
        erase(DialogInterface.BUTTON_POSITIVE, 0, 2);
        assertEquals(0, count(R.id.rl_draw_gesture));
        assertEquals(1, count(R.id.rl_draw_shape));
        assertEquals(0, count(R.id.rl_sticker));
        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_erase).getVisibility());
        erase(DialogInterface.BUTTON_POSITIVE, 1);
        assertEquals(0, count(R.id.rl_draw_shape));
        assertEquals(View.GONE, editor.findViewById(R.id.fl_erase).getVisibility());
    }

    /**
     * This method adds GetBitmapShadow to the class-level scanner shadow.
     */
    @Test
    @Config(shadows = MediaStoreSupport.GetBitmapShadow.class)
    public void saveWritesTheExportToTheAlbumAndOpensTheShareScreen() {
        ((EditText) editor.findViewById(R.id.edt_base)).setText("Saved text");
        View export = editor.findViewById(R.id.rl_export);
        // The 200x100 photo drawn to the screen's width, and the layers sized to it.
        assertEquals(editor.findViewById(R.id.imv_base_home).getWidth(), export.getWidth());
        // Pixel sizes are integers, so the width must be exactly twice the height: a
        // 480-pixel-wide screen gives a 240-pixel-high export.
        assertEquals(export.getWidth(), 2 * export.getHeight());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) export.getLayoutParams()).getRule(RelativeLayout.CENTER_IN_PARENT));

        // Done runs the save, and the idle call lets the save and what follows it finish before
        // the checks.
        editor.findViewById(R.id.vi_done_in_home).performClick();
        EditorSupport.idle();

        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // The progress dialog was created for the save and is closed again by the end.
        assertFalse(progress.isShowing());
        File album = new File(MediaStoreSupport.pictures(), "CurveText");
        // Only names of the form CurveText-<digits>.jpg count, so the Temp folder is left out;
        // exactly one image must be saved.
        String[] saved = album.list((dir, name) -> name.matches("CurveText-\\d+\\.jpg"));
        assertEquals(1, saved.length);
        Bitmap image = BitmapFactory.decodeFile(new File(album, saved[0]).getPath());
        // The saved image has the export view's pixel size, not the photo's 200x100.
        assertEquals(export.getWidth(), image.getWidth());
        assertEquals(export.getHeight(), image.getHeight());
        // Where no text lies, the saved image shows the red photo under the layers.
        int corner = image.getPixel(2, 2);
        // The thresholds leave room for JPEG compression changing the exact red.
        assertTrue(Color.red(corner) > 200 && Color.green(corner) < 60 && Color.blue(corner) < 60);
        // The Temp folder is emptied once the image is saved.
        assertEquals(0, new File(album, "Temp").list().length);
        assertEquals("Image Successfully Saved !", ShadowToast.getTextOfLatestToast());

        Intent share = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The editor finishes after it starts the share screen.
        assertTrue(editor.isFinishing());
        // The editor's own intent is handed to ShareActivity, whose delete button removes the
        // saved file.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.imv_image_share)).getDrawable());
        screen.findViewById(R.id.iv_delete).performClick();
        assertFalse(new File(album, saved[0]).exists());
    }

    @Test
    public void shareScreenSharesDeletesAndGoesBack() throws Exception {
        // A copy of the test photo is placed in the album folder, so the share screen has a real
        // file to load.
        File image = new File(MediaStoreSupport.pictures(), "CurveText/shared.png");
        image.getParentFile().mkdirs();
        Files.copy(Paths.get(EditorSupport.photo().getPath()), image.toPath());
        // The share screen takes the image path from the "image share" extra.
        Intent intent = new Intent().putExtra("image share", image.getPath());
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        assertNotNull(((ImageView) screen.findViewById(R.id.imv_image_share)).getDrawable());

        screen.findViewById(R.id.imv_share).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent in its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // A receiving app opens the stream through the app's content provider.
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A content URI with a read grant; opening it must yield as many bytes as the file holds.
        assertEquals(ContentResolver.SCHEME_CONTENT, stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = screen.getContentResolver().openInputStream(stream)) {
            assertEquals(image.length(), in.readAllBytes().length);
        }

        // Back returns to StartActivity.
        screen.findViewById(R.id.imv_back_share).performClick();
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Delete removes the file and also returns to StartActivity.
        screen.findViewById(R.id.iv_delete).performClick();
        assertFalse(image.exists());
        assertEquals(StartActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // Without the extra, the screen still opens and shows no image.
        ShareActivity empty = Robolectric.setupActivity(ShareActivity.class);
        assertNull(((ImageView) empty.findViewById(R.id.imv_image_share)).getDrawable());
    }
}
