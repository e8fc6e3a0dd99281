package com.velvebex.curvetextonphoto.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.velvebex.curvetextonphoto.CurveTextState;
import com.velvebex.curvetextonphoto.R;
import com.velvebex.curvetextonphoto.util.CrashReportHandler;

/**
 * The launcher: pick a photo, which goes through the quotes screen to the editor, or open My Album
 * or More apps.
 */
public class StartActivity extends Activity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashReportHandler(this));
        setContentView(R.layout.startactivity);
    }

    public void onClickStart(View v) {
        switch (v.getId()) {
            case R.id.btn_pick:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_IMAGE);
                break;
            case R.id.btn_album:
                startActivity(new Intent(this, MyAlbumActivity.class));
                break;
            case R.id.btn_more:
                startActivity(new Intent(this, MoreAppActivity.class));
                break;
            default:
                break;
        }
    }

    // A cancelled pick stays here. A picked photo goes to the quotes screen, which then opens the
    // editor with CurveTextState.inputUri.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            CurveTextState.inputUri = data.getData();
            CurveTextState.finishOnBack = false;
            startActivity(new Intent(this, QuotesActivity.class));
        }
    }
}
