/*
 * Robolectric tests of the My Album and More apps screens. The album tests make files in
 * Pictures/CurveText through MediaStoreSupport and drive the GridView: a tap shares an image, a
 * long press starts selection mode, delete removes the ticked files from disk, cancel clears the
 * marks, and removed storage leaves the grid without an adapter. The More apps test checks the
 * toolbar title, the typeface span of the drawer menu, the intent that each drawer and options
 * menu item starts, the app grid and the back key.
 */
package com.velvebex.curvetextonphoto.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.TextPaint;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.velvebex.curvetextonphoto.AppConstants;
import com.velvebex.curvetextonphoto.EditorSupport;
import com.velvebex.curvetextonphoto.MediaStoreSupport;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.adapter.PhotoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumAndMoreAppsTest {

    @After
    public void tearDown() {
        // The default uncaught exception handler is process-wide, and StartActivity sets one in
        // onCreate, so it is cleared so that no test's handler outlives it.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    /** Three saved images and a folder in Pictures/CurveText, in the order the album lists them. */
    private static List<String> savedImages() throws IOException {
        MediaStoreSupport.install();
        File album = new File(MediaStoreSupport.pictures(), "CurveText");
        // The Temp folder checks that folders are not listed: the grid must hold only the three
        // files.
        new File(album, "Temp").mkdirs();
        for (int i = 0; i < 3; i++) {
            // Empty files are enough, because the tests compare paths and file existence only.
            new FileOutputStream(new File(album, "CurveText-" + i + ".jpg")).close();
        }
        List<String> paths = new ArrayList<>();
        for (File file : album.listFiles()) {
            if (file.isFile()) {
                paths.add(file.getAbsolutePath());
            }
        }
        Collections.reverse(paths);
        return paths;
    }

    /**
     * Builds a fresh view for the position with no convertView, so it reads the adapter's current
     * state rather than whatever the grid last drew.
     */
    private static boolean marked(GridView grid, int position) {
        return grid.getAdapter().getView(position, null, grid).findViewById(R.id.imv_selected).getVisibility() == View.VISIBLE;
    }

    @Test
    public void albumShowsTheSavedImagesAndATapSharesOne() throws IOException {
        List<String> paths = savedImages();
        MyAlbumActivity album = Robolectric.setupActivity(MyAlbumActivity.class);
        GridView grid = album.findViewById(R.id.gv_image);
        assertEquals(3, grid.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(paths.get(i), ((PhotoItem) grid.getAdapter().getItem(i)).getPath());
        }
        // Position 1 is the second file, so the share intent must carry paths.get(1) in the "image
        // share" extra.
        grid.performItemClick(null, 1, 1);
        Intent share = shadowOf(album).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(paths.get(1), share.getStringExtra("image share"));
    }

    @Test
    public void selectionModeTogglesDeletesAndCancels() throws IOException {
        List<String> paths = savedImages();
        MyAlbumActivity album = Robolectric.setupActivity(MyAlbumActivity.class);
        GridView grid = album.findViewById(R.id.gv_image);

        // The long press on position 0 starts selection mode and ticks that item; the tap on
        // position 2 then ticks it instead of sharing, which is why no activity is started.
        grid.getOnItemLongClickListener().onItemLongClick(grid, null, 0, 0);
        grid.performItemClick(null, 2, 2);
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_option_gallery).getVisibility());
        assertTrue(marked(grid, 0));
        assertFalse(marked(grid, 1));
        assertTrue(marked(grid, 2));
        assertNull(shadowOf(album).getNextStartedActivity());

        // Delete removes items 0 and 2 from the grid and their files from disk, leaving the file
        // of item 1 as the only entry, now at position 0.
        album.findViewById(R.id.tv_delete).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(paths.get(1), ((PhotoItem) grid.getAdapter().getItem(0)).getPath());
        assertFalse(new File(paths.get(0)).exists());
        assertFalse(new File(paths.get(2)).exists());
        assertTrue(new File(paths.get(1)).exists());

        // imv_check puts the album back into selection mode without a long press, so the next tap
        // marks position 0.
        album.findViewById(R.id.imv_check).performClick();
        grid.performItemClick(null, 0, 0);
        assertTrue(marked(grid, 0));
        // Cancel clears the selected flag and hides the option bar without deleting anything, so
        // the file still exists.
        album.findViewById(R.id.tv_cancel).performClick();
        assertFalse(((PhotoItem) grid.getAdapter().getItem(0)).isSelected());
        assertFalse(marked(grid, 0));
        assertEquals(View.GONE, album.findViewById(R.id.ll_option_gallery).getVisibility());
        assertTrue(new File(paths.get(1)).exists());
    }

    @Test
    public void albumWithoutStorageSaysSoAndStaysEmpty() {
        // With storage marked removed, the activity shows the toast and sets no adapter; imv_check
        // must then not show the option bar, as there is nothing to select.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        MyAlbumActivity album = Robolectric.setupActivity(MyAlbumActivity.class);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        ListAdapter adapter = ((GridView) album.findViewById(R.id.gv_image)).getAdapter();
        assertNull(adapter);
        album.findViewById(R.id.imv_check).performClick();
        assertEquals(View.GONE, album.findViewById(R.id.ll_option_gallery).getVisibility());
    }

    /**
     * Each call takes the next started intent off the queue, so calls must follow the order in
     * which activities were started.
     */
    private static String startedClass(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void moreAppsDrawerMenuGridAndBack() {
        MoreAppActivity more = Robolectric.setupActivity(MoreAppActivity.class);
        Toolbar toolbar = more.findViewById(R.id.toolbar);
        assertEquals("More apps", ((TextView) toolbar.findViewById(R.id.toolbar_title)).getText().toString());
        // The title is shown by the custom toolbar_title TextView, and the action bar's own title
        // stays null, so the text is not shown twice.
        assertNull(more.getSupportActionBar().getTitle());

        Menu drawer = ((NavigationView) more.findViewById(R.id.nav_view)).getMenu();
        Spanned title = (Spanned) drawer.findItem(R.id.moreapp).getTitle();
        TextPaint paint = new TextPaint();
        // The drawer title is a Spanned carrying CustomTypefaceSpan; applying it to a fresh
        // TextPaint must set the very Typeface object that the activity stored in
        // AppConstants.typeface.
        title.getSpans(0, title.length(), CustomTypefaceSpan.class)[0].updateDrawState(paint);
        assertNotNull(AppConstants.typeface);
        assertSame(AppConstants.typeface, paint.getTypeface());

        // performIdentifierAction runs the drawer's item handler; each started intent is taken off
        // right after, so every check sees the intent of its own item.
        drawer.performIdentifierAction(R.id.MyAlbum, 0);
        assertEquals(MyAlbumActivity.class.getName(), startedClass(more));
        drawer.performIdentifierAction(R.id.moreapp1, 0);
        assertEquals(MoreAppActivity.class.getName(), startedClass(more));
        drawer.performIdentifierAction(R.id.shareapp, 0);
        Intent share = shadowOf(more).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(AppConstants.shareMessage + AppConstants.appLink, share.getStringExtra(Intent.EXTRA_TEXT));
        drawer.performIdentifierAction(R.id.rateus, 0);
        assertEquals(Uri.parse(AppConstants.appLink), shadowOf(more).getNextStartedActivity().getData());
        drawer.performIdentifierAction(R.id.moreapp, 0);
        assertEquals(Uri.parse(AppConstants.moreAppsLink), shadowOf(more).getNextStartedActivity().getData());
        drawer.performIdentifierAction(R.id.Home, 0);
        Intent home = shadowOf(more).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), home.getComponent().getClassName());
        // Exact equality: the home intent carries FLAG_ACTIVITY_CLEAR_TOP and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());

        // The options menu items for rate, more apps and share start the same intents as their
        // drawer items.
        shadowOf(more).clickMenuItem(R.id.rateus);
        assertEquals(Uri.parse(AppConstants.appLink), shadowOf(more).getNextStartedActivity().getData());
        shadowOf(more).clickMenuItem(R.id.moreapp);
        assertEquals(Uri.parse(AppConstants.moreAppsLink), shadowOf(more).getNextStartedActivity().getData());
        shadowOf(more).clickMenuItem(R.id.shareapp);
        assertEquals(Intent.ACTION_SEND, shadowOf(more).getNextStartedActivity().getAction());

        // The RecyclerView needs child views before getChildAt(0); the check that follows relies
        // on them being there after EditorSupport.idle.
        EditorSupport.idle();
        RecyclerView apps = more.findViewById(R.id.recycler_view);
        assertEquals(AppConstants.getMoreApps().size(), apps.getAdapter().getItemCount());
        // AppConstants.getMoreApps lists this app's own entry first, so its link is appLink.
        apps.getChildAt(0).performClick();
        assertEquals(Uri.parse(AppConstants.appLink), shadowOf(more).getNextStartedActivity().getData());

        // Back from More apps must start StartActivity, which is taken off the queue and checked.
        more.onBackPressed();
        assertEquals(StartActivity.class.getName(), startedClass(more));
    }
}
