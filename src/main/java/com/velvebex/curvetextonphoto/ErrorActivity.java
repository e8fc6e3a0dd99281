package com.velvebex.curvetextonphoto;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the crash report that CrashReportHandler puts in the "error" extra.
 */
public class ErrorActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erroractivity);
        ((TextView) findViewById(R.id.tv_error)).setText(getIntent().getStringExtra("error"));
    }
}
