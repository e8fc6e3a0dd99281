/*
 * Shows one saved image and offers back, share and delete actions for it. loadImageFromIntent
 * reads the file path from the "image share" extra, turns it into a FileProvider content Uri and
 * displays it. shareImage sends that Uri, while deleteImage works on the raw path. context is set
 * in onCreate before any of these methods can run. A banner ad fills a bottom container that is
 * hidden when no network is available.
 */
package com.velvebex.curvetextonphoto.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.util.CrashReportHandler;

import java.io.File;

@SuppressLint({"WrongConstant", "ResourceType"})
public class ShareActivity extends Activity {
    protected ImageView imageView;
    // Set only by loadImageFromIntent, and stays null when there are no extras or the Uri cannot
    // be built.
    protected Uri imageUri;

    Context context;
    private AdView bannerAd;
    // The raw path from the extra, kept for deleteImage.
    String imagePath;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    // Must run after setContentView because it looks up the image view.
    protected void loadImageFromIntent() {
        imageView = (ImageView) findViewById(R.id.imv_image_share);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            try {
                // The path is null when the extra is absent. new File(null) then throws, and the
                // catch leaves the image empty.
                imagePath = extras.getString("image share");
                // Other apps can open a content Uri of the app's file provider, not a bare path.
                imageUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePath));
                imageView.setImageURI(imageUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sends the content Uri through a chooser, with the app name as EXTRA_TITLE. The read-grant
    // flag lets the receiving app open the Uri. Any exception is printed and the screen stays as
    // it is.
    public void shareImage() {
        try {
            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TITLE, getAppName());
            shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(Intent.createChooser(shareIntent,
                    "Share Image"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Success is judged by calling exists() again after delete, so a file that was already gone
    // counts as deleted. The scan request is sent for the path in either case. StartActivity is
    // then started without finishing this screen.
    public void deleteImage() {
        File file = new File(imagePath);
        if (file.exists()) {
            file.delete();
        }
        MediaScannerConnection.scanFile(getBaseContext(),
                new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
        Toast.makeText(getApplicationContext(), file.exists() ? "Delete Failed.." : "Delete Successfully..", Toast.LENGTH_SHORT)
                .show();
        startActivity(new Intent(ShareActivity.this, StartActivity.class));
    }

    // Reads through context, so it depends on onCreate having run.
    public String getAppName() {
        return context.getResources().getString(R.string.app_name);
    }

    // Does not call super, so this screen is not finished and StartActivity opens on top of it.
    @Override
    public void onBackPressed() {
        Intent startIntent = new Intent(this, StartActivity.class);
        startActivity(startIntent);
    }

    // Routes the back, share and delete views. Other ids are ignored.
    public void onClickShare(View v) {
        switch (v.getId()) {
            case R.id.imv_back_share:
                onBackPressed();
                break;
            case R.id.imv_share:
                shareImage();
                break;
            case R.id.iv_delete:
                deleteImage();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        // Set before any click can reach shareImage or getAppName, which use it.
        context = ShareActivity.this;
        setContentView(R.layout.shareactivity);

        // Runs after setContentView so that the image view exists.
        loadImageFromIntent();
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.banner_container);

        // The banner is always added and loaded. Offline, only the container is hidden.
        bannerAd = new AdView(this, getString(R.string.BANNER_PLACEMENT_ID), AdSize.BANNER_HEIGHT_50);
        adContainer.addView(bannerAd);
        bannerAd.loadAd();

        if (isNetworkAvailable()) {
            adContainer.setVisibility(View.VISIBLE);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }
}
