/*
 * Shows the image files saved in a CurveText folder under the public Pictures directory as a grid,
 * and lets the user open one for sharing or select several and delete them. onCreate builds
 * photoItems from that folder's files and passes the same list to GalleryAdapter, so changes to
 * photoItems reach the grid once the adapter is notified. The selectionMode flag is kept in step
 * with the adapter through setSelectionMode. It decides whether a tap toggles an item's selection
 * or opens the item. Opening goes through selectImage and showAdThenShare, which either shows a
 * loaded interstitial first or starts ShareActivity at once.
 */
package com.velvebex.curvetextonphoto.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.adapter.GalleryAdapter;
import com.velvebex.curvetextonphoto.adapter.PhotoItem;
import com.velvebex.curvetextonphoto.util.CrashReportHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

@SuppressLint({"WrongConstant", "ResourceType"})
public class MyAlbumActivity extends Activity implements View.OnClickListener {
    // The same list object is held by GalleryAdapter, so grid position i is index i here. Each
    // item carries an absolute file path and a selected flag.
    private ArrayList<PhotoItem> photoItems;
    // Stays null when no album folder was found. In that case the grid has no adapter and the
    // check icon does nothing.
    private GalleryAdapter adapter;
    // Stays null when external storage is not mounted, and is then never listed.
    private File albumDir;
    // Written by the grid's item click just before it is read, so it always holds the position
    // tapped last.
    private int selectedPosition;
    // The bottom bar holding the cancel and delete labels. It is hidden in onCreate and shown by a
    // long press or the check icon.
    private LinearLayout optionLayout;
    private Animation hideAnimation;
    private Animation showAnimation;
    private InterstitialAd interstitialAd;
    // Every change is copied into the adapter with setSelectionMode, followed by a notify call so
    // that visible cells redraw.
    private boolean selectionMode = false;
    // Read by openShareActivity, which runs either directly or later from onInterstitialDismissed,
    // so it must be set before showAdThenShare.
    String sharePath;

    // Loads only while no ad is loaded. interstitialAd must already exist, which onCreate ensures
    // by building it first.
    private void loadInterstitialAd() {
        if (!interstitialAd.isAdLoaded()) {
            interstitialAd.loadAd();
        }
    }

    // Both branches end in openShareActivity. It runs directly when there is no interstitialAd or
    // no ad is loaded. Otherwise the ad is shown and onInterstitialDismissed, set in onCreate,
    // opens the share screen.
    private void showAdThenShare() {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            openShareActivity();
        }
    }

    // Passes the path under the key "image share", the same key ShareActivity reads. finish()
    // removes this screen from the back stack.
    private void openShareActivity() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("image share", sharePath);
        startActivity(intent);

        finish();
    }

    // Called with the tapped item's path from the grid's click listener. A null path opens
    // nothing.
    protected void selectImage(String selectedImage) {

        if (selectedImage != null) {
            sharePath = selectedImage;
            showAdThenShare();
        }
    }

    // Opens StartActivity instead of returning to whatever launched this screen. It reports
    // RESULT_CANCELED to a caller that expects a result, then finishes.
    @Override
    public void onBackPressed() {
        startActivity(new Intent(MyAlbumActivity.this, StartActivity.class));
        setResult(RESULT_CANCELED);
        finish();
        super.onBackPressed();
    }

    // Handles the header's back and check icons and the option bar's cancel and delete labels. All
    // four listeners are registered in onCreate.
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imv_back:
                onBackPressed();
                break;
            // The check icon toggles selection mode. Leaving it clears every selection and hides
            // the option bar; entering it leaves the bar shown. Without an album there is no grid
            // and nothing to select.
            case R.id.imv_check:
                if (adapter == null) {
                    break;
                }
                optionLayout.startAnimation(showAnimation);
                optionLayout.setVisibility(View.VISIBLE);
                adapter.notifyDataSetInvalidated();
                if (selectionMode) {
                    try {
                        optionLayout.startAnimation(hideAnimation);
                        optionLayout.setVisibility(View.GONE);
                        for (int i = 0; i < photoItems.size(); i++) {
                            try {
                                if (!photoItems.get(i).isSelected()) {
                                    continue;
                                }
                                try {
                                    photoItems.get(i).setSelected(
                                            !photoItems.get(i).isSelected());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        selectionMode = false;
                        adapter.setSelectionMode(selectionMode);
                        adapter.notifyDataSetInvalidated();
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                selectionMode = true;
                adapter.setSelectionMode(selectionMode);
                adapter.notifyDataSetInvalidated();
                break;
            // Clears every selection by flipping only the items that are selected. For example,
            // with items 0 and 2 selected, both become unselected and item 1 is untouched. It then
            // leaves selection mode.
            case R.id.tv_cancel:
                optionLayout.startAnimation(hideAnimation);
                optionLayout.setVisibility(View.GONE);
                for (int i = 0; i < photoItems.size(); i++) {
                    try {
                        if (!photoItems.get(i).isSelected()) {
                            continue;
                        }
                        try {
                            photoItems.get(i).setSelected(
                                    !photoItems.get(i).isSelected());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                selectionMode = false;
                adapter.setSelectionMode(selectionMode);
                adapter.notifyDataSetInvalidated();

                break;
            // Deletes each selected file from storage, removes its item, and then leaves selection
            // mode. notifyDataSetChanged is used here because the list may have shrunk.
            case R.id.tv_delete:
                optionLayout.startAnimation(hideAnimation);
                optionLayout.setVisibility(View.GONE);
                // Example: with four items and indexes 1 and 2 selected, i=1 is deleted and
                // removed, i drops to 0 and is incremented back to 1, which now holds the former
                // item 2, so that item is also checked.
                for (int i = 0; i < photoItems.size(); i++) {
                    try {
                        if (photoItems.get(i).isSelected()) {
                            try {
                                // The item leaves the list only when its file is deleted.
                                if (!new File(photoItems.get(i).getPath()).delete()) {
                                    continue;
                                }
                                photoItems.remove(i);
                                // the next item moved into this index
                                i--;
                                // After each successful deletion, asks the media scanner to scan
                                // the album folder. The completion callback does nothing.
                                MediaScannerConnection.scanFile(
                                        getBaseContext(),
                                        new String[]{albumDir.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                            @Override
                                            public void onScanCompleted(String path,
                                                                        Uri uri) {
                                            }
                                        });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                selectionMode = false;
                adapter.setSelectionMode(selectionMode);
                adapter.notifyDataSetChanged();
                break;
        }
    }

    // The views are looked up first, the album is scanned and the grid wired next, and the
    // interstitial is built last. This order holds whether or not an album was found.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs CrashReportHandler as the process-wide default for uncaught exceptions,
        // covering any thread that has no handler of its own.
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.myalbumactivity);
        optionLayout = (LinearLayout) findViewById(R.id.ll_option_gallery);
        optionLayout.setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.imv_check))
                .setOnClickListener(this);
        ((ImageView) findViewById(R.id.imv_back)).setOnClickListener(this);

        hideAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_hide_buttom);
        showAnimation = AnimationUtils.loadAnimation(
                getApplicationContext(), R.anim.slide_show_buttom);

        TextView txtTitle = (TextView) findViewById(R.id.tv_title_gallery);
        TextView txtDiscard = (TextView) findViewById(R.id.tv_cancel);
        TextView txtDelete = (TextView) findViewById(R.id.tv_delete);
        txtDiscard.setOnClickListener(this);
        txtDelete.setOnClickListener(MyAlbumActivity.this);
        GridView gridView = (GridView) findViewById(R.id.gv_image);
        try {
            // An album is used only when external storage is mounted. Otherwise albumDir stays
            // null and a toast is shown.
            boolean sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                albumDir = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES).toString(), "/CurveText");

                // mkdirs returns false when the folder already exists, so the log line appears
                // only when the folder is first created.
                if (albumDir.mkdirs()) {
                    Log.d("ddt", "in: mkdirs finish");
                }

            } else {
                Toast.makeText(
                        MyAlbumActivity.this,
                        "Error! No SDCARD Found!",
                        Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Created even without an album, so photoItems is never null once onCreate has run.
        photoItems = new ArrayList<>();
        if (albumDir != null && albumDir.exists() && albumDir.isDirectory()) {
            try {
                // listFiles returns null on an I/O error. Then images.length throws, and the outer
                // catch skips creating the adapter and the grid listeners.
                File[] images = albumDir.listFiles();
                for (int i = 0; i < images.length; i++) {
                    try {
                        // Subdirectories are skipped. Every plain file becomes an item, whatever
                        // its type.
                        if (images[i].isFile()) {
                            try {
                                PhotoItem item = new PhotoItem();
                                item.setPath(images[i].getAbsolutePath());
                                photoItems.add(item);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Reverses whatever order listFiles returned. Nothing here sorts the list by name
                // or date.
                Collections.reverse(photoItems);

                adapter = new GalleryAdapter(MyAlbumActivity.this,
                        photoItems, this);
                gridView.setAdapter(adapter);
                // Returning true consumes the long press, so the item click listener does not also
                // fire for it.
                gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent,
                                                   View view, final int position,
                                                   long id) {
                        optionLayout.startAnimation(showAnimation);
                        optionLayout.setVisibility(View.VISIBLE);
                        photoItems.get(position).setSelected(
                                photoItems.get(position)
                                        .isSelected());
                        adapter.notifyDataSetInvalidated();
                        // Only a long press outside selection mode enters the mode and toggles the
                        // pressed item. Later long presses only show the option bar again.
                        if (!selectionMode) {
                            try {
                                selectionMode = true;
                                adapter.setSelectionMode(selectionMode);
                                photoItems.get(position).setSelected(
                                        !photoItems.get(position)
                                                .isSelected());
                                Log.d("test:", position + " : "
                                        + photoItems.get(position).isSelected());
                                adapter.notifyDataSetInvalidated();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return true;
                    }
                });

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1,
                                            int position, long arg3) {
                        selectedPosition = position;
                        // In selection mode a tap toggles the item and returns. If that throws,
                        // control falls through and the item is opened instead.
                        if (selectionMode) {
                            try {
                                photoItems.get(selectedPosition).setSelected(
                                        !photoItems.get(selectedPosition)
                                                .isSelected());
                                Log.d("test:", position + " : "
                                        + photoItems.get(selectedPosition).isSelected());
                                adapter.notifyDataSetInvalidated();
                                return;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        selectImage(photoItems.get(selectedPosition).getPath());
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        interstitialAd = new InterstitialAd(this, getString(R.string.INTERSTITIAL_PLACEMENT_ID));
        // Every callback except onInterstitialDismissed is empty. A failed load just leaves
        // isAdLoaded false, and showAdThenShare then opens the share screen directly.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                openShareActivity();
            }
        });

        // Called once per creation. No reload follows a shown ad, because openShareActivity
        // finishes this activity.
        loadInterstitialAd();
    }
}
